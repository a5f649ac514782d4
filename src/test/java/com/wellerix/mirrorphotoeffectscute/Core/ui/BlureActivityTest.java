/*
 * Robolectric tests of the blur screen, with native graphics so pixels are real. setUp writes a
 * 200x200 image whose left half is black and right half white to tempDir/main.png before the
 * activity is built, because the screen loads that file. The tests check that blur presets spread
 * the black–white edge more as they grow. They check that the photo on top moves by drag, grows by
 * pinch and survives a tap on its corner. A last test checks that saving overwrites main.png and
 * returns RESULT_OK. touch builds multi-finger MotionEvents and is also used by
 * AddStickerActivityTest.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.StickerView;
import com.wellerix.mirrorphotoeffectscute.View.customView.TouchHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlureActivityTest {
    private BlureActivity activity;

    @Before
    public void setUp() throws Exception {
        // left half black, right half white
        Bitmap main = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        main.eraseColor(Color.WHITE);
        // Only the 100 left columns turn black, so the edge runs down x = 100 of the source.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) main.setPixel(x, y, Color.BLACK);
        new File(ImageUtils.tempDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(ImageUtils.tempDir + "/main.png")) {
            main.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity must be built after main.png is written, since it reads that file when it
        // starts.
        activity = Robolectric.buildActivity(BlureActivity.class).setup().get();
    }

    private int background(int x) {
        ImageView bg = activity.findViewById(R.id.background);
        // Reads the red channel of the background bitmap on row 50; for grey values it gives
        // brightness, 0 for black and 255 for white.
        return Color.red(((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(x, 50));
    }

    @Test
    public void presetsBlurTheBackgroundMoreAsTheyGrow() {
        activity.OnClickBlur1(null);
        int nearEdge = background(48);
        // Column 48 is treated as near the edge: a blur there must give a grey strictly between
        // pure black and pure white.
        assertTrue(nearEdge > 0 && nearEdge < 255);
        int away = background(30);
        activity.OnClickBlur5(null);
        // A stronger preset pulls more white in from farther away, so column 30 must get brighter
        // than under the first preset.
        assertTrue(background(30) > away);
    }

    /** Sends one touch event with a finger at each (x, y) pair. */
    static void touch(View v, int action, float... xy) {
        // Each finger needs an x and a y; integer division drops a lone trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n-1 in the order of the pairs, so a second pair is finger 1.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time are the same, so every event looks like a fresh gesture to
        // time-based logic.
        long t = SystemClock.uptimeMillis();
        // The zeros and ones after the coordinates are metaState, buttonState, x and y precision
        // 1, deviceId, edgeFlags, source and flags. The event goes straight to dispatchTouchEvent,
        // so the view's own touch handling runs.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static int pixel(View v, int x, int y) {
        // Renders the view into a bitmap and reads one pixel, so checks see what is drawn and not
        // the view's internal state.
        return ImageUtils.captureView(v).getPixel(x, y);
    }

    @Test
    public void photoOnTopMovesByDragAndGrowsByPinch() {
        // Child 1 of the wrapper is the view that draws the movable photo above the background.
        View sticker = ((ViewGroup) activity.findViewById(R.id.photoSortWrapper)).getChildAt(1);
        activity.OnClickNone(null);
        // 200 px photo centred in the 320 px square: its left edge at 60
        assertEquals(Color.BLACK, pixel(sticker, 65, 160));

        touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
        // A 20 px drag moves the left edge from 60 to 80, so 65 is no longer black and 85 is.
        touch(sticker, MotionEvent.ACTION_MOVE, 180, 160);
        touch(sticker, MotionEvent.ACTION_UP, 180, 160);
        assertNotEquals(Color.BLACK, pixel(sticker, 65, 160));
        assertEquals(Color.BLACK, pixel(sticker, 85, 160));

        // fingers 40 px apart move to 80 px apart: twice the size, about the same centre
        touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
        // POINTER_DOWN with index 1 shifted into the action adds finger 1 at 200 while finger 0
        // stays at 160.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 160, 200, 160);
        // Both fingers spread from a 40 px gap to an 80 px gap around the same midpoint, 180.
        touch(sticker, MotionEvent.ACTION_MOVE, 140, 160, 220, 160);
        touch(sticker, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 160, 220, 160);
        touch(sticker, MotionEvent.ACTION_UP, 140, 160);
        // After the drag the photo spans 80 to 280 with its centre at 180; doubling around 180
        // gives -20 to 380. So 5 lies in the black half and 315 in the white half.
        assertEquals(Color.BLACK, pixel(sticker, 5, 160));
        assertEquals(Color.WHITE, pixel(sticker, 315, 160));
    }

    @Test
    public void aTouchOnThePhotosCornerKeepsThePhoto() {
        StickerView sticker = (StickerView) ((ViewGroup) activity.findViewById(R.id.photoSortWrapper)).getChildAt(1);
        activity.OnClickNone(null);
        // the photo's top-left corner is at 60, 60: where a close icon would be
        touch(sticker, MotionEvent.ACTION_DOWN, 62, 62);
        assertEquals(Color.BLACK, pixel(sticker, 65, 160));
        touch(sticker, MotionEvent.ACTION_UP, 62, 62);
        // a touch that finds no photo selects none
        sticker.selectItem(null, new TouchHandler.TouchPoint());
        assertEquals(Color.BLACK, pixel(sticker, 65, 160));
    }

    @Test
    public void saveOverwritesMainPngWithTheSquareAndReturnsOk() {
        // The save's background work runs inline, and idling delivers the step that finishes the
        // screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap after = BitmapFactory.decodeFile(ImageUtils.tempDir + "/main.png");
        // The saved square is as wide as the screen, not the 200 px source.
        assertEquals(ImageUtils.getScreenWidth(activity), after.getWidth());
        ImageView bg = activity.findViewById(R.id.background);
        // the corner shows the blurred background, not the photo on top
        assertEquals(((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(0, 0), after.getPixel(0, 0));
    }
}
