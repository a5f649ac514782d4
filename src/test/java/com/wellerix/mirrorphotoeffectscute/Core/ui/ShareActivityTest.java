/*
 * Tests ShareActivity, which shows a photo named by the "saveName" extra. open writes a small real
 * PNG into ImageUtils.imgDir and launches the activity with only its name. The tests check that
 * deletion waits for confirmation and then returns the path, that a missing photo opens with an
 * empty image, and that the live-wallpaper button stores the path and starts the system preview.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.liveWall.LiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity open(File photo) throws Exception {
        new File(ImageUtils.imgDir).mkdirs();
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // A real 30 x 20 PNG, so the activity can decode it.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Only the name is passed, so callers place the photo in ImageUtils.imgDir.
        Intent intent = new Intent().putExtra("saveName", photo.getName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndReturnsItsPath() throws Exception {
        File photo = new File(ImageUtils.imgDir, "delete.png");
        ShareActivity activity = open(photo);
        activity.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Until the confirm button is pressed, the file stays and the activity stays open.
        assertTrue(photo.exists());
        assertFalse(activity.isFinishing());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the button posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result's "path" extra is the same one MyPhotoActivityTest feeds back to drop the
        // deleted item.
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPhotoOpensWithAnEmptyImage() {
        Intent intent = new Intent().putExtra("saveName", "gone.png");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        // The image view still holds a BitmapDrawable, but it has no bitmap.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void liveWallpaperStoresThePathAndAsksForThePreview() throws Exception {
        File photo = new File(ImageUtils.imgDir, "wall.png");
        ShareActivity activity = open(photo);
        activity.findViewById(R.id.btnWallPaper).performClick();

        // The path is saved under key "PATH" in preferences "PATH_WALL".
        assertEquals(photo.getPath(), activity.getSharedPreferences("PATH_WALL", Context.MODE_PRIVATE).getString("PATH", null));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The preview names LiveWallpaper as the wallpaper component.
        assertEquals(LiveWallpaper.class.getName(), wallpaper.getClassName());
    }
}
