/*
 * Drives the message list screen over messages kept as JSON in AdsManager. setUp stores two
 * messages built by MessageCenterReceiverTest.message, "first" with type 1 and "second" with type
 * 2. The tests open the list, click rows and menu items, and parse the stored JSON back through
 * stored() to see which messages were marked read. detail() idles the main looper before looking
 * up the dialog by its tag, because the fragment is only added once the queued transaction runs.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;
import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.ads.AdsManager;
import app.dialog.DetailDialogFragment;
import toolimage.editor.data.model.MessageBot;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates manifest providers only when asked; Picasso needs its own at start
        Robolectric.setupContentProvider(PicassoProvider.class);
        AdsManager.getInstance(app).setMessagesJson(new Gson().toJson(Arrays.asList(
                MessageCenterReceiverTest.message("first", 1), MessageCenterReceiverTest.message("second", 2))));
    }

    /**
     * Order follows the stored list, so index 0 is "first" and index 1 "second".
     */
    private List<MessageBot> stored() {
        return new Gson().fromJson(AdsManager.getInstance(app).getMessagesJson(),
                new TypeToken<List<MessageBot>>() {}.getType());
    }

    private static DialogFragment detail(MessageActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Message_detail");
    }

    @Test
    public void listsMessagesOpensOneAndMarksAllRead() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // With two stored messages the empty-state layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.myLayoutNoMessage).getVisibility());
        // the ad header, then the two messages
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out by hand makes the list bind its rows, so view holders can be
        // fetched by position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the second message because position 0 is the ad header.
        TextView title = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.myTextViewTitle);
        assertEquals("second", title.getText().toString());
        // A message not yet read shows a bold title.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        DialogFragment dialog = detail(activity);
        assertNotNull(dialog);
        TextView dialogTitle = dialog.getDialog().findViewById(R.id.myTextViewTitle);
        assertEquals("second", dialogTitle.getText().toString());
        // description type 1 is HTML
        TextView description = dialog.getDialog().findViewById(R.id.myTextViewDes);
        assertEquals("Hi there", description.getText().toString());
        // Opening "second" marks only that one read in storage; "first" stays unread until the
        // mark-all item.
        assertFalse(stored().get(0).isRead());
        assertTrue(stored().get(1).isRead());

        // Mark-all sets every stored message read and shows the confirmation toast.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_mark));
        assertTrue(stored().get(0).isRead());
        assertEquals(app.getString(R.string.mark_all_message_as_read), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAdRowIsHiddenAndADetailWithoutMessageClosesItself() {
        // no ad settings stored: every ad source fails
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Idling lets the failing ad sources report back before the header row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Once every source failed, the header row's ad layout is gone.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.myNativeAdsLayout).getVisibility());

        // A detail dialog given no message dismisses itself, so after the looper runs no fragment
        // remains under its tag.
        DetailDialogFragment.newInstance(null).show(activity.getSupportFragmentManager(), "empty");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("empty"));
    }

    @Test
    public void actionButtonReturnsToMainWithTheMessage() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // onItemClick takes a message index, not an adapter position: 0 opens "first" with no
        // header offset.
        activity.onItemClick(0);
        // The action button starts MainActivity with the message and the from-message flag, and
        // finishes this screen.
        detail(activity).getDialog().findViewById(R.id.myButtonAction).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("first", ((MessageBot) next.getParcelableExtra("MessageData")).getTitle());
        assertTrue(next.getBooleanExtra("Message_action_from_message", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationMessageOpensItsDetailOnResume() {
        // A message in the starting intent, as a notification tap sends, is opened in the detail
        // dialog on resume and marked read, and the intent's extras are cleared afterwards.
        Intent intent = new Intent(app, MessageActivity.class)
                .putExtra("MessageData", MessageCenterReceiverTest.message("first", 1));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        TextView title = detail(activity).getDialog().findViewById(R.id.myTextViewTitle);
        assertEquals("first", title.getText().toString());
        assertTrue(stored().get(0).isRead());
        assertNull(activity.getIntent().getExtras());
    }

    @Test
    public void emptyHistoryShowsNoMessageAndHomeFinishes() {
        // With an empty JSON string nothing is listed: the empty layout shows, mark-all toasts the
        // no-message text, and home finishes without starting another screen.
        AdsManager.getInstance(app).setMessagesJson("");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myLayoutNoMessage).getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_mark));
        assertEquals(app.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
