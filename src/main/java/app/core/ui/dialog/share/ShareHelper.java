/*
 * Builds ACTION_SEND intents: the seven named methods pin the intent to one app's package and show
 * a toast naming that app when it cannot be started, while shareMore wraps the same intent in the
 * system chooser.
 */
package app.core.ui.dialog.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.ads.ToastHelper;
import app.core.R;

/**
 * Sends a payload to one app, or to the system chooser. For "text/plain" the payload is the text
 * itself; for any other type it is a file path, sent as a content uri the receiver may read.
 */
public class ShareHelper {
    private static final String MAIL = "com.google.android.gm";
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String MESSENGER = "com.facebook.orca";
    private static final String INSTAGRAM = "com.instagram.android";
    // Google Drive, which takes all four payload types
    private static final String GOOGLE = "com.google.android.apps.docs";
    private static final String TWITTER = "com.twitter.android";
    private static final String WHATSAPP = "com.whatsapp";

    private final Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    public void shareMail(String mimeType, String payload) {
        shareTo(MAIL, "Gmail", mimeType, payload);
    }

    public void shareFacebook(String mimeType, String payload) {
        shareTo(FACEBOOK, "Facebook", mimeType, payload);
    }

    public void shareMessenger(String mimeType, String payload) {
        shareTo(MESSENGER, "Messenger", mimeType, payload);
    }

    public void shareInstagram(String mimeType, String payload) {
        shareTo(INSTAGRAM, "Instagram", mimeType, payload);
    }

    public void shareGoogle(String mimeType, String payload) {
        shareTo(GOOGLE, "Google Drive", mimeType, payload);
    }

    public void shareTwitter(String mimeType, String payload) {
        shareTo(TWITTER, "Twitter", mimeType, payload);
    }

    public void shareWhatsapp(String mimeType, String payload) {
        shareTo(WHATSAPP, "WhatsApp", mimeType, payload);
    }

    /**
     * Lets the user pick any app that takes the payload.
     */
    public void shareMore(String mimeType, String payload) {
        context.startActivity(Intent.createChooser(sendIntent(mimeType, payload), context.getString(R.string.share_via)));
    }

    private void shareTo(String packageName, String appName, String mimeType, String payload) {
        // Pinning the package skips the chooser; when that app is missing or does not accept the
        // type, startActivity throws ActivityNotFoundException and the toast is shown instead.
        Intent intent = sendIntent(mimeType, payload).setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // app_not_installed takes the display name as its format argument, e.g. "WhatsApp".
            ToastHelper.getInstance(context).show(context.getString(R.string.app_not_installed, appName));
        }
    }

    private Intent sendIntent(String mimeType, String payload) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType);
        // Only the exact type "text/plain" is sent as text; "text/html" or "image/png" take the
        // file branch, so their payload must be a path.
        if ("text/plain".equals(mimeType)) {
            intent.putExtra(Intent.EXTRA_TEXT, payload);
        } else {
            // The authority, package name plus ".fileprovider", has to match the FileProvider
            // declared for this app, and the file must lie under one of its configured paths, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(payload));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app reads the content uri through this grant; without it the uri
            // cannot be opened outside this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
