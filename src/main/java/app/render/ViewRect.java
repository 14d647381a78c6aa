/*
 * Mutable rectangle for a view's position and size, with field-by-field equality and a readable
 * text form.
 */
package app.render;

public final class ViewRect {
    public float height;
    public float width;
    public float x;
    public float y;

    public ViewRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        // Floats compare with ==, so NaN never matches and 0.0 equals -0.0; a null argument fails
        // the instanceof check.
        if (!(obj instanceof ViewRect)) {
            return false;
        }
        ViewRect viewRect = (ViewRect) obj;
        if (this.x == viewRect.x && this.y == viewRect.y && this.width == viewRect.width && this.height == viewRect.height) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Example: x 1, y 2, width 3 and height 4 print as "x: 1.0, y: 2.0, w: 3.0, h: 4.0".
        StringBuilder sb = new StringBuilder();
        sb.append("x: ");
        sb.append(this.x);
        sb.append(", y: ");
        sb.append(this.y);
        sb.append(", w: ");
        sb.append(this.width);
        sb.append(", h: ");
        sb.append(this.height);
        return sb.toString();
    }
}
