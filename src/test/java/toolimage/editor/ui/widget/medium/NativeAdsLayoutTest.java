/*
 * Tests how NativeAdsLayout chooses and runs its ad sources from the settings and dude JSON stored
 * in AdsManager. settings() builds the settings JSON with one flag per source, newLayout attaches
 * a listener that records "success" or "failed" in results, and queueAfterLoad calls loadAd and
 * copies the private adTypeQueue of NativeAdsLoaderLayout by reflection. The queue holds source
 * numbers 0 to 3 in trying order: 0 follows the nativeEnabled or bannerEnabled flag, 1 and 2 the
 * next two enabled flags, and 3 the stored house ads. The tests check that order and what the
 * layout shows when the chain fails or ends on a house ad.
 */
package toolimage.editor.ui.widget.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ads.AdsManager;
import app.ads.R;
import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.AdTheme;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsLayoutTest {
    /**
     * Two house ads, a and b, whose tracking URLs carry {SOURCE} and {ADS_TYPE} placeholders that
     * a click fills in.
     */
    private static final String HOUSE_ADS = "{\"models\":["
            + "{\"id\":\"a\",\"title\":\"App A\",\"description\":\"Desc A\",\"callToAction\":\"Get A\",\"rating\":4.5,"
            + "\"trackingUrl\":\"https://ads.example/click?id=a&src={SOURCE}&type={ADS_TYPE}\"},"
            + "{\"id\":\"b\",\"title\":\"App B\",\"description\":\"Desc B\",\"callToAction\":\"Get B\",\"rating\":3,"
            + "\"trackingUrl\":\"https://ads.example/click?id=b&src={SOURCE}&type={ADS_TYPE}\"}]}";

    private Application app;
    /**
     * Filled by the listener in arrival order; JUnit makes a new instance per test, so each test
     * starts with it empty.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Empty strings clear anything an earlier test stored, so no settings or house ads apply
        // unless a test sets them.
        AdsManager.getInstance(app).setSettingsJson("");
        AdsManager.getInstance(app).setDudeJson("");
    }

    /**
     * status 1 is what lets sources 0 and 1 in; the four booleans set, in order, nativeEnabled and
     * bannerEnabled of adIdConfig and the enabled flags of the two following id blocks.
     */
    private static String settings(int status, boolean fbNative, boolean fbBanner, boolean admob, boolean mopub) {
        return "{\"adSettings\":{\"status\":" + status + ",\"mode\":1},"
                + "\"adIdConfig\":{\"nativeEnabled\":" + fbNative + ",\"bannerEnabled\":" + fbBanner
                + ",\"bannerId\":\"fb-banner\",\"ids\":{\"main\":\"fb-main\"}},"
                + "\"admobIds\":{\"enabled\":" + admob + ",\"ids\":{\"main\":\"am-main\"}},"
                + "\"mopubIds\":{\"enabled\":" + mopub + ",\"id\":\"mp\"},"
                + "\"customAdSettings\":{\"status\":1},\"dudeSettings\":{\"count\":2},"
                + "\"customAdIds\":[\"a\",\"b\"],\"customAdEnabled\":true,\"dudeEnabled\":true}";
    }

    private NativeAdsLayout newLayout(AdPlacement placement) {
        // Light theme, white background, and the key "main", which matches the ids maps written by
        // settings().
        NativeAdsLayout layout = new NativeAdsLayout(app, new AdConfig(placement, AdTheme.Light, "main", Color.WHITE));
        layout.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        return layout;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> queueAfterLoad(NativeAdsLayout layout) throws Exception {
        layout.loadAd();
        // The queue is private to the parent class, so it is read by reflection and copied,
        // keeping the returned list apart from later changes to the field.
        Field field = NativeAdsLoaderLayout.class.getDeclaredField("adTypeQueue");
        field.setAccessible(true);
        return new ArrayList<>((List<Integer>) field.get(layout));
    }

    /** Runs the main looper until a result arrives; the house ads load on a background thread. */
    private void awaitResult() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, then it returns even without a result so
        // the assertions report the failure.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void noStoredSettings_failsAndShowsFallback() {
        NativeAdsLayout layout = newLayout(AdPlacement.Medium);
        layout.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        // With no settings the chain fails once, the fallback image shows, and the shimmer is
        // hidden but still takes its space (INVISIBLE).
        assertEquals(Arrays.asList("failed"), results);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.myImageViewAdsHolder).getVisibility());
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(false, layout.isAdLoaded());
    }

    @Test
    public void allSourcesOn_chainEndsInHouseAdWhoseButtonOpensTrackingUrl() throws Exception {
        AdsManager.getInstance(app).setSettingsJson(settings(1, true, true, true, true));
        AdsManager.getInstance(app).setDudeJson(HOUSE_ADS);
        NativeAdsLayout layout = newLayout(AdPlacement.Medium);

        // All four sources are queued, and the single result is a success from the house ad at the
        // end of the chain.
        assertEquals(4, queueAfterLoad(layout).size());
        awaitResult();

        assertEquals(Arrays.asList("success"), results);
        assertTrue(layout.isAdLoaded());
        assertEquals(View.GONE, layout.findViewById(R.id.shimmer_view_container).getVisibility());
        View unit = layout.findViewById(R.id.native_ad_unit);
        String title = ((TextView) unit.findViewById(R.id.primary)).getText().toString();
        // Which of a and b is shown is not fixed, so the id is read back from the title and the
        // other fields are checked against it.
        String id = title.equals("App A") ? "a" : "b";
        assertEquals("Desc " + id.toUpperCase(), ((TextView) unit.findViewById(R.id.body)).getText().toString());
        TextView cta = unit.findViewById(R.id.cta);
        assertEquals("Get " + id.toUpperCase(), cta.getText().toString());

        cta.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A click opens the tracking URL with {SOURCE} replaced by 1 and {ADS_TYPE} by native for
        // this placement.
        assertEquals("https://ads.example/click?id=" + id + "&src=1&type=native", intent.getDataString());
    }

    @Test
    public void queueOrder_followsSettingsAndPlacement() throws Exception {
        AdsManager manager = AdsManager.getInstance(app);
        manager.setDudeJson(HOUSE_ADS);

        // Facebook and AdMob first in either order, then MoPub, then house ads.
        manager.setSettingsJson(settings(1, true, false, true, true));
        Set<List<Integer>> orders = new HashSet<>();
        // Each load orders 0 and 1 at random, so thirty loads miss one of the two orders with a
        // chance of 2 in 2^30; the set must hold exactly those two lists.
        for (int i = 0; i < 30; i++) {
            orders.add(queueAfterLoad(newLayout(AdPlacement.Medium)));
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList(0, 1, 2, 3), Arrays.asList(1, 0, 2, 3))), orders);

        // A Banner takes Facebook only when its banner is enabled, a Medium only when native is.
        assertEquals(Arrays.asList(1, 2, 3), queueAfterLoad(newLayout(AdPlacement.Banner)));
        // Only bannerEnabled on among the flags: a Banner gets 0 then the house ads, a Medium only
        // the house ads.
        manager.setSettingsJson(settings(1, false, true, false, false));
        assertEquals(Arrays.asList(0, 3), queueAfterLoad(newLayout(AdPlacement.Banner)));
        assertEquals(Arrays.asList(3), queueAfterLoad(newLayout(AdPlacement.Medium)));

        // A status other than 1 drops Facebook and AdMob; without stored house ads there is no 3.
        manager.setSettingsJson(settings(0, true, true, true, true));
        manager.setDudeJson("");
        // Status 0 leaves only source 2, and the empty dude JSON removes 3.
        assertEquals(Arrays.asList(2), queueAfterLoad(newLayout(AdPlacement.Medium)));
    }
}
