/*
 * Checks under Robolectric how CustomDialog.Builder fills its dialog. A missing title or message
 * falls back to the rate-the-app texts. Given texts and button labels are shown, and a button with
 * empty text is hidden. A click reaches the listener with its button id and closes the dialog.
 * setUp clears the ad settings before each test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdsManager;
import app.core.R;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private AppCompatActivity activity;
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Empty ad settings for every test; the first test relies on no ad loading.
        AdsManager.getInstance(activity).setSettingsJson("");
    }

    private AlertDialog show(CustomDialog.Builder builder) {
        builder.build().show();
        // ShadowDialog records the last dialog shown. The cast holds only because build produces
        // an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void missingTitleAndMessage_fallBackToRateTexts() {
        // Both null and empty count as missing here: the title is null and the message is empty.
        AlertDialog dialog = show(new CustomDialog.Builder(activity).setTitle(null).setMessage(""));

        assertEquals(activity.getString(R.string.rate_this_app), text(dialog, R.id.myTextViewTitle));
        assertEquals(activity.getString(R.string.rate_me), text(dialog, R.id.myTextViewMessage));
        // No ad could load, so the ad area is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.myNativeAdsLayout).getVisibility());
    }

    @Test
    public void givenTexts_andOnlyButtonsWithText() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        AlertDialog dialog = show(new CustomDialog.Builder(activity).setTitle("Exit").setMessage("Leave now?")
                .setPositiveButton("Yes", listener).setNegativeButton("", listener).setNeutralButton("Later", listener));

        assertEquals("Exit", text(dialog, R.id.myTextViewTitle));
        assertEquals("Leave now?", text(dialog, R.id.myTextViewMessage));
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button was given an empty label, so it is hidden rather than shown blank.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the work the click posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call, so the listener fired once for the neutral button only.
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_NEUTRAL, (int) clicks.get(0));
        // The click also dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }
}
