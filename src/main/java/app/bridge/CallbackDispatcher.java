/*
 * Adapts one ResultCallback to several consumers chosen by kind: forwarding strings, recording
 * Play Billing purchases, and turning purchase lists into JSON for a JS callback. It also launches
 * the camera after a permission answer and sends a captured bitmap to the web view as data URIs.
 * The caller must pair target and message with the types that kind expects, or the casts throw
 * ClassCastException. Failures are ignored for every kind.
 */
package app.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.Purchase;

import java.util.List;

import core.TaskRunner;
import ui.BridgeHolder;
import ui.GoogleBilling;
import ui.ImagePicker;
import ui.JsCallback;
import ui.StringCallback;
import ui.ThrottledAudioController;

/**
 * Routes a result to target, whose type depends on kind: 0 StringCallback, 1 another
 * CallbackDispatcher, 2 GoogleBilling, 3 JsCallback, 4 ImagePicker, anything else
 * ThrottledAudioController. The message type changes with kind as well.
 */
public final class CallbackDispatcher implements ResultCallback {
   public final Object target;
   public final int kind;

   public CallbackDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onFailure() {
      switch (this.kind) {
         default:
      }
   }

   @Override
   public void onResult(Object message) {
      switch (this.kind) {
         case 0: {
            StringCallback orderCallback = (StringCallback) this.target;
            String idOrder = (String) message;
            // Kinds 0 and 1 pass the string on unchanged through TaskRunner.deliver; kind 1
            // targets another dispatcher, so one dispatcher can wrap another.
            TaskRunner.deliver(orderCallback, idOrder);
            break;
         }
         case 1: {
            CallbackDispatcher res = (CallbackDispatcher) this.target;

            String responseText = (String) message;
            TaskRunner.deliver(res, responseText);
            break;
         }
         case 2: {
            GoogleBilling googleBilling = (GoogleBilling) this.target;
            List<Purchase> purchases = (List<Purchase>) message;
            // A null list leaves recoveryPending and the stored purchases unchanged.
            if (purchases != null) {
               // recoveryPending is cleared while holding the GoogleBilling monitor, so code
               // synchronizing on the same object sees the change consistently.
               synchronized (googleBilling) {
                  googleBilling.recoveryPending = false;
               }

               for (Purchase purchase : purchases) {
                  // Purchases are keyed by signature, so a repeated purchase replaces its earlier
                  // entry; each one is also reported as a completed in-app purchase.
                  googleBilling.purchasesByToken.put(purchase.getSignature(), purchase);
                  GoogleBilling.notifyBillingComplete(
                     true, "inapp", purchase.getOriginalJson(), purchase.getSignature()
                  );
               }
            }
            break;
         }
         case 3: {
            JsCallback callback = (JsCallback) this.target;
            List<Purchase> purchases = (List<Purchase>) message;
            // A null list is passed on as null; otherwise the result is a JSON array of each
            // purchase's original JSON, and a purchase whose JSON fails to parse is logged and
            // left out.
            if (purchases == null) {
               callback.onResult(null);
            } else {
               org.json.JSONArray ret = new org.json.JSONArray();

               for (Purchase p : purchases) {
                  try {
                     ret.put(new org.json.JSONObject(p.getOriginalJson()));
                  } catch (Exception ex) {
                     app.bridge.ImageUtils.logException(ex);
                  }
               }

               callback.onResult(ret.toString());
            }
            break;
         }
         case 4: {
            ImagePicker imagePermission = (ImagePicker) this.target;
            Boolean allGranted = (Boolean) message;
            // allGranted is unboxed here, so a null message throws NullPointerException. On denial
            // the image is cleared and no chosen file is reported.
            if (!allGranted) {
               imagePermission.notifyImageUpdated(null);
               ImagePicker.onChosenFile(null);
            } else {
               imagePermission.ensureTempFile();
               Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
               if (!imagePermission.tempFile.exists() || !imagePermission.tempFile.delete()) {
                  ;
               }

               imageCaptureIntent.putExtra(
                  "output",
                  Build.VERSION.SDK_INT >= 24
                     ? FileProvider.getUriForFile(
                        imagePermission.activity, "com.linklemobile.linkle.provider", imagePermission.tempFile
                     )
                     : Uri.fromFile(imagePermission.tempFile)
               );
               imagePermission.mediaLauncher.launch(imageCaptureIntent);
            }
            break;
         }
         default:
            ThrottledAudioController streamsController = (ThrottledAudioController) this.target;
            Bitmap bitmap = (Bitmap) message;
            // captureSize >= 0 marks a capture as pending. The finally block resets it to -1, so each
            // request handles at most one bitmap.
            if (bitmap != null && streamsController.captureSize >= 0) {
               try {
                  int maxWidth = streamsController.captureSize;
                  int maxHeight = streamsController.targetHeight;
                  // A captureSize of 0 keeps the bitmap's own size; otherwise a zero targetHeight
                  // is derived from the aspect ratio, for example captureSize 400 on an 800x600
                  // bitmap gives 400 / 800 * 600 = 300.
                  if (maxWidth == 0) {
                     maxWidth = bitmap.getWidth();
                     maxHeight = bitmap.getHeight();
                  } else if (maxHeight == 0) {
                     maxHeight = (int) ((float)streamsController.captureSize / (float)bitmap.getWidth() * (float)bitmap.getHeight());
                  }

                  // resolvedVolume serves as the quality of the main image; the small image uses
                  // quality 50 at captureChannels by savedStatus, and only when both are positive.
                  int quality = streamsController.resolvedVolume;
                  String imgNormal = ImageUtils.bitmapToDataUri(bitmap, maxWidth, maxHeight, quality, null);
                  String imgSmall = null;
                  if (streamsController.captureChannels > 0 && streamsController.savedStatus > 0) {
                     imgSmall = ImageUtils.bitmapToDataUri(
                        bitmap, streamsController.captureChannels, streamsController.savedStatus, 50, null
                     );
                  }

                  org.json.JSONObject dataImages = new org.json.JSONObject();
                  dataImages.put("normal", imgNormal);
                  if (imgSmall != null) {
                     dataImages.put("small", imgSmall);
                  }

                  String imagesJson = dataImages.toString();
                  // The JSON text goes to AndroidHandler.OnScreenCapture2 inside a single-quoted
                  // script literal, together with the session id.
                  String jsCallback = "AndroidHandler.OnScreenCapture2(" + streamsController.sessionId + ", '" + imagesJson + "')";
                  BridgeHolder.bridge.runScript(jsCallback, false);
               } catch (Exception ex) {
                  app.bridge.ImageUtils.logException(ex);
               } finally {
                  streamsController.captureSize = -1;
               }
            }
      }
   }
}
