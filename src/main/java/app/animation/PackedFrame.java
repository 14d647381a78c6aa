package app.animation;

import android.graphics.Bitmap;

/**
 * A sticker item whose frames come packed in one sprite sheet of columns x rows cells, read left
 * to right and top to bottom. Each decoded sheet is cut into its frameCount cells, which are then
 * drawn like any other sequence.
 */
public final class PackedFrame extends FaceStickerRenderer {

    public PackedFrame(SpriteSequenceLoader loader, EffectConfig config) {
        super(loader, config);
    }

    @Override
    public final synchronized void addBitmap(Bitmap sheet) {
        if (this.released) {
            sheet.recycle();
            return;
        }
        int columns = Math.max(1, this.config.columns);
        int rows = Math.max(1, this.config.rows);
        int cellWidth = sheet.getWidth() / columns;
        int cellHeight = sheet.getHeight() / rows;
        int cells = Math.min(this.config.frameCount, columns * rows);
        if (cellWidth <= 0 || cellHeight <= 0 || cells <= 1) {
            super.addBitmap(sheet);
            return;
        }
        for (int i = 0; i < cells; i++) {
            int x = (i % columns) * cellWidth;
            int y = (i / columns) * cellHeight;
            super.addBitmap(Bitmap.createBitmap(sheet, x, y, cellWidth, cellHeight));
        }
        sheet.recycle();
    }
}
