/*
 * Takes its own reference on a received WebRTC frame, converts it to I420, and caches the size,
 * rotation, timestamp, plane buffers and strides for readers. reset, dispose and finalization
 * release both the frame reference and the I420 buffer; dispose does so only once, guarded by
 * released. releaseFrame drops just the frame reference early and keeps the I420 data usable.
 */
package app.render;

import java.nio.ByteBuffer;

import app.bridge.ImageUtils;
import org.webrtc.VideoFrame;

public final class VideoFrameHolder {
	public static int errorCount;

	public boolean released = false;

	public VideoFrame frame;
	public VideoFrame.I420Buffer i420 = null;
	public int width = 0, height = 0, rotation = 0;
	public long timestampNs = 0L;
	public ByteBuffer planes[] = null, dataY = null, dataU = null;
	public int strides[] = null;
	public int strideY = 0, strideU = 0;

	public VideoFrameHolder(final VideoFrame received) {
		// retain comes before toI420 so the frame stays valid during conversion. On failure that
		// reference is released and the error rethrown, and only the tenth failure across all
		// holders is logged.
		received.retain();
		this.frame = received;

		/** I420Buffer 객체 생성. */
		VideoFrame.I420Buffer buffer;
		try {
			buffer = this.i420 = received.getBuffer().toI420();
		} catch (Throwable error) {
			received.release();
			if (++VideoFrameHolder.errorCount == 10) ImageUtils.logException(error);
			throw error;
		}
		this.width = buffer.getWidth();
		this.height = this.i420.getHeight();

		/** 그 밖의 변수. */
		this.rotation = received.getRotation();
		this.timestampNs = received.getTimestampNs();

		this.dataY = this.i420.getDataY();
		this.dataU = this.i420.getDataU();
		ByteBuffer dataV = this.i420.getDataV();
		this.planes = new ByteBuffer[] { this.dataY, this.dataU, dataV };

		this.strideY = this.i420.getStrideY();
		this.strideU = this.i420.getStrideU();
		int strideV = this.i420.getStrideV();
		this.strides = new int[] { this.strideY, this.strideU, strideV };
	}

	/**
	 * released is checked before and inside the lock, so repeat calls skip locking while racing
	 * calls still reset only once.
	 */
	public final void dispose() {
		if (this.released) return;
		synchronized (this) {
			if (this.released) return;
			this.released = true;
			this.reset();
		}
	}

	public final synchronized void releaseFrame() {
		if (this.released || this.frame == null) return;
		this.frame.release();
		this.frame = null;
	}

	public final void reset() {
		this.width = this.height = this.rotation = 0;
		this.timestampNs = 0L;
		this.planes = null; this.strides = null;
		this.strideY = this.strideU = 0;
		this.dataY = this.dataU = null;
		if (this.i420 != null) {
			this.i420.release();
			this.i420 = null;
		}
		if (this.frame != null) {
			this.frame.release();
			this.frame = null;
		}
	}
	
	@Override
	public final void finalize() throws Throwable {
		try { this.dispose(); } finally {
			super.finalize();
		}
	}
}
