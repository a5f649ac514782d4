package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;
import com.wellerix.mirrorphotoeffectscute.View.customView.SelectableHighlight;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = EditorTestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddStickerActivityTest {
    private AddStickerActivity activity;

    static String writePng(String dir, String name, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        new File(dir).mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the platform starts the manifest's providers; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
        String photo = writePng(ImageUtils.tempDir, "photo.png", 200, 200, Color.BLUE);
        activity = Robolectric.buildActivity(AddStickerActivity.class,
                new Intent().putExtra("path", photo)).setup().get();
    }

    private MyImageViewDrawableOverlay overlay() {
        return activity.findViewById(R.id.drawable_overlay);
    }

    @Test
    public void filterTapLaysTheOverlayAtTheSlidersAlpha() {
        activity.OnClickFilter(null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbs = activity.findViewById(R.id.thumbRecycler);
        thumbs.getChildAt(3).performClick();

        ImageView filter = activity.findViewById(R.id.filterImg);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(102, filter.getImageAlpha());
        int expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter3).getPixel(0, 0);
        assertEquals(expected, ((BitmapDrawable) filter.getDrawable()).getBitmap().getPixel(5, 5));

        ((SeekBar) activity.findViewById(R.id.alphaFilter)).setProgress(200);
        assertEquals(200, filter.getImageAlpha());
    }

    @Test
    public void backWithThePanelOpenClosesThePanelAndKeepsTheScreen() {
        activity.OnClickFilter(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutFilter).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnedStickerIsSelectedMovedByDragAndDeletedByItsHandle() throws IOException {
        String sticker = writePng(ImageUtils.tempDir, "sticker.png", 60, 40, Color.RED);
        activity.OnClickSticker(null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("idRes", sticker));

        MyImageViewDrawableOverlay overlay = overlay();
        SelectableHighlight h = overlay.getSelectedHighlightView();
        assertNotNull(h);
        RectF r = h.getDrawRect();
        assertEquals(overlay.getWidth() / 2f, r.centerX(), 1);
        assertEquals(60, r.width(), 1);

        touch(overlay, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(overlay, MotionEvent.ACTION_MOVE, r.centerX() + 30, r.centerY() + 20);
        touch(overlay, MotionEvent.ACTION_UP, r.centerX() + 30, r.centerY() + 20);
        RectF moved = h.getDrawRect();
        assertEquals(r.left + 30, moved.left, 0.5);
        assertEquals(r.top + 20, moved.top, 0.5);

        touch(overlay, MotionEvent.ACTION_DOWN, moved.left - 5, moved.top - 5);
        touch(overlay, MotionEvent.ACTION_UP, moved.left - 5, moved.top - 5);
        assertNull(overlay.getSelectedHighlightView());
        touch(overlay, MotionEvent.ACTION_DOWN, moved.centerX(), moved.centerY());
        touch(overlay, MotionEvent.ACTION_UP, moved.centerX(), moved.centerY());
        assertNull(overlay.getSelectedHighlightView());
    }

    @Test
    public void shareSavesATimestampedImageAndOpensShareWithItsName() {
        File[] before = new File(ImageUtils.imgDir).listFiles();
        activity.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("saveName");
        assertTrue(name.matches("\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.imgDir + File.separator + name);
        assertEquals(activity.findViewById(R.id.mainLayout).getWidth(), saved.getWidth());
        assertEquals(before == null ? 1 : before.length + 1, new File(ImageUtils.imgDir).listFiles().length);

        activity.OnClickBlur(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent blur = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BlureActivity.class.getName(), blur.getComponent().getClassName());
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(ImageUtils.tempDir + "/main.png").getPixel(10, 10));
    }
}
