/*
 * Runnable whose mode selects one of three call-screen jobs: resetting screen state, showing the
 * default avatar, or downloading, rounding and posting the caller's avatar.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.linklemobile.linkle.R;

import java.io.InputStream;
import java.net.URL;

import app.core.BackgroundTask;
import vixr.bermuda.MyApplication;

public final class AvatarLoader implements Runnable {
	public final int mode;
	public final CallFragment fragment;

	public AvatarLoader(CallFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (mode == 0) {
			fragment.activity.setScreenState(1);
			return;
		}
		if (mode == 1) {
			this.fragment.avatarView.setImageResource(R.drawable.ic_default_avatar);
			return;
		}
		// Any other mode downloads avatarUrl; every failure, such as a bad URL or network error,
		// is swallowed and the avatar stays unchanged.
		CallFragment this_ = fragment;
		try (InputStream is = FirebasePerfUrlConnection.openStream(new URL(this_.avatarUrl))) {
			Bitmap raw = BitmapFactory.decodeStream(is);
			if (raw != null) {
				RoundedBitmapDrawable round = this_.roundBitmap(raw);
				if (round != null) {
					// Corner radius is 35% of the view's larger side, e.g. a 200 by 160 view gives
					// 70.
					float radius = (float) Math.max(this_.avatarView.getWidth(), this_.avatarView.getHeight());
					float radius2 = radius * 0.35f;
					round.setCornerRadius(radius2);
					MyApplication.runOnMainThread(new BackgroundTask(22, this_, round));
				}
				// roundBitmap drew the source into a new bitmap, so the decoded original is no
				// longer needed.
				raw.recycle();
			}
		} catch (Throwable ignored) {}
	}
}
