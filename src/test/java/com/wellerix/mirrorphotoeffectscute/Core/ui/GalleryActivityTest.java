/*
 * Robolectric tests of the gallery screen against a local MediaStore image table. setUp writes two
 * PNGs and stores their rows out of _id order. It registers the table under MediaStore's authority
 * and gives each test a fresh Picasso. open builds the screen and settles threads and the main
 * looper until two cells exist. The tests check the newest-first order and the thumbnail size, and
 * they check that the loader thread ends. They also check that a tap opens the mirror screen when
 * "fromMain" is set and otherwise returns the path.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.gallery.GalleryAdapter;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File older, newer;
    private GridView grid;

    /**
     * MediaStore's image table: rows (_data, _id), sorted only when asked to sort by _id.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees what setUp stores; each row is
         * {path as String, id as Long}, and setUp clears it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<Object[]> sorted = new ArrayList<>(rows);
            // The rows are sorted only when the sort argument is exactly "_id". Anything else,
            // such as a descending clause or null, returns the stored order.
            if (MediaStore.Images.Media._ID.equals(sort)) {
                // Ids are read as Long, so a row with another type in the second slot would throw
                // ClassCastException during the query.
                sorted.sort(Comparator.comparingLong(r -> (Long) r[1]));
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (Object[] r : sorted) {
                cursor.addRow(r);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        older = PngFiles.writePng("older.png", 40, 40);
        newer = PngFiles.writePng("newer.png", 40, 40);
        MediaProvider.rows.clear();
        // stored out of _id order: only the query's sort puts them right
        MediaProvider.rows.add(new Object[]{newer.getPath(), 9L});
        MediaProvider.rows.add(new Object[]{older.getPath(), 3L});
        // Registered under MediaStore.AUTHORITY, so queries on MediaStore image URIs reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // the manifest's Picasso provider, as the system would start it; Robolectric ends each
        // test's background threads, so each test gets its own Picasso
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clearing Picasso's static singleton field means the next Picasso use builds a new
        // instance in this test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** Lets the loader thread, Picasso's threads and their posts to the main thread run. */
    private static void settle() throws InterruptedException {
        // The real sleep gives other threads time to run, and idleFor then advances the main
        // looper 50 ms so their posts are handled.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Activity open(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.gridGallery);
        // Up to 100 rounds until the grid shows two cells; if they never appear, the assertions
        // below fail instead of hanging.
        for (int i = 0; i < 100 && grid.getChildCount() < 2; i++) {
            settle();
        }
        return activity;
    }

    private static int thumbWidth(ImageView thumb) {
        return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void listsImagesNewestFirstAsThumbnailsAndOpensTheTappedOneInTheMirror() throws Exception {
        Activity activity = open(new Intent().putExtra("fromMain", 1));
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // The newer id comes first, the reverse of the ascending order the sorted query gives.
        assertEquals(newer.getPath(), adapter.getItem(0).path);
        assertEquals(older.getPath(), adapter.getItem(1).path);

        // Picasso decodes the file off the main thread and hands the thumbnail back
        // (the placeholder is smaller than the cell)
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.imgQueue);
        // Up to 250 rounds until the decoded thumbnail is as wide as its ImageView; the
        // placeholder is smaller, so equal widths mean Picasso delivered.
        for (int i = 0; i < 250 && thumbWidth(thumb) != thumb.getWidth(); i++) {
            settle();
        }
        assertEquals(thumb.getWidth(), thumbWidth(thumb));
        assertEquals(thumb.getHeight(), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());

        // Position 1 is the older image, so the path sent to the mirror screen must be older's.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getPath(), started.getStringExtra("path"));
    }

    private static boolean loaderAlive() {
        // Looks at every live thread for one whose class is nested in GalleryActivity (its name
        // starts with "GalleryActivity$"), which is how the loader thread is recognised.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(GalleryActivity.class.getName() + "$"));
    }

    @Test
    public void theLoaderThreadEndsOnceTheListIsShown() throws Exception {
        open(new Intent());
        // Polls for up to about a second of sleeps for the loader to end before asserting it has.
        for (int i = 0; i < 100 && loaderAlive(); i++) {
            Thread.sleep(10);
        }
        assertFalse(loaderAlive());
    }

    @Test
    public void pickerModeReturnsTheTappedPath() throws Exception {
        // With no "fromMain" the screen is a picker, so a tap finishes it with the path under
        // "idRes" and starts nothing.
        Activity activity = open(new Intent());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(newer.getPath(), shadowOf(activity).getResultIntent().getStringExtra("idRes"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
