package app.core.ads.notification;

import android.content.Context;
import android.os.Bundle;

import toolimage.editor.data.model.MessageBot;

/**
 * Posts the notification of a message centre message; a tap opens the given screen with the
 * message under "MessageData".
 */
public class NotificationLauncher {
    public static void showNotification(Context context, MessageBot message, Class<?> target) {
        Bundle extras = new Bundle();
        extras.putParcelable("MessageData", message);
        NotificationHelper.post(context, message.getTitle(), message.getDescription(), null, target, extras);
    }
}
