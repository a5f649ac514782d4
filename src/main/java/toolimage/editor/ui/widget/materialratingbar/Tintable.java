/*
 * Declares the tint operations a drawable offers: a single color, a color state list and a blend
 * mode.
 */
package toolimage.editor.ui.widget.materialratingbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;

public interface Tintable {
    void setTint(@ColorInt int tint);
    void setTintList(ColorStateList tint);
    void setTintMode(PorterDuff.Mode tintMode);
}
