/*
 * Abstract ConstraintLayout that also implements ViewHost; it passes null context and attributes
 * to the superclass.
 */
package app.ui.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import view.ViewHost;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ViewHost {
    public static final int DEFAULT_FLAGS = 0;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
