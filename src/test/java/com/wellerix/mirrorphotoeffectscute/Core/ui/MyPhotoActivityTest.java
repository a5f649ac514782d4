/*
 * Tests MyPhotoActivity, the gallery of files in ImageUtils.imgDir. openWith rebuilds that folder
 * with empty files one second apart in age, launches the activity, and waits until the loading
 * dialog closes. The tests check newest-first order and the header rows inserted among the photos,
 * with their span sizes. They also check deleting through the opened photo's result or through the
 * item menu, the empty text, and that loaded items reach the list only after the main looper runs
 * the load's result.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {

    @Before
    public void picasso() {
        // Registers Picasso's provider so that Picasso has its context during these tests.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Saves count photos, photo0 oldest, one second apart, and opens My Photo once they are listed.
     */
    private MyPhotoActivity openWith(int count) throws Exception {
        File dir = new File(ImageUtils.imgDir);
        dir.mkdirs();
        // Removes earlier files so each test starts with exactly count photos.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // Photo i is stamped base + i seconds, so the highest index is newest; with 12 photos,
        // photo11 comes first.
        long base = 1700000000000L;
        for (int i = 0; i < count; i++) {
            File photo = new File(dir, "photo" + i + ".png");
            // The files stay empty; the tests rely only on their names and modification times.
            photo.createNewFile();
            photo.setLastModified(base + i * 1000L);
        }
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        // the loading dialog stays up until the list is filled
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void twelvePhotosNewestFirstWithAnAdRowEveryElevenPositions() throws Exception {
        MyPhotoActivity activity = openWith(12);
        // Twelve photos plus header rows at 0 and 11 give 14 items. Positions 1 to 10 hold photo11
        // down to photo2, and 12 to 13 hold photo1 and photo0.
        assertEquals(14, activity.photos.size());
        assertTrue(activity.photos.get(0).isHeader());
        assertEquals("photo11.png", activity.photos.get(1).getName());
        assertEquals("photo2.png", activity.photos.get(10).getName());
        assertTrue(activity.photos.get(11).isHeader());
        assertEquals("photo0.png", activity.photos.get(13).getName());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // A header spans both grid columns, while a photo takes one.
        assertEquals(2, spans.getSpanSize(11));
        assertEquals(1, spans.getSpanSize(12));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // a tap opens the photo; its deletion there removes the item here
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.background).performClick();
        // The opened screen receives the file name as "saveName".
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("photo11.png", share.getStringExtra("saveName"));
        // Simulates the opened screen returning RESULT_OK with the deleted photo's path. The item
        // is dropped, 14 becomes 13, and photo10 moves up to position 1.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtra("path", activity.photos.get(1).getPath()));
        assertEquals(13, activity.photos.size());
        assertEquals("photo10.png", activity.photos.get(1).getName());
    }

    @Test
    public void menuDeleteRemovesTheFileAndTheItemAndCancelHides() throws Exception {
        MyPhotoActivity activity = openWith(2);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View menu = activity.findViewById(R.id.btnDeletePhoto);
        // With two photos the list is header, photo1, photo0, so position 2 is the oldest photo;
        // its delete icon reveals the btnDeletePhoto menu.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).performClick();
        assertTrue(menu.isShown());
        activity.findViewById(R.id.btnCancel).performClick();
        assertFalse(menu.isShown());

        // The path is read before confirming, because confirming removes the item.
        File oldest = new File(activity.photos.get(2).getPath());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).performClick();
        menu.performClick();
        assertFalse(oldest.exists());
        // Three items become two: the header and the remaining photo.
        assertEquals(2, activity.photos.size());
        assertFalse(menu.isShown());
    }

    @Test
    public void noPhotoFolderYetShowsTheEmptyText() throws Exception {
        openWith(0);
        // The folder is empty after openWith(0), so delete succeeds, and the next launch finds no
        // folder at all.
        assertTrue(new File(ImageUtils.imgDir).delete());
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loading dialog must close even though the folder is missing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void loadedPhotosReachTheListOnlyWhenTheLoadEnds() throws Exception {
        openWith(3);
        List<Runnable> background = new ArrayList<>();
        // Queues AsyncTask background work instead of running it, so the test decides when it
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        background.forEach(Runnable::run);
        // The background part has run, but its result is still queued on the main looper, so the
        // list is empty.
        assertEquals(0, activity.photos.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the queued result: three photos plus one header, and the adapter reports the
        // same count.
        assertEquals(4, activity.photos.size());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void noPhotosShowsTheEmptyText() throws Exception {
        MyPhotoActivity activity = openWith(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
