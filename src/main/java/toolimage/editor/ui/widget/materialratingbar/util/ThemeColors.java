/*
 * Resolves a single theme attribute to a color through the context's styled attributes.
 */
package toolimage.editor.ui.widget.materialratingbar.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ColorInt;

public class ThemeColors {
    /**
     * Returns 0 when the theme gives the attribute no color; the TypedArray is recycled in finally
     * so it is released even if getColor throws.
     */
    public static @ColorInt
    int resolveColor(int attr, Context context) {
        final TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
