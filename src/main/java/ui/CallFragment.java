/*
 * Drives the incoming-call screen: caller details are stored in pending fields and applyPending
 * copies them into views once onCreateView has found them, loading the avatar through
 * AvatarLoader. showCall and hideCall toggle the call frame, notification, keep-screen-on flag and
 * the web layer's OnCallShow callback, while answer and cancel send the response, hide the call
 * and schedule a follow-up task. The show, hide, answer, cancel and applyPending paths lock the
 * fragment, as does the action-0 path of CallButtonListener, so field updates and hide steps do
 * not interleave.
 */
package ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.linklemobile.linkle.R;

import app.bridge.AppContainer;
import app.bridge.AppPrefs;
import app.bridge.ImageUtils;
import app.render.TaskRunnable;
import app.system.ActivityUtils;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public class CallFragment extends Fragment {
	public TextView nameView = null;
	/**
	 * Pending fields hold values set before the views exist; applyPending clears each one after
	 * writing it, so it is applied once.
	 */
	public String pendingName = null;
	public TextView locationView = null;
	public String pendingLocation = null;
	public ImageView avatarView = null;
	public String avatarUrl = null;
	public ImageView answerButton = null;
	public ImageView declineButton = null;
	/**
	 * True between showCall and hideCall; the button listeners ignore taps while it is false.
	 */
	public boolean shown = false;
	public boolean wasHidden = false;
	public String callerName = null;
	public String callerInfo = null;
	/**
	 * Cleared by hideCall; answer does nothing and returns false while it is null.
	 */
	public String callId = null;
	public boolean canAnswer = true;
	public FrameLayout primeInfoLayout = null;
	public TextView primeCostDescView = null;
	public String pendingCostDesc = null;
	public TextView primeCostValueView = null;
	public String pendingCostValue = null;
	public ImageView primeImageView = null;
	public ImageView primeCostImageView = null;
	public int pendingCostImageRes = 0;
	public boolean answered = false;
	public boolean pendingUpdate = false;
	public int ringStep = 0;
	public int retryCount = 0;
	public MainActivity activity = null;

	public final void applyPending() {
		synchronized (this) {
			try {
				if (this.nameView != null && this.pendingName != null) {
					this.nameView.setText(this.pendingName);
					this.pendingName = null;
				}
				if (this.locationView != null && this.pendingLocation != null) {
					this.locationView.setText(this.pendingLocation);
					this.pendingLocation = null;
				}
				// A pending cost shows the cost layout in place of the prime image, and without
				// one both are hidden; the cost value stays pending if its view is missing.
				if (this.pendingCostValue != null) {
					if (this.primeImageView != null) this.primeImageView.setVisibility(View.INVISIBLE);
					if (this.primeInfoLayout != null) this.primeInfoLayout.setVisibility(View.VISIBLE);
					if (this.primeCostValueView != null) {
						this.primeCostValueView.setText(this.pendingCostValue);
						this.pendingCostValue = null;
					}
				} else {
					if (this.primeImageView != null) this.primeImageView.setVisibility(View.INVISIBLE);
					if (this.primeInfoLayout != null) this.primeInfoLayout.setVisibility(View.INVISIBLE);
				}
				if (this.primeCostDescView != null && this.pendingCostDesc != null) {
					this.primeCostDescView.setText(this.pendingCostDesc);
					this.pendingCostDesc = null;
				}
				if (this.primeCostImageView != null & this.pendingCostImageRes != 0) {
					this.primeCostImageView.setImageResource(this.pendingCostImageRes);
					this.pendingCostImageRes = 0;
				}
				boolean hasAvatarView = this.avatarView != null;
				// No URL means the default avatar, posted to the main thread; a URL is downloaded
				// by an AvatarLoader handed to AppContainer.instance.execute.
				if (hasAvatarView && this.avatarUrl == null) {
					AvatarLoader task = new AvatarLoader(this, 1);
					MyApplication.runOnMainThread(task);
				} else if (this.avatarView != null && this.avatarUrl != null) {
					AppContainer.instance.execute(
						new AvatarLoader(this, 2),
						null
					);
				}
			} catch (Throwable e) {
				ImageUtils.logException(e);
			}
		}
	}

	public final synchronized void showCall() {
		// A second call while shown skips the setup and only makes the frame visible again.
		if (!shown) {
			shown = true;
			BridgeHolder.bridge.evaluate("AndroidHandler.OnCallShow(true)", false);
			// Once hideCall has set wasHidden, the show is reported and then immediately undone,
			// and the frame is not made visible.
			if (wasHidden) {
				hideCall(false);
				return;
			} else {
				MainActivity originalActivity = this.activity;
				originalActivity.runOnUiThread(new ToggleKeepScreenOnTask(originalActivity, 1, true));
				CallHolder.notifier.showCallNotification(this.activity);
			}
		}
		((FrameLayout) this.activity.findViewById(R.id.fragment_call)).setVisibility(View.VISIBLE);
	}

	public final synchronized void hideCall(boolean shouldDelay) {
		((FrameLayout) this.activity.findViewById(R.id.fragment_call)).setVisibility(View.INVISIBLE);
		SharedDispatcherHolder.dispatcher.setClosed(false);
		NotificationHelper notifier = CallHolder.notifier;
		Context ctx = this.activity;
		notifier.getClass();
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
		BridgeHolder.bridge.evaluate("AndroidHandler.OnCallShow(false)", false);
		MainActivity originalActivity = this.activity;
		originalActivity.runOnUiThread(new ToggleKeepScreenOnTask(originalActivity, 1, false));
		this.callerName = null;
		this.callerInfo = null;
		this.callId = null;
		if (this.avatarView != null) {
			this.avatarView.setImageDrawable(null);
		}
		this.wasHidden = true;
		// With a delay, screen state 1 is set 500 ms later by an AvatarLoader in mode 0; otherwise
		// it is set now.
		if (shouldDelay) {
			AvatarLoader task = new AvatarLoader(this, 0);
			MyApplication.postDelayedOnMain(task, 500L);
		} else {
			this.activity.setScreenState(1);
		}
		this.shown = false;
	}

	public final synchronized boolean answer(boolean trySendData) {
		if (this.callId == null) return false;
		if (trySendData) {
			// The user id comes from preferences; the response carries the call id and caller
			// fields, which hideCall clears next.
			String userId = AppPrefs.instance.getString(null, "fbuid", "asdf", false);
			SharedDispatcherHolder.dispatcher.sendCallResponse(this.callId, this.callerName, userId, this.callerInfo);
		}
		hideCall(false);
		ActivityUtils.setTurnScreenOn(false, getActivity());
		// The answered flag is read and reset before the delayed task, which receives the old
		// value 100 ms later.
		boolean wasAnswered = this.answered;
		this.answered = false;
		MyApplication.postDelayedOnMain(new TaskRunnable(this, wasAnswered, 3), 100L);
		return true;
	}

	public final synchronized boolean cancel(boolean trySendData) {
		// The cancel callback is sent even when answer returned false because no call was active.
		boolean answered = answer(trySendData);
		BridgeHolder.bridge.evaluate("AndroidHandler.OnCallCanceled()", false);
		return answered;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = (MainActivity) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_call, container, false);
		try {
			int statusBarHeight = this.activity.getStatusBarHeight();
			if (statusBarHeight > 0) {
				// Pushes the screen below the status bar, e.g. a 24 px bar turns a 0 px top margin
				// into 24; a failure here, such as params not being FrameLayout.LayoutParams, is
				// logged and the view still builds.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
				params.topMargin = params.topMargin + statusBarHeight;
				view.setLayoutParams(params);
			}
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
		this.answerButton = (ImageView) view.findViewById(R.id.answerButton);
		this.declineButton = (ImageView) view.findViewById(R.id.declineButton);
		this.avatarView = (ImageView) view.findViewById(R.id.profileImage);
		this.nameView = (TextView) view.findViewById(R.id.profileName);
		this.locationView = (TextView) view.findViewById(R.id.profileLocation);
		this.primeInfoLayout = (FrameLayout) view.findViewById(R.id.primeInfos);
		this.primeCostDescView = (TextView) view.findViewById(R.id.primeCostDesc);
		this.primeCostValueView = (TextView) view.findViewById(R.id.primeCostValue);
		this.primeImageView = (ImageView) view.findViewById(R.id.primeImage);
		this.primeCostImageView = (ImageView) view.findViewById(R.id.primeCostImage);
		this.answerButton.setOnClickListener(new CallButtonListener(this, 0));
		this.declineButton.setOnClickListener(new CallButtonListener(this, 1));
		// Flushes any call details set before the views existed.
		applyPending();
		return view;
	}

	/**
	 * Crops the source to a square of its shorter side before rounding: a 300 by 200 bitmap
	 * becomes 200 square drawn at x -50, trimming 50 px off each side, while a 200 by 300 one
	 * keeps its top 200 rows. The canvas is filled with one solid color first, and any exception
	 * returns null.
	 */
	public final RoundedBitmapDrawable roundBitmap(Bitmap source) {
		try {
			int width = source.getWidth();
			int size = Math.min(width, source.getHeight());
			Bitmap scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scaled);
			canvas.drawColor(-65536);
			canvas.drawBitmap(source, (float) ((size - width) / 2), 0.0f, (android.graphics.Paint) null);
			Resources res = getResources();
			RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(res, scaled);
			android.graphics.Paint paint = round.getPaint();
			paint.setAntiAlias(true);
			round.invalidateSelf();
			return round;
		} catch (Exception e) {
			return null;
		}
	}
}
