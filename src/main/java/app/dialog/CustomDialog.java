/*
 * Builds and shows an AlertDialog with a custom layout: a colored icon header, a title, a message,
 * up to three buttons and a native ad area. Builder collects optional texts and listeners, and the
 * CustomDialog constructor applies them, falling back to a default icon and default strings when
 * they are missing. The ad area runs its own cycle: handleDismiss starts a load and marks it
 * pending, the load callbacks clear the flag and set visibility, and show decides visibility from
 * the flag and the layout's loaded state. A load starts at construction and again on every
 * dismissal.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.R;
import app.ads.listener.AdResponseListener;
import app.ads.OfferSelector;

import toolimage.editor.ui.widget.medium.NativeAdsLoaderLayout;

public class CustomDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    // true while an ad request is pending
    private boolean adRequestPending = false;
    private NativeAdsLoaderLayout adsLayout;

    private RelativeLayout iconLayout;
    /**
     * Background colors for the icon header; one is picked at random for each dialog.
     */
    private final int[] colorPalette = {R.color.md_blue_200, R.color.md_indigo_200, R.color.md_teal_200, R.color.md_red_300, R.color.md_purple_200};

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private Context context;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * -1 means no icon was set, and the constructor then uses ic_question.
         */
        private int iconRes = -1;
        /**
         * Handed to the ad layout through setExit.
         */
        private boolean exitEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }


        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setIcon(int resId) {
            this.iconRes = resId;
            return this;
        }

        public Builder setExit(boolean exit) {
            exitEnabled = exit;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }

    public CustomDialog(Builder builder) {
        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        View dialogView = LayoutInflater.from(builder.context).inflate(R.layout.layout_custom_dialog, null, false);

        AlertDialog.Builder dlgBuilder;
        dlgBuilder = new AlertDialog.Builder(builder.context, R.style.MyAlertDialogTheme);

        dlgBuilder.setView(dialogView);

        this.builder = dlgBuilder;
        // A button is added only when its label is non-null and non-empty, so a dialog has zero to
        // three buttons, and a listener given without a label is dropped.
        if (builder.positiveText != null && !builder.positiveText.isEmpty()) {
            this.builder.setPositiveButton(builder.positiveText, builder.positiveListener);
        }
        if (builder.negativeText != null && !builder.negativeText.isEmpty()) {
            this.builder.setNegativeButton(builder.negativeText, builder.negativeListener);
        }
        if (builder.neutralText != null && !builder.neutralText.isEmpty()) {
            this.builder.setNeutralButton(builder.neutralText, builder.neutralListener);
        }

        // The dialog is created before the views are filled in; it holds the same dialogView, so
        // the later changes still show.
        this.dialog = this.builder.create();


        this.adsLayout = dialogView.findViewById(R.id.myNativeAdsLayout);



        this.iconLayout = dialogView.findViewById(R.id.myLayoutIcon);
        this.adsLayout.setExit(builder.exitEnabled);
        this.adsLayout.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onSuccess() {
                CustomDialog.this.adRequestPending = false;
                CustomDialog.this.adsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                CustomDialog.this.adRequestPending = false;
                CustomDialog.this.adsLayout.setVisibility(View.GONE);
            }
        });

        ImageView iconView = dialogView.findViewById(R.id.myImageViewIcon);
        // The default is written back into the Builder, so a Builder reused for another dialog
        // already carries ic_question.
        if (builder.iconRes == -1) {
            builder.iconRes = R.drawable.ic_question;
        }
        // Asks for an index between 0 and colorPalette.length - 1, which is 4 for the five
        // entries, then resolves that color resource to a color value.
        int color = colorPalette[OfferSelector.randomBetween(0, colorPalette.length - 1)];
        int bgColor = builder.context.getResources().getColor(color);

        this.iconLayout.setVisibility(View.VISIBLE);


        iconView.setImageResource(builder.iconRes);
        this.iconLayout.setBackgroundColor(bgColor);


        TextView title = dialogView.findViewById(R.id.myTextViewTitle);
        TextView text = dialogView.findViewById(R.id.myTextViewMessage);


        // An empty or missing title falls back to rate_this_app, and an empty or missing message
        // falls back to rate_me.
        if (builder.title != null && !builder.title.isEmpty()) {
            title.setText(builder.title);
        } else {
            title.setText(R.string.rate_this_app);
        }
        if (builder.message != null && !builder.message.isEmpty()) {
            text.setText(builder.message);
        } else {
            text.setText(R.string.rate_me);
        }


        // Every dismissal starts a fresh ad load, so the ad area can be ready for the next show.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CustomDialog.this.handleDismiss();
            }
        });
        // Starts the first ad load right away, before show is ever called.
        handleDismiss();
    }

    public void show() {
        // While a load is still pending, the area stays visible so the onSuccess or onFailed
        // callback can settle it. With no pending request and no loaded ad, it is hidden.
        if (this.adRequestPending || this.adsLayout.isAdLoaded()) {
            this.adsLayout.setVisibility(View.VISIBLE);
        } else {
            this.adsLayout.setVisibility(View.GONE);
        }
        this.dialog.show();
    }


    /**
     * The pending flag is set before loadAd, so a callback that arrives during the call clears it
     * rather than being overwritten.
     */
    public void handleDismiss() {
        this.adRequestPending = true;
        this.adsLayout.loadAd();
    }
}
