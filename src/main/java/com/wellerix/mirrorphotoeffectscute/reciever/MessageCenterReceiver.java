/*
 * Handles each message broadcast. It pulls a MessageBot from a bundle nested under "MessageData",
 * posts a notification, prepends the message to the JSON history that MessageActivity reads
 * through AdsManager, and then calls scheduleReceiver.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;

import app.ads.ActionHelper;
import app.ads.AdsManager;
import app.core.ads.notification.NotificationLauncher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import toolimage.editor.data.model.MessageBot;

public class MessageCenterReceiver extends BroadcastReceiver {
    /**
     * Loads the stored list, trims it, puts the new message first and writes the JSON back. A
     * missing or empty stored list yields a history holding only this message.
     */
    private void saveToHistory(Context context,  MessageBot message) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<MessageBot>>() {}.getType();

        List<MessageBot> messageBots = new ArrayList<>();
        String jsonMessages = AdsManager.getInstance(context).getMessagesJson();
        if (!jsonMessages.isEmpty()) {
            List<MessageBot> listMessages = gson.fromJson(jsonMessages, type);
            if (listMessages != null && !listMessages.isEmpty()) {
                messageBots.addAll(listMessages);
            }
        }

        // Remove oldest elements
        if (messageBots.size() > 30) {
            // Removes entries from the end down to index 30, keeping indices 0–29, which are the
            // newest because new messages go in at index 0. For example, 35 stored entries become
            // 30, and adding the new one makes 31.
            for (int i = messageBots.size() - 1; i >= 30; i--) {
                messageBots.remove(i);
            }
        }

        if (!messageBots.isEmpty()) {
            messageBots.add(0, message);
        } else {
            messageBots.add(message);
        }

        jsonMessages = gson.toJson(messageBots);
        AdsManager.getInstance(context).setMessagesJson(jsonMessages);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Process the notification parameters here...
        if (intent.getExtras() != null) {
            // The message sits in a Bundle extra that is itself keyed "MessageData".
            Bundle data = intent.getBundleExtra("MessageData");
            MessageBot message = data.getParcelable("MessageData");
            if (message != null) {
                // Type 1 makes the notification open MessageActivity; any other type opens
                // MainActivity.
                if (message.getType() == 1) {
                    NotificationLauncher.showNotification(context, message, MessageActivity.class);
                } else {
                    NotificationLauncher.showNotification(context, message, MainActivity.class);
                }

                // save message to history
                saveToHistory(context, message);
            }
        }

        // Called on every broadcast, even one with no extras or no message.
        ActionHelper.scheduleReceiver(context, MessageCenterReceiver.class);
    }

}
