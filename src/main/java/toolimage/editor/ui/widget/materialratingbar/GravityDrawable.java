package toolimage.editor.ui.widget.materialratingbar;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * A progress layer: shows the part of its drawable that its level (0 to 10000) covers, from the
 * gravity side, along the orientation (ClipDrawable.HORIZONTAL or VERTICAL).
 */
class GravityDrawable extends ClipDrawable {
    public GravityDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }
}
