/*
 * Checks the start-up work of the manifest's application class, which Robolectric creates before
 * the test runs. It is expected to be an AppApplication whose stored key equals a fresh read of
 * the key. The four image folders must exist, and an alarm aimed at MessageCenterReceiver must
 * already be scheduled.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.wellerix.mirrorphotoeffectscute.reciever.MessageCenterReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.media.ImageUtils;
import app.media.ResourceCodec;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startLoadsKeyMakesFoldersAndSchedulesMessages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);

        // The static key set during start must equal a fresh read of the key, so a start that
        // skipped loading it would fail here.
        assertEquals(ResourceCodec.readKey(app), ResourceCodec.key);
        for (String dir : new String[] {ImageUtils.photoDir, ImageUtils.emoDir, ImageUtils.tempDir, ImageUtils.imgDir}) {
            // The folder path is the failure message, so a failure shows which folder is missing.
            assertTrue(dir, new File(dir).isDirectory());
        }
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Reads the next scheduled alarm's PendingIntent and checks that its saved intent targets
        // MessageCenterReceiver; with no alarm this throws instead of failing an assertion.
        assertEquals(MessageCenterReceiver.class.getName(), shadowOf(shadowOf(alarmManager).getNextScheduledAlarm()
                .operation).getSavedIntent().getComponent().getClassName());
    }
}
