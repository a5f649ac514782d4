/*
 * Robolectric tests of the sticker editing screen, run with native graphics so real pixels can be
 * checked. setUp writes a 200x200 blue PNG and opens the activity on it under the "path" extra. It
 * also makes AsyncTask work run inline. The tests cover the filter overlay and back handling, and
 * stickers that are placed, dragged, rotated, deleted and released on destroy. They also cover
 * saving, the blur screen round trip and text stickers. returnSticker stands in for the sticker
 * picker by answering the screen's request with a file path, and the touch helper comes from
 * BlureActivityTest.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.wellerix.mirrorphotoeffectscute.Core.ui.BlureActivityTest.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;
import com.wellerix.mirrorphotoeffectscute.View.customView.SelectableHighlight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageUtils;
import app.media.StickerHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddStickerActivityTest {
    private ActivityController<AddStickerActivity> controller;
    private AddStickerActivity activity;
    private MyImageViewDrawableOverlay overlay;

    /**
     * Fills a w by h ARGB bitmap with one colour and writes it as lossless PNG under
     * ImageUtils.tempDir, returning the path. mkdirs lets the first call succeed on an empty disk,
     * and reusing a name overwrites the earlier file; the blur test relies on that to replace
     * main.png.
     */
    static String writePng(String name, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        new File(ImageUtils.tempDir).mkdirs();
        String path = ImageUtils.tempDir + File.separator + name;
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /**
     * A down and an up at the same point with no move between, so the overlay sees a selecting tap
     * rather than a drag.
     */
    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    @Before
    public void setUp() throws IOException {
        // AsyncTask background work now runs at once on the calling thread, so a save started by a
        // click has finished when performClick returns; the deferred-save test overrides this
        // again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric creates manifest providers only when asked, and Picasso needs its provider
        // before the screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String photo = writePng("photo.png", 200, 200, Color.BLUE);
        controller = Robolectric.buildActivity(AddStickerActivity.class, new Intent().putExtra("path", photo)).setup();
        activity = controller.get();
        overlay = activity.findViewById(R.id.drawable_overlay);
    }

    /**
     * Opens the sticker picker, then answers the request it started with RESULT_OK and "idRes"
     * pointing to a fresh red PNG of the given size. The overlay's selected highlight is returned,
     * so a newly placed sticker is expected to be selected.
     */
    private SelectableHighlight returnSticker(int w, int h) throws IOException {
        String sticker = writePng("sticker.png", w, h, Color.RED);
        activity.OnClickSticker(null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("idRes", sticker));
        return overlay.getSelectedHighlightView();
    }

    @Test
    public void filterTapLaysTheOverlayAtTheSlidersAlpha() {
        activity.OnClickFilter(null);
        // Idling lets the RecyclerView bind and lay out its thumbnails; without it child 3 would
        // not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.thumbRecycler)).getChildAt(3).performClick();

        ImageView filter = activity.findViewById(R.id.filterImg);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // Image alpha follows the slider's progress one to one, as the check after
        // setProgress(200) shows; 102 is the value expected before the slider is touched.
        assertEquals(102, filter.getImageAlpha());
        // The fourth thumbnail is expected to load R.drawable.filter3, so a pixel of the shown
        // bitmap must match that resource's decoded pixel.
        int expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter3).getPixel(0, 0);
        assertEquals(expected, ((BitmapDrawable) filter.getDrawable()).getBitmap().getPixel(5, 5));
        ((SeekBar) activity.findViewById(R.id.alphaFilter)).setProgress(200);
        assertEquals(200, filter.getImageAlpha());
    }

    @Test
    public void backWithThePanelOpenClosesThePanelAndKeepsTheScreen() {
        activity.OnClickFilter(null);
        activity.onBackPressed();
        // The first back only hides the open panel; a second back with no panel open finishes the
        // screen.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutFilter).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnedStickerIsSelectedMovedByDragAndDeletedByItsHandle() throws IOException {
        SelectableHighlight h = returnSticker(60, 40);
        RectF r = h.getDrawRect();
        // A 60x40 sticker fits the view, so it keeps its natural width and sits on the horizontal
        // centre.
        assertEquals(overlay.getWidth() / 2f, r.centerX(), 1);
        assertEquals(60, r.width(), 1);

        // A drag that starts on the sticker's centre moves it; the rectangle must shift by exactly
        // the finger's 30, 20.
        touch(overlay, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(overlay, MotionEvent.ACTION_MOVE, r.centerX() + 30, r.centerY() + 20);
        touch(overlay, MotionEvent.ACTION_UP, r.centerX() + 30, r.centerY() + 20);
        RectF moved = h.getDrawRect();
        assertEquals(r.left + 30, moved.left, 0.5);
        assertEquals(r.top + 20, moved.top, 0.5);

        // (5, 5) lies outside the sticker, so the tap clears the selection; tapping the moved
        // centre selects the same highlight object again.
        tap(overlay, 5, 5);
        assertNull(overlay.getSelectedHighlightView());
        tap(overlay, moved.centerX(), moved.centerY());
        assertSame(h, overlay.getSelectedHighlightView());
        // the corner handle (5 px padding) dragged a quarter turn clockwise and twice as far
        float cx = moved.centerX(), cy = moved.centerY(), dx = 35, dy = 25;
        // The handle sits at half-width 30 plus 5 and half-height 20 plus 5 from the centre.
        // Moving from (35, 25) to (-50, 70) turns the vector 90 degrees clockwise in screen
        // coordinates and doubles its length, since 43 becomes 86, so width 60 becomes 120.
        touch(overlay, MotionEvent.ACTION_DOWN, cx + dx, cy + dy);
        touch(overlay, MotionEvent.ACTION_MOVE, cx - 2 * dy, cy + 2 * dx);
        touch(overlay, MotionEvent.ACTION_UP, cx - 2 * dy, cy + 2 * dx);
        assertEquals(120, h.getDrawRect().width(), 0.5);
        // Folds any rotation, negative or above a full turn, into 0 to 360 before comparing.
        assertEquals(90, (h.getRotation() % 360 + 360) % 360, 0.5);

        // the delete handle on the turned top-left corner
        tap(overlay, cx + 40 + 5, cy - 60 - 5);
        // After the quarter turn and doubling, the unturned top-left corner (-60, -40) maps to
        // (+40, -60), and the tap adds the 5 px padding outward; the sticker is removed and
        // nothing stays selected.
        assertNull(overlay.getSelectedHighlightView());
        // The former centre now selects nothing, which shows the sticker was deleted and not just
        // deselected.
        tap(overlay, cx, cy);
        assertNull(overlay.getSelectedHighlightView());
    }

    @Test
    public void leavingTheScreenLetsGoOfItsStickers() throws Exception {
        returnSticker(60, 40);
        // Reads StickerHelper's private static "overlays" list by reflection; it must hold the
        // placed sticker while the screen lives and be empty after destroy.
        Field overlays = StickerHelper.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        assertFalse(((List<?>) overlays.get(null)).isEmpty());
        controller.pause().stop().destroy();
        assertTrue(((List<?>) overlays.get(null)).isEmpty());
    }

    @Test
    public void saveKeepsThePhotoAsShownWhenSaveWasTapped() throws IOException {
        List<Runnable> background = new ArrayList<>();
        // Background work is collected instead of run, so the save stays pending while the photo
        // is changed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.btnRight).performClick();
        // the photo changes while the save still waits for its thread
        activity.editor.setSourceImage(writePng("main.png", 50, 50, Color.GREEN));
        // The queued save runs only now, and idling then delivers its main-thread step that starts
        // the share screen.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        String name = shadowOf(activity).getNextStartedActivity().getStringExtra("saveName");
        // The saved file is still blue, not the green of the new source, so the save works on what
        // was shown when it was tapped.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(ImageUtils.imgDir + File.separator + name).getPixel(10, 10));
    }

    @Test
    public void oversizedStickerIsShrunkToHalfTheView() throws IOException {
        // 800x400 in a 320 px square: ratio min(0.4, 0.8) halved, 160x80
        RectF r = returnSticker(800, 400).getDrawRect();
        // Width half the view and height a quarter keep the 2:1 shape, and the sticker is centred
        // vertically.
        assertEquals(overlay.getWidth() / 2f, r.width(), 1);
        assertEquals(overlay.getWidth() / 4f, r.height(), 1);
        assertEquals(overlay.getHeight() / 2f, r.centerY(), 1);
    }

    @Test
    public void shareAndBlurSaveTheCaptureAndOpenTheirScreens() throws IOException {
        activity.findViewById(R.id.btnRight).performClick();
        // The inline executor has finished the save; idling runs the posted step that starts the
        // share screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("saveName");
        // The saved name is digits followed by .png.
        assertTrue(name.matches("\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.imgDir + File.separator + name);
        assertEquals(Color.BLUE, saved.getPixel(10, 10));
        // The saved image is as wide as mainLayout, so it is a capture of that layout.
        assertEquals(activity.findViewById(R.id.mainLayout).getWidth(), saved.getWidth());

        // OnClickBlur is expected to write the current picture to tempDir/main.png before starting
        // BlureActivity for a result.
        activity.OnClickBlur(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent blur = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BlureActivity.class.getName(), blur.getComponent().getClassName());
        Bitmap main = BitmapFactory.decodeFile(ImageUtils.tempDir + "/main.png");
        assertEquals(Color.BLUE, main.getPixel(10, 10));
        // what the blur screen saves over main.png comes back on request 195
        writePng("main.png", 50, 50, Color.GREEN);
        // The result carries no data, so the new picture must come from re-reading main.png.
        shadowOf(activity).receiveResult(blur, Activity.RESULT_OK, null);
        ImageView src = activity.findViewById(R.id.imageSrc);
        assertEquals(Color.GREEN, ((BitmapDrawable) src.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void textFromTheTextScreenIsPlacedAsASticker() {
        activity.OnClickText(null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The text screen is built from the very intent the sticker screen started, so it sees the
        // same extras.
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, asked).setup().get();
        ((TextView) text.findViewById(R.id.textInput)).setText("Hello");
        text.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The text screen's own result code is passed back, so a cancelled text screen would also
        // be forwarded.
        shadowOf(activity).receiveResult(asked, shadowOf(text).getResultCode(), null);
        // The text screen writes tempDir/save.png, and the placed sticker is expected at that
        // image's natural width.
        int width = BitmapFactory.decodeFile(ImageUtils.tempDir + "/save.png").getWidth();
        assertEquals(width, overlay.getSelectedHighlightView().getDrawRect().width(), 1);
    }
}
