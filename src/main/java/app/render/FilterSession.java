/*
 * Holds a filter's load state, which the loader task and the GL thread share. schedule starts
 * loading at most once. release marks the session disposed and hands any texture ids to the GL
 * thread for cleanup.
 */
package app.render;

import java.util.HashMap;

import app.bridge.AppContainer;
import app.bridge.CompletionCallback;
import tasks.BitmapRecycleTask;

public final class FilterSession {
	//작업 객체.
	public final GlRenderer glThread;
	public final BeautyRenderer renderView;

	public boolean disposed = false; //자원 폐기 상태.
	public boolean started = false; //GL 작업 시작 상태.
	/**
	 * release swaps in an empty array under the lock, so the same ids are never handed off twice.
	 */
	public int textureIds[] = new int[0];

	// 로딩 객체.
	public String filterName; public String filterParams; //로딩된 필터 정보.
	public final HashMap options = new HashMap<>(); //공용 옵션 객체.

	public FilterSession(GlRenderer glThread, BeautyRenderer renderView, String filterName, String filterParams) {
		this.glThread = glThread;
		this.renderView = renderView;
		this.filterName = filterName != null ? filterName : "NONE";
		this.filterParams = filterParams;
	}

	public final void release() {
		int[] idBuffer;
		synchronized (this) {
			if (disposed) return;
			disposed = true;
			idBuffer = textureIds;
			// With no textures there is nothing to queue, but disposed is still set.
			if (idBuffer.length == 0) return;
			textureIds = new int[0];
		}
		try {
			glThread.queueTask(new BitmapRecycleTask(idBuffer, 18));
		} catch (Throwable ignored) {}
	}

	public final synchronized void schedule(CompletionCallback callback) {
		// A disposed or already started session ignores the call, so at most one FilterLoadTask is
		// posted per session.
		if (disposed || started) return;
		started = true;
		AppContainer.instance.post(new FilterLoadTask(this, callback, 0), null);
	}
}
