/*
 * Drives MirrorActivity under Robolectric with a generated 60 x 40 photo. It checks that the style
 * buttons select one at a time and that each frame shows the matching flip. It also checks that
 * gestures on one frame move the other frames mirrored, and that finishing saves the layout and
 * starts AddStickerActivity. setUp writes the photo and builds a fresh activity before every test.
 * settle advances the main looper so posted work runs before assertions. Colours are read through
 * shownPixel and positions through shownAt, which uses each frame's public matrix.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;

import java.io.File;
import java.time.Duration;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {
    /**
     * The twelve style buttons in order, so index i holds style i + 1; the selection loop relies
     * on this for its failure message.
     */
    private static final int[] STYLES = {R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5,
            R.id.style6, R.id.style7, R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12};
    /**
     * Rebuilt by setUp before each test; the unreadable-photo test replaces it with an activity
     * opened on a missing path.
     */
    private MirrorActivity activity;

    @Before
    public void setUp() throws Exception {
        // 60 x 40: green top-left quarter, red bottom-left, blue right half
        File photo = PngFiles.writePng("photo.png", 60, 40);
        // The "path" extra names the photo file; setup() takes the activity through create, start,
        // resume and visible.
        activity = Robolectric.buildActivity(MirrorActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        // Runs the work posted during launch so frames have their bitmaps and visibility before
        // any test asserts on them.
        settle();
    }

    private void settle() {
        // idleFor moves the paused main looper's clock one second ahead and runs every task that
        // falls due in that span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TouchImageView image(int id) {
        return activity.findViewById(id);
    }

    /**
     * Colour at (x, y) of the bitmap a frame shows. Robolectric's default graphics keep a
     * transformed bitmap's source and matrix rather than its pixels, so the matrix is followed back.
     */
    private static int shownPixel(TouchImageView view, int x, int y) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        ShadowBitmap shadow = shadowOf(bitmap);
        // With no recorded matrix, the bitmap was not built by a transform, so its own pixel is
        // the shown one.
        if (shadow.getCreatedFromMatrix() == null) {
            return bitmap.getPixel(x, y);
        }
        Matrix inverse = new Matrix();
        shadow.getCreatedFromMatrix().invert(inverse);
        // The pixel centre is mapped rather than its corner. If a flip maps x to 60 - x, the
        // corner of column 0 would land on 60, one past the last source column, while the centre
        // 0.5 lands on 59.5 and truncates to 59.
        float[] p = {x + 0.5f, y + 0.5f};
        inverse.mapPoints(p);
        return shadow.getCreatedFromBitmap().getPixel((int) p[0], (int) p[1]);
    }

    /** Which of the four frames show, as a string of 0 and 1. */
    private String shownFrames() {
        String shown = "";
        for (int id : new int[]{R.id.imageSrc1, R.id.imageSrc2, R.id.imageSrc3, R.id.imageSrc4}) {
            // isShown is true only when the view and all of its ancestors are visible, so a frame
            // hidden through its parent also gives 0.
            shown += activity.findViewById(id).isShown() ? "1" : "0";
        }
        return shown;
    }

    @Test
    public void styleClickSelectsOnlyItsViewAndShowsItsTransform() {
        // Before any click, frame 1 shows the photo unflipped, and only the first two frames show.
        assertEquals(Color.GREEN, shownPixel(image(R.id.imageSrc1), 0, 0));
        assertEquals("1100", shownFrames());

        activity.findViewById(R.id.style2).performClick();
        for (int i = 0; i < STYLES.length; i++) {
            // Exactly one button is selected, the one at index 1; the message names the style that
            // failed.
            assertEquals("style" + (i + 1), i == 1, activity.findViewById(STYLES[i]).isSelected());
        }
        // flipped left to right: the green quarter is now top-right, in every frame
        assertEquals(Color.GREEN, shownPixel(image(R.id.imageSrc1), 59, 0));
        // Frame 2's left edge shows the blue half, so frame 2 also holds the flipped photo.
        assertEquals(Color.BLUE, shownPixel(image(R.id.imageSrc2), 0, 0));
        assertEquals("1100", shownFrames());

        activity.findViewById(R.id.style7).performClick();
        assertTrue(activity.findViewById(R.id.style7).isSelected() && !activity.findViewById(R.id.style2).isSelected());
        // flipped top to bottom: green is bottom-left
        assertEquals(Color.GREEN, shownPixel(image(R.id.imageSrc3), 0, 39));
        // The red bottom-left quarter has moved to the top of frame 1.
        assertEquals(Color.RED, shownPixel(image(R.id.imageSrc1), 0, 0));
        // This style uses a top-and-bottom pair, so frames 1 and 3 show.
        assertEquals("1010", shownFrames());

        activity.findViewById(R.id.style12).performClick();
        // rotated 180 degrees: green is bottom-right
        assertEquals(Color.GREEN, shownPixel(image(R.id.imageSrc4), 59, 39));
        // After a 180-degree turn, the blue right half sits on the left, so (0, 0) is blue.
        assertEquals(Color.BLUE, shownPixel(image(R.id.imageSrc4), 0, 0));
        // The four-frame visibility is checked only after the posted work from the click has run.
        settle();
        assertEquals("1111", shownFrames());
    }

    private static float[] shownAt(TouchImageView view, float bx, float by) {
        float[] p = {bx, by};
        // Maps a bitmap point into the frame's view coordinates, giving where that point currently
        // shows.
        view.matrix.mapPoints(p);
        return p;
    }

    /** A touch event with one pointer per (x, y) pair, then a short pause. */
    private static void touch(View view, int action, float... xy) {
        BlureActivityTest.touch(view, action, xy);
        SystemClock.sleep(20);
    }

    /** The bitmap point (10, 10) shows in each frame where the mirror puts it. */
    private void assertMirrored() {
        TouchImageView i1 = image(R.id.imageSrc1);
        // Frame 1's size serves as the mirror axis for all four frames, so the checks assume equal
        // frame sizes.
        int w = i1.getWidth(), h = i1.getHeight();
        float[] p1 = shownAt(i1, 10, 10), p2 = shownAt(image(R.id.imageSrc2), 10, 10),
                p3 = shownAt(image(R.id.imageSrc3), 10, 10), p4 = shownAt(image(R.id.imageSrc4), 10, 10);
        // Frame 2 mirrors frame 1 across its width. For example, with a width of 100, a point at x
        // = 30 in frame 1 must be at x = 70 in frame 2, at the same y.
        assertEquals(w - p1[0], p2[0], 0.01);
        assertEquals(p1[1], p2[1], 0.01);
        // Frame 3 mirrors across the height, and frame 4 mirrors both ways.
        assertEquals(p1[0], p3[0], 0.01);
        assertEquals(h - p1[1], p3[1], 0.01);
        assertEquals(w - p1[0], p4[0], 0.01);
        assertEquals(h - p1[1], p4[1], 0.01);
    }

    @Test
    public void anUnreadablePhotoOpensEmptyAndIgnoresStyles() {
        // The path points to no file, so the activity must open with nothing to show.
        activity = Robolectric.buildActivity(MirrorActivity.class,
                new Intent().putExtra("path", "/gone/photo.png")).setup().get();
        settle();
        // A style click with no photo must not throw.
        activity.findViewById(R.id.style2).performClick();
        // The frame still holds a BitmapDrawable, but it has no bitmap.
        assertEquals(null, ((BitmapDrawable) image(R.id.imageSrc1).getDrawable()).getBitmap());
    }

    @Test
    public void dragOrPinchOnOneFrameMovesTheOthersMirrored() {
        // Frame 4 is dragged below, so a style whose layout has four frames is chosen and settled
        // first.
        activity.findViewById(R.id.style9).performClick();
        settle();
        TouchImageView i1 = image(R.id.imageSrc1), i4 = image(R.id.imageSrc4);
        // View x of bitmap point (10, 10) in frame 1 before the drag.
        float before = shownAt(i1, 10, 10)[0];

        // the bottom-right frame is mirrored both ways: dragging it right moves the master left
        touch(i4, MotionEvent.ACTION_DOWN, 80, 80);
        // A 10 px move to the right on the horizontally mirrored frame 4 becomes a 10 px move to
        // the left on frame 1.
        touch(i4, MotionEvent.ACTION_MOVE, 90, 80);
        touch(i4, MotionEvent.ACTION_UP, 90, 80);
        assertEquals(before - 10, shownAt(i1, 10, 10)[0], 0.01);
        assertMirrored();

        // pinching the master zooms every frame, still mirrored
        touch(i1, MotionEvent.ACTION_DOWN, 60, -40);
        // The pointer index 1 is shifted by 8 into the action's pointer-index bits, marking the
        // second finger going down.
        touch(i1, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 60, -40, 60, 200);
        // Each step spreads the fingers apart vertically. Their distance grows from 240 to 360 px,
        // a 1.5x pinch, and the check accepts anything over 1.1.
        for (int d = 0; d <= 60; d += 10) {
            touch(i1, MotionEvent.ACTION_MOVE, 60, -40 - d, 60, 200 + d);
        }
        touch(i1, MotionEvent.ACTION_POINTER_UP | (1 << 8), 60, -100, 60, 260);
        touch(i1, MotionEvent.ACTION_UP, 60, -100);
        assertTrue(i1.getZoom() > 1.1f);
        // Frame 4 follows frame 1's zoom and stays mirrored.
        assertEquals(i1.getZoom(), i4.getZoom(), 0.01);
        assertMirrored();
    }

    @Test
    public void finishSavesTheLayoutAsTempMirrorPngAndOpensTheEditor() throws Exception {
        File saved = new File(ImageUtils.tempDir, "mirror.png");
        // Deleted first so that the size check reads a file written by this run.
        saved.delete();
        activity.findViewById(R.id.btnRight).performClick();
        Intent started = null;
        // Polls up to 200 times, 20 ms apart (about 4 s). Each round idles the main looper so
        // posted completion work runs, stopping once an activity start is recorded.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(AddStickerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(saved.getPath(), started.getStringExtra("path"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decodes only the PNG's dimensions, not its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        View area = activity.findViewById(R.id.mainLayout);
        // The saved image has exactly mainLayout's size.
        assertEquals(area.getWidth(), size.outWidth);
        assertEquals(area.getHeight(), size.outHeight);
    }
}
