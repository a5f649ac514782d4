/*
 * Shows short toasts; getInstance builds a new helper around the given context on each call, and
 * show uses that context.
 */
package app.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastHelper {
    private final Context context;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        return new ToastHelper(context);
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
