package ui;

import render.gl.IntStringConsumer;

/**
 * Tells the page how a sticker download it asked for goes: the percent received, 100 once the
 * sticker can be used, -1 when the download failed. Sent to AndroidHandler.OnStickerDownloadProgress
 * when the page defines it.
 */
public final class StickerDownloadListener implements IntStringConsumer {
    @Override
    public void accept(int percent, String name) {
        String quoted = "'" + String.valueOf(name).replace("\\", "\\\\").replace("'", "\\'") + "'";
        BridgeHolder.bridge.sendEvent("OnStickerDownloadProgress", quoted + ", " + percent);
    }
}
