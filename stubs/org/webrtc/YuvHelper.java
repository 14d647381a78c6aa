// Stand-in for WebRTC's YuvHelper: copies one plane row by row in Java (the real one is native).
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {
    public static void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height) {
        ByteBuffer source = src.duplicate();
        ByteBuffer target = dst.duplicate();
        byte[] row = new byte[width];
        for (int y = 0; y < height; y++) {
            source.position(y * srcStride);
            source.get(row, 0, width);
            target.position(y * dstStride);
            target.put(row, 0, width);
        }
    }
}
