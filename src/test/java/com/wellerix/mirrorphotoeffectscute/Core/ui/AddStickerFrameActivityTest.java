/*
 * Tests the frame flow end to end against the local content server. FrameDetailActivity gets a
 * frame list with thumbnail and full-image URL prefixes. Tapping its first frame starts
 * AddStickerFrameActivity, which downloads the gold frame and opens the gallery picker. A returned
 * photo is cropped square, the second frame replaces the first, and saving hands a timestamp-named
 * PNG to the share screen. frameCorner reads a pixel inside the frame border, so it tells the
 * loaded frame apart.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.ImageUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddStickerFrameActivityTest extends ContentServiceTestBase {
    /**
     * Colours the two frame files served from the content directory are expected to show in their
     * borders.
     */
    private static final int GOLD = Color.rgb(0xFF, 0xC1, 0x07);
    private static final int WOOD = Color.rgb(0x8D, 0x6E, 0x63);

    private static int frameCorner(AddStickerFrameActivity screen) {
        // Pixel (1, 1) lies in the frame's border, which is not covered by the photo.
        return ((BitmapDrawable) screen.frameView.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void tappedFrameFramesThePickedPhotoSwapsFramesAndSavesForSharing() throws Exception {
        String files = "http://127.0.0.1:" + server.getPort() + "/files/";
        Intent list = new Intent().putExtra("name", "Classic").putExtra("preFixThum", files + "thumb_")
                .putExtra("preFix", files + "full_")
                .putStringArrayListExtra("framedata", new ArrayList<>(Arrays.asList("classic_gold.png", "classic_wood.png")));
        FrameDetailActivity frames = Robolectric.buildActivity(FrameDetailActivity.class, list).setup().get();
        // Position 0 is classic_gold.png, which is joined to the "preFix" URL for the full image.
        frames.gridView.performItemClick(null, 0, 0);
        // The editor is started only after the frame has been fetched, so the test polls instead
        // of reading the next started activity at once.
        waitFor(() -> shadowOf(frames).peekNextStartedActivity() != null);
        AddStickerFrameActivity screen = Robolectric.buildActivity(AddStickerFrameActivity.class,
                shadowOf(frames).getNextStartedActivity()).setup().get();
        assertEquals(GOLD, frameCorner(screen));

        // the picker opens with the screen; a landscape photo is cropped to its middle square
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        // Without "fromMain" the gallery acts as a picker and returns a path instead of opening
        // another screen.
        assertFalse(pick.hasExtra("fromMain"));
        File photo = PngFiles.writePng("frame_photo.png", 300, 200);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("idRes", photo.getPath()));
        Bitmap square = ((BitmapDrawable) screen.photoView.getDrawable()).getBitmap();
        // 300x200 cropped to its middle square keeps the shorter side, so 200x200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        screen.gridView.performItemClick(null, 1, 0);
        // The second frame loads asynchronously; polling waits until the corner shows wood.
        waitFor(() -> frameCorner(screen) == WOOD);

        long before = System.currentTimeMillis();
        screen.findViewById(R.id.btnRight).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("saveName");
        // The name is the save time in milliseconds, so it cannot be earlier than the time read
        // before the click.
        assertTrue(Long.parseLong(name.replace(".png", "")) >= before);
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.imgDir + File.separator + name);
        int w = saved.getWidth();
        assertEquals(w, saved.getHeight());
        // w/20 on the middle row lies in the frame's left border; the other three points fall
        // inside the photo area.
        assertEquals(WOOD, saved.getPixel(w / 20, w / 2));
        assertEquals(Color.GREEN, saved.getPixel(w / 4, w / 4));
        assertEquals(Color.RED, saved.getPixel(w / 4, 3 * w / 4));
        assertEquals(Color.BLUE, saved.getPixel(3 * w / 4, w / 2));
    }
}
