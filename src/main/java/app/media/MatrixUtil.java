/*
 * Applies only the scale and translation entries of a Matrix to one or two points, ignoring skew,
 * rotation and perspective.
 */
package app.media;

import android.graphics.Matrix;

public class MatrixUtil {
    public static void mapPoints(Matrix m, float[] pts) {
        // getValues needs a nine-element array.
        float[] values = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        m.getValues(values);
        pts[0] = (pts[0] * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X]);
        pts[1] = (pts[1] * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y]);
        // A length-4 array is treated as two points, and any other length maps only the first
        // point. With scale 2 and translation 10, x = 5 becomes 20.
        if (pts.length == 4) {
            pts[2] = (pts[2] * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X]);
            pts[3] = (pts[3] * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y]);
        }
    }
}
