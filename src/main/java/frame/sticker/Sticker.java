package frame.sticker;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One text sticker: its drawable, placed by a matrix, with the id and text it was added with.
 */
public class Sticker {
    final Drawable drawable;
    final Matrix matrix = new Matrix();
    private final String text;
    private final int id;

    Sticker(Drawable drawable, String text, int id) {
        this.drawable = drawable;
        this.text = text;
        this.id = id;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public int getid() {
        return id;
    }

    public String gettext() {
        return text;
    }

    /**
     * The corners of the drawable on the view: x and y of top left, top right, bottom right and
     * bottom left.
     */
    float[] corners() {
        float[] points = {0, 0, drawable.getIntrinsicWidth(), 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), 0, drawable.getIntrinsicHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()).contains(point[0], point[1]);
    }
}
