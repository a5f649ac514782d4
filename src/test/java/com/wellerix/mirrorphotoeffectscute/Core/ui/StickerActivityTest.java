/*
 * Drives the sticker picker against the content service from ContentServiceTestBase, whose server
 * and CONTENT folder the tests use directly. loaded() builds the activity and waits until its
 * category strip holds two tabs; each test then follows one path. A grid click downloads the
 * sticker and finishes with its path, a server stopped after loading gives a toast and leaves the
 * screen open, and a server stopped before start gives an error dialog whose negative button
 * finishes it. Every wait on a result goes through waitFor rather than a single looper idle.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import adapters.FrameAdapter;
import app.media.CryptoUtil;
import app.media.ImageUtils;

public class StickerActivityTest extends ContentServiceTestBase {

    private StickerActivity loaded() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Two tabs are what the served categories give; waiting on them means the first category's
        // grid is filled before any test reads its adapter.
        waitFor(() -> activity.categoryLayout.getChildCount() == 2);
        return activity;
    }

    @Test
    public void showsFirstCategorySwitchesTabAndReturnsDownloadedSticker() throws Exception {
        StickerActivity activity = loaded();
        FrameAdapter hearts = (FrameAdapter) activity.gridView.getAdapter();
        // The first category is shown without any click and holds two stickers.
        assertEquals(2, hearts.getCount());
        assertEquals("st_heart_red.png", hearts.getItem(0));

        // Clicking the second tab puts a new adapter on the grid, so it is read again instead of
        // reusing hearts.
        activity.categoryLayout.getChildAt(1).performClick();
        FrameAdapter stars = (FrameAdapter) activity.gridView.getAdapter();
        assertEquals(3, stars.getCount());
        assertEquals("st_star_blue.png", stars.getItem(1));

        // Position 1 of the second category is st_star_blue.png; a null view is passed because the
        // item listener needs only the position here.
        activity.gridView.performItemClick(null, 1, 0);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("idRes");
        // The saved file sits in ImageUtils.emoDir under the MD5 of base URL plus file name, so
        // one sticker always maps to one path, and its bytes must equal the served file.
        assertEquals(new File(ImageUtils.emoDir, CryptoUtil.md5(stars.getBaseUrl() + "st_star_blue.png")).getPath(), path);
        assertArrayEquals(Files.readAllBytes(new File(CONTENT, "files/st_star_blue.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void failedDownloadToastsAndStays() throws Exception {
        StickerActivity activity = loaded();
        // Stopping the server after the categories arrived leaves the grid filled but makes the
        // item download fail.
        server.stop();
        activity.gridView.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download fail...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAnswerShowsErrorDialogWhoseExitFinishes() throws Exception {
        // Stopping before the build makes the category request itself fail, which is what brings
        // up the dialog.
        server.stop();
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No tab was ever added because the category list never arrived.
        assertEquals(0, activity.categoryLayout.getChildCount());
    }
}
