/*
 * Checks the text editor screen with native graphics, so the text it renders can be read back as
 * pixels. The first test sets text, bold, right alignment and a colour through the activity's
 * click handlers and its colour picker dialog, then saves and decodes the PNG from the temp
 * folder; the second presses zoom-out past the lower bound of the font size.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditActivityTest {

    @Test
    public void boldRightColouredTextIsSavedAsAnImageInTheTempFolder() {
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class).setup().get();
        EditText input = text.findViewById(R.id.textInput);
        input.setText("Hello");
        // Three fonts are offered in the font list.
        assertEquals(3, ((RecyclerView) text.findViewById(R.id.recyclerFont)).getAdapter().getItemCount());
        text.OnClickBold(null);
        text.OnClickRight(null);
        assertTrue(input.getTypeface().isBold());
        // Masking keeps only the horizontal part, since the gravity also carries a vertical one.
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // the picker: a swatch, sliders for alpha, red, green, blue, and OK
        text.OnClickColor(null);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The content frame holds one child, the picker's own layout; in it children 2 to 4 are
        // the red, green and blue sliders and child 5 is OK.
        picker = (ViewGroup) picker.getChildAt(0);
        ((SeekBar) picker.getChildAt(2)).setProgress(255);
        ((SeekBar) picker.getChildAt(3)).setProgress(0);
        ((SeekBar) picker.getChildAt(4)).setProgress(0);
        picker.getChildAt(5).performClick();
        // Red 255, green 0 and blue 0 with the alpha slider left untouched give 0xFFFF0000, which
        // is Color.RED, so the alpha slider has to start at full.
        assertEquals(Color.RED, input.getCurrentTextColor());

        // Removing any old save.png from the image folder first lets the later check show that
        // saving wrote to the temp folder and not there.
        new File(ImageUtils.imgDir, "save.png").delete();
        text.findViewById(R.id.btnRight).performClick();
        // Idling runs the queued save and finish before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertFalse(new File(ImageUtils.imgDir, "save.png").exists());
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.tempDir + "/save.png");
        // The image is as wide as the input field, and at least one pixel must be exactly red,
        // showing the chosen colour was drawn.
        assertEquals(input.getWidth(), saved.getWidth());
        boolean red = false;
        for (int x = 0; x < saved.getWidth(); x++)
            for (int y = 0; y < saved.getHeight(); y++)
                red |= saved.getPixel(x, y) == Color.RED;
        assertTrue(red);
    }

    @Test
    public void fontSizeStopsAtOne() {
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class).setup().get();
        // Thirty presses run past the starting size; the label must stop at 1 rather than reach 0
        // or below.
        for (int i = 0; i < 30; i++) text.OnClickZoomOut(null);
        assertEquals("Font size: 1", ((TextView) text.findViewById(R.id.fontSizetxt)).getText().toString());
    }
}
