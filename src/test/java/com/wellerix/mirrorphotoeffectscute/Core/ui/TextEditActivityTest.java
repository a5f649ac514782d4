package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = EditorTestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditActivityTest {

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void boldRightColouredTextComesBackAsAnImageTheEditorPlaces() throws Exception {
        String photo = AddStickerActivityTest.writePng(ImageUtils.tempDir, "photo.png", 200, 200, Color.BLUE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        AddStickerActivity editor = Robolectric.buildActivity(AddStickerActivity.class,
                new Intent().putExtra("path", photo)).setup().get();
        editor.OnClickText(null);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;

        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, asked).setup().get();
        EditText input = text.findViewById(R.id.textInput);
        input.setText("Hello");
        RecyclerView fonts = text.findViewById(R.id.recyclerFont);
        assertEquals(3, fonts.getAdapter().getItemCount());
        text.OnClickBold(null);
        text.OnClickRight(null);
        assertTrue(input.getTypeface().isBold());
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        text.OnClickColor(null);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<SeekBar> bars = new ArrayList<>();
        for (View v : views) if (v instanceof SeekBar) bars.add((SeekBar) v);
        // alpha, red, green, blue
        bars.get(1).setProgress(255);
        bars.get(2).setProgress(0);
        bars.get(3).setProgress(0);
        for (View v : views) if (v instanceof Button) v.performClick();
        assertEquals(Color.RED, input.getCurrentTextColor());

        new File(ImageUtils.imgDir, "save.png").delete();
        text.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertFalse(new File(ImageUtils.imgDir, "save.png").exists());
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.tempDir + "/save.png");
        assertEquals(input.getWidth(), saved.getWidth());
        boolean red = false;
        for (int x = 0; x < saved.getWidth(); x++)
            for (int y = 0; y < saved.getHeight(); y++)
                red |= saved.getPixel(x, y) == Color.RED;
        assertTrue(red);

        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, null);
        MyImageViewDrawableOverlay overlay = editor.findViewById(R.id.drawable_overlay);
        assertNotNull(overlay.getSelectedHighlightView());
        assertEquals(saved.getWidth(), overlay.getSelectedHighlightView().getDrawRect().width(), 1);
    }

    @Test
    public void fontSizeStopsAtOneAndAFontTapSetsTheTypeface() {
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class).setup().get();
        for (int i = 0; i < 30; i++) text.OnClickZoomOut(null);
        assertEquals("Font size: 1", ((TextView) text.findViewById(R.id.fontSizetxt)).getText().toString());
        text.OnClickZoomIn(null);
        assertEquals("Font size: 2", ((TextView) text.findViewById(R.id.fontSizetxt)).getText().toString());

        RecyclerView fonts = text.findViewById(R.id.recyclerFont);
        fonts.getChildAt(0).performClick();
        Typeface chosen = ((EditText) text.findViewById(R.id.textInput)).getTypeface();
        text.OnClickItalic(null);
        EditText input = text.findViewById(R.id.textInput);
        assertTrue(input.getTypeface().isItalic());
        assertTrue(chosen != Typeface.DEFAULT);
    }
}
