package ui;

import render.gl.IntStringConsumer;

/**
 * The listener of a sticker download the page asked for (downloadStickerResource): it is told the
 * percent received, 100 once the sticker can be used, -1 when the download failed. No line of the
 * app says that the page hears of it; the page asks with isStickerDownloaded.
 */
public final class StickerDownloadListener implements IntStringConsumer {
    @Override
    public void accept(int percent, String name) {
    }
}
