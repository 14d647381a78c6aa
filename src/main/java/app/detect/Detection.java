/*
 * Holds one detection result as final fields: id, class number, score and location rectangle, plus
 * a readable text form.
 */
package app.detect;

import android.graphics.RectF;

public final class Detection {
    public final int classNumber;
    public final int id;
    public final RectF location;
    public final float score;

    public Detection(int id, int classNumber, float score, RectF location) {
        this.id = id;
        this.classNumber = classNumber;
        this.score = score;
        this.location = location;
    }

    @Override
    public final String toString() {
        // The score prints multiplied by 100, so 0.5 shows as 50.0.
        String str = "id: " + this.id + ", classNumber: " + this.classNumber + ", score: " + (this.score * 100.0f);
        return str + ", location: " + this.location;
    }
}
