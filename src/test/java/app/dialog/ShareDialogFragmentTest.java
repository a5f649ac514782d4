/*
 * Checks ShareDialogFragment under Robolectric in three cases. With read permission, an image
 * payload shows its decoded preview, and tapping a share target sends an ACTION_SEND intent
 * carrying a FileProvider uri with read access. Without permission, only a toast shows and tapping
 * a target starts nothing. With a text payload, the recommendation list shows six stored house ads
 * and skips an excluded id. The image tests write their own PNG under external storage, and every
 * test shows the fragment by idling the main looper.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ads.AdsManager;
import app.core.R;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void providers() {
        // Picasso.get() takes its context from PicassoProvider, and Robolectric does not start
        // content providers on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private File savePhoto() throws Exception {
        // this test's own storage root: ImageUtils' paths keep the root of the first test that loaded it
        File dir = new File(Environment.getExternalStorageDirectory(), "MirrorImage/img");
        // mkdirs creates both folders. Its result is ignored because the folders may already
        // exist.
        dir.mkdirs();
        File photo = new File(dir, "share.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // A 20×10 PNG, so the preview check below can look for an intrinsic width of 20.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return photo;
    }

    private Dialog show(FragmentActivity activity, ShareDialogFragment.ShareType type, String payload) {
        ShareDialogFragment fragment = ShareDialogFragment.newInstance(type, payload);
        fragment.show(activity.getSupportFragmentManager(), "Share");
        // Idling runs the fragment transaction, so getDialog returns the created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog();
    }

    @Test
    public void imagePreviewLoadsAndFacebookGetsTheFile() throws Exception {
        // Granted before the dialog opens, because the permission is checked at that point, as the
        // toast test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = savePhoto();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = show(activity, ShareDialogFragment.ShareType.IMAGE, photo.getPath());

        ImageView preview = dialog.findViewById(R.id.myImageViewPreview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.myLayoutAudioPreview).getVisibility());
        // Polls at most 100 times, which is about 2 s of real sleep and 5 s of looper time, until
        // Picasso has set a drawable.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            // Picasso decodes on its own threads and hands results over in 200 ms batches
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A width of 20 matches the saved bitmap.
        assertEquals(20, preview.getDrawable().getIntrinsicWidth());

        dialog.findViewById(R.id.myShareLayoutFacebook).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent is bound to a single app package.
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri comes from the app's FileProvider, whose authority is the package name plus
        // ".fileprovider", rather than a raw file path.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/MirrorImage/img/share.png"));
        // The read-grant flag lets the receiving app open the uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withoutReadPermissionOnlyAToastShows() throws Exception {
        File photo = savePhoto();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = show(activity, ShareDialogFragment.ShareType.IMAGE, photo.getPath());
        // The toast appears as the dialog opens, and the preview stays empty.
        assertEquals(app.getString(R.string.check_permission), ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) dialog.findViewById(R.id.myImageViewPreview)).getDrawable());

        dialog.findViewById(R.id.myShareLayoutWhatsapp).performClick();
        // Without permission, tapping a share target starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recommendsSixStoredAppsLessTheExcluded() {
        // Builds JSON for ten ads with ids app0 to app9 and titles "App 0" to "App 9".
        StringBuilder ads = new StringBuilder("{\"models\":[");
        for (int i = 0; i < 10; i++) {
            // A comma goes before every entry except the first.
            ads.append(i == 0 ? "" : ",").append("{\"id\":\"app").append(i).append("\",\"title\":\"App ").append(i).append("\"}");
        }
        AdsManager.getInstance(app).setDudeJson(ads.append("]}").toString());
        AdsManager.getInstance(app).setSettingsJson("{\"recommendEnabled\":true}");
        // Marks app3 as excluded, which leaves nine candidate ads, of which six are expected.
        app.getSharedPreferences("action_helper", 0).edit().putString("excluded_ids", "app3").commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = show(activity, ShareDialogFragment.ShareType.TEXT, "hi");

        LinearLayout recommended = dialog.findViewById(R.id.myLayoutRecoment);
        assertEquals(View.VISIBLE, recommended.getVisibility());
        // the heading and six of the nine left
        assertEquals(7, recommended.getChildCount());
        // Children 1 to 6 are the rows after the heading, and none of them may be the excluded
        // app.
        for (int i = 1; i < 7; i++) {
            TextView title = recommended.getChildAt(i).findViewById(R.id.myTextViewRecommendTitle);
            assertNotEquals("App 3", title.getText().toString());
        }
        // Clears the settings so the enabled recommendations do not carry into other tests that
        // share the AdsManager instance.
        AdsManager.getInstance(app).setSettingsJson("");
    }
}
