/*
 * Shows one MessageBot in a dialog with its icon, title, description and an action button.
 * newInstance stores the message in the fragment arguments, and onCreateDialog reads it back and
 * fills the views. A tap on the action button hands the message to OnActionListener and closes the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import app.core.R;
import app.ads.ActionHelper;

import toolimage.editor.data.model.MessageBot;

public class DetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button actionButton;
    /**
     * Held only in a field, not in the arguments, so it has to be set again through
     * setActionListener if the fragment is recreated.
     */
    private OnActionListener actionListener;
    private TextView descriptionView;
    private ImageView iconView;
    private MessageBot bot = null;
    private TextView titleView;

    public interface OnActionListener {
        void onAction(MessageBot messageBot);
    }

    public static DetailDialogFragment newInstance(MessageBot messageBot) {
        DetailDialogFragment detailDialogFragment = new DetailDialogFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreateDialog.
        bundle.putParcelable("key_Data", messageBot);
        detailDialogFragment.setArguments(bundle);
        return detailDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.myButtonAction) {
            // The listener is optional. dismiss() runs whether or not one is set.
            if (this.actionListener != null) {
                this.actionListener.onAction(this.bot);
            }
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_detail, null);
        this.actionButton = dialogView.findViewById(R.id.myButtonAction);
        this.titleView = dialogView.findViewById(R.id.myTextViewTitle);
        this.descriptionView = dialogView.findViewById(R.id.myTextViewDes);
        this.iconView = dialogView.findViewById(R.id.myImageViewIcon);
        this.actionButton.setOnClickListener(this);
        this.bot = getArguments().getParcelable("key_Data");
        // Without a message, the fragment dismisses itself and returns the default dialog instead
        // of the custom layout.
        if (this.bot == null) {
            dismiss();
            return super.onCreateDialog(bundle);
        }
        this.titleView.setText(this.bot.getTitle());
        // A description type of 1 goes through ActionHelper.formatText; any other value is shown
        // as plain text.
        if (this.bot.getDescriptionType() == 1) {
            this.descriptionView.setText(ActionHelper.formatText(this.bot.getDescription()));
        } else {
            this.descriptionView.setText(this.bot.getDescription());
        }
        this.actionButton.setText(this.bot.getActionText());
        // ic_placeholding shows while the icon loads and stays if loading fails.
        Picasso.get().load(this.bot.getIcon()).placeholder(R.drawable.ic_placeholding).error(R.drawable.ic_placeholding).into(this.iconView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(dialogView);
        return builder.create();
    }

    public void setActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }
}
