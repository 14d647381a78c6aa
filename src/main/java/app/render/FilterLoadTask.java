/*
 * Turns a filter session's name and parameters into fragment shader source plus a list of texture
 * images, then hands the result to the session's GL thread. FilterSession.schedule posts kind 0,
 * which does the loading. Its end result is queued on the GL thread as one of three tasks: a
 * TaskRunnable with the shader alone, a BackgroundTask with the shader and the decoded bitmaps, or
 * a FilterLoadTask of kind 1 that reports failure. Along the way it rewrites the session's
 * filterName and filterParams to describe what was actually loaded, and copies any "option"
 * entries into the session's options map.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linklemobile.linkle.R;

import java.util.Iterator;

import org.json.JSONObject;

import app.bridge.FilterListener;
import app.bridge.GlUtil;
import app.bridge.ImageUtils;
import app.tasks.TaskRunnable;
import app.worker.BackgroundTask;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class FilterLoadTask implements Runnable {
	public final int kind;
	public final FilterListener callback;
	public final FilterSession state;

	public FilterLoadTask(FilterSession session, FilterListener listener, int kind) {
		this.kind = kind;
		this.state = session;
		this.callback = listener;
	}

	@Override public final void run() {
		switch (kind) {
			// Any kind other than 0, including the kind 1 queued when images fail to load, only
			// passes the session to the listener's onLoadFailed.
			default: {
				FilterSession session = this.state;
				this.callback.onLoadFailed(session);
				return;
			}

			case 0: {
				FilterSession session = this.state;
				String filterName = session.filterName;
				String filterParams = session.filterParams;
				if (!session.disposed) {
					// This plain YUV-to-RGB conversion shader is the fallback for unknown names,
					// missing raw resources and bad configs. Later steps compare against it with
					// equals to tell that no named shader was chosen.
					String i420 = "// YUV_FRAGMENT_SHADER_STRING\nprecision mediump float;\nvarying vec2 interp_tc;\n\nuniform sampler2D y_tex;\nuniform sampler2D u_tex;\nuniform sampler2D v_tex;\n\nvoid main() {\n  float y = texture2D(y_tex, interp_tc).r;\n  float u = texture2D(u_tex, interp_tc).r - 0.5;\n  float v = texture2D(v_tex, interp_tc).r - 0.5;\n  gl_FragColor = vec4(y + 1.403 * v,                       y - 0.344 * u - 0.714 * v,                       y + 1.77 * u, 1);\n}\n";
					// shaderName keeps the requested name even after filterName becomes NONE, so a
					// shader supplied through the config can restore it.
					String shaderName = filterName, shader = i420, configBody = filterParams;
					// Null means the shader needs no images. Otherwise each entry is an asset path
					// or URL, and its position is kept in the bitmap array handed on.
					String[] imageNames = null;

					switch (shaderName) {
						case "FAIRYTALE":
							shader = ImageUtils.readRawResource(R.raw.rgb_fairytale);
							imageNames = new String[] { "filter/fairy_tale.png" };
							break;
						case "CRAYON": shader = ImageUtils.readRawResource(R.raw.rgb_crayon_filter); break;
						case "KUWAHARA": shader = ImageUtils.readRawResource(R.raw.rgb_kuwahara); break;
						case "BLURBIAS": shader = ImageUtils.readRawResource(R.raw.rgb_blurbias); break;
						case "BLURBOX": shader = ImageUtils.readRawResource(R.raw.rgb_blurbox); break;
						case "BLURMIPMAP": shader = ImageUtils.readRawResource(R.raw.rgb_blurmipmap); break;
						case "FISHEYE": shader = ImageUtils.readRawResource(R.raw.rgb_fisheye2); break;
						case "FISHEYEANTI": shader = ImageUtils.readRawResource(R.raw.rgb_fisheyeanti); break;
						case "FACE_LETTERBOX": shader = ImageUtils.readRawResource(R.raw.rgb_face_letterbox); break;
						case "FACE_BLURBIAS": shader = ImageUtils.readRawResource(R.raw.rgb_face_blurbias); break;
						case "SCANLINE": shader = ImageUtils.readRawResource(R.raw.rgb_scanline_filter); break;
						case "SKETCH": shader = ImageUtils.readRawResource(R.raw.rgb_sketch_filter); break;
						case "PIXELATE": shader = ImageUtils.readRawResource(R.raw.yuv_pixelate_filter); break;

						case "SEPIA": shader = ImageUtils.readRawResource(R.raw.yuv_sepia_filter); break;
						case "XHATCH": shader = ImageUtils.readRawResource(R.raw.yuv_xhatch_filter); break;

						case "BEAUTIFY": case "HUDSON":
							shader = ImageUtils.readRawResource(R.raw.rgb_beautify);
							break;
						case "BEAUTIFYBRANNAN": case "BRANNAN":
							shader = ImageUtils.readRawResource(R.raw.rgb_beautifybrannan);
							imageNames = new String[] {
								"filter/brannan_process.png", "filter/brannan_blowout.png", "filter/brannan_contrast.png",
								"filter/brannan_luma.png", "filter/brannan_screen.png",
							};
							break;
						case "BEAUTIFYHEALTHY": case "TOASTER2":
							shader = ImageUtils.readRawResource(R.raw.rgb_beautifyhealthy);
							imageNames = new String[] { "filter/healthy_curves.png", "filter/healthy_mask_1.jpg" };
							break;
						case "BEAUTIFYROMANCE": case "1977":
							shader = ImageUtils.readRawResource(R.raw.rgb_beautifyromance);
							imageNames = new String[] { "filter/romance_curves.png" };
							break;
						case "WALDEN":
							shader = ImageUtils.readRawResource(R.raw.rgb_beautifywalden);
							imageNames = new String[] { "filter/walden_map.png", "filter/vignette_map.png" };
							break;

						case "AMARO":
							shader = ImageUtils.readRawResource(R.raw.yuv_amaro_filter);
							imageNames = new String[] { "filter/blackboard512.png", "filter/overlaymap.png", "filter/amaromap.png" };
							break;
						case "EARLYBIRD":
							shader = ImageUtils.readRawResource(R.raw.yuv_earlybird_filter);
							imageNames = new String[] {
								"filter/earlybirdcurves.png", "filter/earlybirdoverlaymap_new.png", "filter/vignettemap_new.png",
								"filter/earlybirdblowout.png", "filter/earlybirdmap.png",
							};
							break;
						case "INKWELL":
							shader = ImageUtils.readRawResource(R.raw.yuv_inkwell_filter);
							imageNames = new String[] { "filter/inkwellmap.png" };
							break;
						case "KELVIN":
							shader = ImageUtils.readRawResource(R.raw.yuv_kelvin_filter);
							imageNames = new String[] { "filter/kelvinmap.png" };
							break;
						case "NASHVILLE":
							shader = ImageUtils.readRawResource(R.raw.yuv_nashville_filter);
							imageNames = new String[] { "filter/nashvillemap.png" };
							break;
						case "RISE":
							shader = ImageUtils.readRawResource(R.raw.yuv_rise_filter);
							imageNames = new String[] { "filter/blackboard512.png", "filter/overlaymap.png", "filter/risemap.png" };
							break;
						case "TOASTER":
							shader = ImageUtils.readRawResource(R.raw.yuv_toaster_filter);
							imageNames = new String[] {
								"filter/toastermetal.png", "filter/toastersoftlight.png",
								"filter/toastercurves.png", "filter/toasteroverlaymapwarm.png",
								"filter/toastercolorshift.png",
							};
							break;

						case "SNOW_ANALOGFRAME":
							shader = ImageUtils.readRawResource(R.raw.rgb_snow_analogframe);
							imageNames = new String[] { "filter/analogframe.png" };
							break;
						case "SNOW_DISPOSABLECAMERA":
							shader = ImageUtils.readRawResource(R.raw.rgb_snow_disposablecamera);
							imageNames = new String[] { "filter/disposablecamera.png", "filter/disposablecamera_grain.jpg" };
							break;
						case "SNOW_FILMBLUE":
							shader = ImageUtils.readRawResource(R.raw.rgb_snow_filmblue);
							imageNames = new String[] { "filter/filmblue.png", "filter/filmblue_grain.png" };
							break;
						case "SNOW_FILMOLD":
							shader = ImageUtils.readRawResource(R.raw.rgb_snow_filmold);
							imageNames = new String[] { "filter/filmold.png", "filter/filmold_grain.jpg" };
							break;
						case "SNOW_TOYCAMERA":
							shader = ImageUtils.readRawResource(R.raw.rgb_snow_toycamera);
							imageNames = new String[] { "filter/toycamera.png", "filter/toycamera_grain.jpg" };
							break;

						case "SKINWHITEN": shader = ImageUtils.readRawResource(R.raw.rgb_skinwhiten);
							imageNames = new String[] { "filter/skinwhiten_curves.png" };
							break;

						// CUSTOM takes the raw params as shader source. Clearing configBody stops
						// them from also being parsed as JSON for glslurl, replace or option
						// below.
						case "CUSTOM":
							// The filter parameters hold the shader source itself.
							shader = filterParams;
							configBody = null;
							break;

						// An unknown name falls back to the conversion shader but keeps
						// configBody, so a "glslurl" entry in the params can still supply the
						// shader.
						default:
							filterName = "NONE";
							shader = i420;
							break;
					}

					// A null from readRawResource is handled like an unknown name, and the images
					// are dropped along with the missing shader.
					if (shader == null) {
						filterName = "NONE";
						shader = i420;
						imageNames = null;
					}
					// This branch is reached for an unknown name or a missing resource when params
					// are non-empty. The JSON must hold a string "glslurl"; the source loaded from
					// it replaces the shader, and the requested name is restored.
					if (i420.equals(shader) && configBody != null && configBody.length() > 0) {
						try {
							JSONObject config = new JSONObject(configBody);
							String dxUrl = GlUtil.loadShaderSource((String)config.get("glslurl"));
							shader = dxUrl;
							filterName = shaderName;
							if (imageNames != null) {
								for (int i = 0; i < imageNames.length; i++) {
									imageNames[i] = (String)config.opt("tex" + (i +1));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							filterName = "NONE";
							shader = i420;
						}
					}

					/// 개별 변수 적용.
					BeautyRenderer p = session.renderView;
					// A zero width means the renderer has not laid out yet, so updateLayout is
					// called to fill viewRect before its size is written into the shader.
					Rect rect = p.viewRect;
					if (rect.width() == 0) {
						p.updateLayout();
						rect = p.viewRect;
					}
					if (configBody != null) {
						// indexOf > 0 suffices for JSON text because the key cannot be the first
						// character. Each key under "replace" is used as a regular expression over
						// the whole shader, in the order keys() yields them.
						if (configBody.indexOf("replace") > 0) try {
							JSONObject config = new JSONObject(configBody);
							JSONObject replaceConfig = (JSONObject)config.get("replace");
							Iterator<String> it = replaceConfig.keys();
							while (it.hasNext()) {
								String key = it.next();
								shader = shader.replaceAll(key, (String)replaceConfig.get(key));
							}
						} catch (Exception e) { e.printStackTrace(); }

						// Each "option" entry is copied as a string into the shared
						// session.options. A non-string value throws and stops the copy, but
						// entries copied before it stay.
						if (configBody.indexOf("option") > 0) try {
							JSONObject config = new JSONObject(configBody);
							JSONObject optionConfig = (JSONObject)config.get("option");
							Iterator<String> it = optionConfig.keys();
							while (it.hasNext()) {
								String key = it.next(), value = (String)optionConfig.get(key);
								session.options.put(key, value);
							}
						} catch (Exception e) { e.printStackTrace(); }
					}
					// top is the gap between the view's bottom edge and the frame height. For
					// example, frameHeight 1920 and rect.bottom 1800 give 120.
					int top = p.frameHeight - rect.bottom;
					// The three literal patterns become the view width, view height and top, each
					// written as a float such as "1080.0". The (?m) flag affects only anchors,
					// which these patterns do not use.
					shader = shader.replaceAll("(?m)360.0000", rect.width() +".0");
					shader = shader.replaceAll("(?m)640.0000", rect.height()+".0");
					shader = shader.replaceAll("(?m)0.500", top+".0");

					/// 완료됨.
					if (filterName.equals("NONE")) filterParams = null;
					session.filterName = filterName;
					session.filterParams = filterParams;

					final GlRenderer otherThread = session.glThread;
					// disposed is checked again because the session may have been released while
					// resources were read and the shader was edited.
					if (!session.disposed) {
						FilterListener callback = this.callback;
						// Without images, the finished shader goes straight to the GL thread.
						if (imageNames == null) {
							otherThread.queueTask(new TaskRunnable(13, session, callback, shader));
							return;
						}

						Context context = MyApplication.getAppContext();
						Bitmap holder[];
						// A null application context is handled like a failed image: the empty
						// holder selects the failure task.
						if (context != null) {
							holder = new Bitmap[imageNames.length];
							for (int i = 0; i < imageNames.length; i++) {
								String path = imageNames[i];
								Bitmap image;
								// Each image is tried first as a bundled asset, then as a cached
								// download. A relative path gets MainActivity.baseUrl prefixed, so
								// "filter/x.png" becomes baseUrl + "filter/x.png".
								if (path != null) {
									image = ImageUtils.loadAssetBitmap(context, path);
									if (image == null) {
										String targetUrl = path;
										if (!targetUrl.startsWith("http")) targetUrl = MainActivity.baseUrl + targetUrl;
										image = ImageUtils.loadCachedBitmap(context, targetUrl);
									}
								} else image = null;
								// One missing image fails the whole filter, and so does a null
								// path such as an absent texN entry. Bitmaps already loaded are
								// recycled, and the empty holder selects the failure path.
								if (image == null) {
									for (int j = 0; j < i; j++) {
										try { holder[j].recycle(); }
										catch (Throwable ignored) { }
									}
									holder = new Bitmap[0]; break;
								}
								holder[i] = image;
							}
						} else holder = new Bitmap[0];
						// The failure report is queued on the GL thread rather than called here,
						// so it reaches the listener from the same thread as the success path.
						if (holder.length == 0) otherThread.queueTask(new FilterLoadTask(session, callback, 1));
						else otherThread.queueTask(new BackgroundTask(session, holder, callback, shader, 2));
					}
				}
				return;
			}
		}
	}
}
