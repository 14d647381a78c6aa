package ui;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import vixr.bermuda.MainActivity;

/**
 * Layout listener of the splash view, by kind. 0 (on MainActivity) keeps the splash logo centred
 * in the view, at its own size, whenever the view's bounds change.
 */
public final class SplashLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final int kind;

    public SplashLayoutListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        ImageView image = (ImageView) view;
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return;
        }
        float dx = ((right - left) - drawable.getIntrinsicWidth()) / 2.0f;
        float dy = ((bottom - top) - drawable.getIntrinsicHeight()) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setTranslate(Math.round(dx), Math.round(dy));
        image.setImageMatrix(matrix);
    }
}
