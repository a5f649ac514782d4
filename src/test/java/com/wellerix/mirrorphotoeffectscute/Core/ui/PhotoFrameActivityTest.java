/*
 * Tests PhotoFrameActivity and FrameDetailActivity against content from the base class's server,
 * using its waitFor, pointAt, server and CONTENT. The first test loads two categories and opens
 * the first in FrameDetailActivity. It then picks the second frame and checks the downloaded file
 * and every extra passed to AddStickerFrameActivity. The second test points the app at a throwaway
 * server whose answer cannot be read. It expects an error AlertDialog, then points back at the
 * regular server and retries through the dialog's positive button.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.wellerix.mirrorphotoeffectscute.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import adapters.CategoryAdapter;
import adapters.FrameAdapter;
import app.media.CryptoUtil;
import app.media.ImageUtils;

public class PhotoFrameActivityTest extends ContentServiceTestBase {

    @Test
    public void listsCategoriesOpensOneAndOpensDownloadedFrame() throws Exception {
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        // Waits until both categories are loaded and the progress dialog is hidden.
        waitFor(() -> activity.frames.size() == 2 && !activity.progressDialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.recyclerFrame);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 1080 x 1920 binds view holders, so position 0 can
        // be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        CategoryAdapter.CategoryViewHolder row =
                (CategoryAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Classic", row.nameView.getText().toString());

        ((View) row.coverImage.getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameDetailActivity.class.getName(), detail.getComponent().getClassName());

        FrameDetailActivity frames = Robolectric.buildActivity(FrameDetailActivity.class, detail).setup().get();
        assertEquals("Classic", frames.titleText.getText().toString());
        FrameAdapter grid = (FrameAdapter) frames.gridView.getAdapter();
        assertEquals(2, grid.getCount());
        String prefix = detail.getStringExtra("preFix");
        // The full-size prefix is the grid's thumbnail base URL with "thumb_" replaced by "full_".
        assertEquals(grid.getBaseUrl().replace("thumb_", "full_"), prefix);

        // Clicks position 1, the second frame, with no view and id 0.
        frames.gridView.performItemClick(null, 1, 0);
        // The download finishes asynchronously, so the test waits until an activity start is
        // recorded.
        waitFor(() -> shadowOf(frames).peekNextStartedActivity() != null);
        Intent edit = shadowOf(frames).getNextStartedActivity();
        assertEquals(AddStickerFrameActivity.class.getName(), edit.getComponent().getClassName());
        String path = edit.getStringExtra("path");
        // The file is stored in emoDir under the md5 of prefix plus file name, and its bytes equal
        // the served full-size file.
        assertEquals(ImageUtils.emoDir + File.separator + CryptoUtil.md5(prefix + "classic_wood.png"), path);
        assertArrayEquals(Files.readAllBytes(new File(CONTENT, "files/full_classic_wood.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        assertEquals(1, edit.getIntExtra("type", 0));
        // "data" lists every frame name of the category, in grid order.
        assertEquals(Arrays.asList("classic_gold.png", "classic_wood.png"), edit.getStringArrayListExtra("data"));
        assertEquals(prefix, edit.getStringExtra("preFix"));
        assertEquals(grid.getBaseUrl(), edit.getStringExtra("preFixThum"));
    }

    @Test
    public void unreadableAnswerShowsErrorDialogAndTryAgainLoads() throws Exception {
        // Port 0 asks for any free loopback port.
        HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbled.createContext("/", exchange -> {
            // A well-formed JSON reply whose data field the activity cannot read.
            byte[] body = "{\"data\":\"bm90LWVuY3J5cHRlZA\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        pointAt(garbled.getAddress().getPort());
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Stopped once the error dialog is up; 0 means no delay.
        garbled.stop(0);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(0, activity.frames.size());

        // Repointed before the retry so that the retry reaches the regular server.
        pointAt(server.getPort());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.frames.size() == 2 && !activity.progressDialog.isShowing());
        // A successful retry fills the list and leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
