/*
 * Full-screen share dialog for an image, an audio or video file, or plain text, with share
 * targets, a media preview, a native ad and a list of recommended items. newInstance stores the
 * share type and payload in the arguments. onCreateDialog reads them, derives the MIME type, binds
 * the views and picks the preview: ExoPlayer playback for AUDIO and VIDEO, a Picasso-loaded file
 * for IMAGE, and the text itself for TEXT. bindViews also fills the recommendation list from the
 * local DudeDatabase and starts the ad load. Each share button goes through onClick to
 * ShareHelper, after a storage permission check for file payloads, and onDestroy stops and
 * releases the player.
 */
package app.dialog;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import app.core.R;
import app.ads.data.repository.local.DudeDatabase;
import app.ads.listener.AdResponseListener;
import app.core.ui.dialog.share.ShareHelper;
import app.ads.ActionHelper;
import app.ads.AdsManager;
import app.ads.OfferSelector;
import app.ads.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import toolimage.editor.data.model.DudeModel;
import toolimage.editor.data.model.AdResponse;
import toolimage.editor.ui.widget.RecommendItemView;
import toolimage.editor.ui.widget.medium.NativeAdsLayout;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, Player.EventListener {
    /**
     * Set from KEY_PATH in onCreateDialog and passed unchanged to every ShareHelper call, whatever
     * the share type.
     */
    private String filePath;
    private NativeAdsLayout adsLayout;
    private RelativeLayout audioLayout;
    private DataSource.Factory dataSourceFactory;
    /**
     * Created only in initPlayer, so it stays null for IMAGE and TEXT shares and when no payload
     * is given; onDestroy and the replay button check for that.
     */
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private ImageButton replayButton;
    private TextView titleView;
    /**
     * Derived from shareType in onCreateDialog; the value text/plain is what lets share actions
     * skip the storage permission check.
     */
    private String mimeType;
    private ImageButton backButton;
    private ImageView previewImage;
    private TextView previewText;
    private ShareHelper shareHelper;
    private ShareType shareType;
    private LinearLayout recommendLayout;
    /**
     * Permissions checked by hasStoragePermission; all of them must be granted.
     */
    private String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Filled by loadRecommendations with the stored models that are not excluded; only a window of
     * at most six is shown.
     */
    public List<DudeModel> recommendations;

    public enum ShareType {
        IMAGE,
        AUDIO,
        VIDEO,
        TEXT
    }

    /**
     * Runs from bindViews after recommendLayout has been found, because it sets that layout's
     * visibility and adds views to it.
     */
    private void loadRecommendations() {

        this.recommendations = new ArrayList<>();
        try {
            AdResponse adResponse = DudeDatabase.load(getActivity());
            // Nothing is added when the stored response is missing or has no models, or when
            // AdsManager reports recommendations as turned off.
            if (!(adResponse == null || adResponse.getModels() == null || adResponse.getModels().isEmpty())) {
                if (AdsManager.getInstance(getActivity()).isRecommendEnabled()) {
                    // excludedIds is a single String, so the test below is a substring match of
                    // each model id against it.
                    String excludedIds = ActionHelper.getExcludedIds(getContext());
                    for (DudeModel dudeModel : adResponse.getModels()) {
                        if (!excludedIds.contains(dudeModel.getId())) {
                            this.recommendations.add(dudeModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the store is only printed; the list keeps what was
            // collected so far, and the code below decides visibility from it.
            e.printStackTrace();
        }
        if (this.recommendations == null || this.recommendations.size() <= 0) {
            this.recommendLayout.setVisibility(View.GONE);
            return;
        }
        this.recommendLayout.setVisibility(View.VISIBLE);
        // long lists show up to six entries from a random starting point
        int start = 0;
        // Lists of 7 or 8 entries always start at 0 and show the first six. For 10 entries, the
        // start is drawn between 0 and 10 - 1 - 6 = 3; with start 3, the loop adds indices 3 to 8.
        if (this.recommendations.size() > 8) {
            start = OfferSelector.randomBetween(0, (this.recommendations.size() - 1) - 6);
        }
        // Both bounds are needed: start + 6 caps the count at six, and size stops a short list
        // early, so 4 entries add indices 0 to 3.
        for (int i = start; i < start + 6 && i < this.recommendations.size(); i++) {
            addRecommendation(this.recommendations.get(i));
        }
    }

    private boolean hasStoragePermission() {
        // Before API 23, permissions are granted at install time, so the method returns true. From
        // API 23 on, it returns false at the first permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.permissions != null) {
            for (String permission : this.permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initPlayer() {
        this.player = new SimpleExoPlayer.Builder(getContext()).build();
        this.dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "mediaPlayerSample"));
        // For a missing file, a toast is shown and no player is attached to the view, but the
        // player object already exists, so onDestroy still releases it.
        if (new File(this.filePath).exists()) {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(this.filePath)));
            if (this.player != null) {
                // Prepares with both reset flags false. playWhenReady true starts playback as soon
                // as the media is ready, and registering this fragment lets onPlayerStateChanged
                // show the replay button at the end.
                this.player.prepare(mediaSource, false, false);
                this.player.setPlayWhenReady(true);
                this.player.addListener(this);
            }
            this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            this.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            this.playerView.setPlayer(this.player);
            this.playerView.requestFocus();
            // Keeps the controller showing: a touch does not hide it, and it is displayed
            // immediately.
            this.playerView.setControllerHideOnTouch(false);
            this.playerView.setControllerAutoShow(true);
            this.playerView.showController();
        } else {
            ToastHelper.getInstance(getActivity()).show("Check Path");
        }
        // Hidden at every start; it appears only once playback reaches STATE_ENDED.
        this.replayButton.setVisibility(View.GONE);
    }

    private void releasePlayer() {
        if (this.player != null) {
            this.player.release();
        }
    }

    private void showPermissionDenied() {
        ToastHelper.getInstance(getActivity()).show(getActivity().getString(R.string.check_permission));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.myShareLayoutMail) {
            // Plain text has no file to read, so it skips the permission check. File payloads need
            // READ_EXTERNAL_STORAGE, and without it only a toast is shown. The same rule repeats
            // for each share target below.
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareMail(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutFacebook) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareFacebook(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutInstagram) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareInstagram(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutMessenger) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareMessenger(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutGoogle) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareGoogle(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutTwitter) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareTwitter(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutWhatsapp) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareWhatsapp(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myShareLayoutMore) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                this.shareHelper.shareMore(this.mimeType, this.filePath);
            } else {
                showPermissionDenied();
            }
        } else if (view.getId() == R.id.myButtonBack) {
            dismiss();
        } else if (view.getId() == R.id.myImageButtonReplay && this.player != null) {
            this.player.seekTo(0L);
            this.replayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and then releases the player; it is null for IMAGE and TEXT shares, so both calls
        // are guarded.
        if (this.player != null) {
            this.player.stop();
        }
        releasePlayer();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the end of playback is handled; a replay tap or a fresh initPlayer hides the button
        // again.
        if (playbackState == Player.STATE_ENDED) {
            this.replayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For IMAGE, AUDIO and VIDEO, payload is a file path. For TEXT it is the text itself.
     */
    public static ShareDialogFragment newInstance(ShareType shareType, String payload) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        // The keys key_TYPE and KEY_PATH must match the ones read in onCreateDialog.
        bundle.putSerializable("key_TYPE", shareType);
        bundle.putString("KEY_PATH", payload);
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullNoTransparentDialog);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        Bundle arguments = getArguments();
        this.shareType = (ShareType) arguments.getSerializable("key_TYPE");
        this.shareHelper = ShareHelper.getInstance(getActivity());
        // mimeTypeOf needs a non-null type, since a switch on a null enum throws
        // NullPointerException.
        this.mimeType = mimeTypeOf(this.shareType);
        this.filePath = arguments.getString("KEY_PATH");
        // Views must be bound before any preview branch runs, because initPlayer and the preview
        // code use the fields that bindViews sets.
        bindViews(dialogView);
        // AUDIO and VIDEO share the player preview; a null payload only shows a toast and leaves
        // the player null.
        if (this.shareType == ShareType.AUDIO || this.shareType == ShareType.VIDEO) {
            this.previewImage.setVisibility(View.GONE);
            this.previewText.setVisibility(View.GONE);
            this.audioLayout.setVisibility(View.VISIBLE);
            if (this.filePath != null) {
                initPlayer();
            } else {
                ToastHelper.getInstance(getActivity()).show("Check Message");
            }
        } else if (this.shareType == ShareType.IMAGE) {
            this.previewImage.setVisibility(View.VISIBLE);
            this.previewText.setVisibility(View.GONE);
            this.audioLayout.setVisibility(View.GONE);
            if (this.filePath != null) {
                // The image is read from external storage, so without the permission a toast
                // replaces the preview.
                if (hasStoragePermission()) {
                    Picasso.get().load(new File(this.filePath)).into(this.previewImage);
                } else {
                    showPermissionDenied();
                }
            } else {
                ToastHelper.getInstance(getActivity()).show("Check Message");
            }
        } else {
            // TEXT reaches this branch and shows the payload itself as the preview.
            this.previewImage.setVisibility(View.GONE);
            this.previewText.setVisibility(View.VISIBLE);
            this.audioLayout.setVisibility(View.GONE);
            if (this.filePath != null) {
                this.previewText.setText(this.filePath);
            } else {
                ToastHelper.getInstance(getActivity()).show("Check Message");
            }
        }
        return dialog;
    }

    private void addRecommendation(DudeModel dudeModel) {
        RecommendItemView recommendItemView = new RecommendItemView(getActivity(), dudeModel);
        // Each item spans the width and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.recommendLayout.addView(recommendItemView, layoutParams);
    }

    /**
     * Maps each share type to the MIME type passed to ShareHelper; TEXT falls to the default.
     */
    private String mimeTypeOf(ShareType shareType) {
        switch (shareType) {
            case IMAGE:
                return "image/*";
            case AUDIO:
                return "audio/*";
            case VIDEO:
                return "video/*";
            default:
                return "text/plain";
        }
    }

    /**
     * Finds every view the dialog uses, wires the click targets to onClick, fills the
     * recommendations and starts the ad load. onCreateDialog calls it before choosing a preview.
     */
    private void bindViews(View view) {
        this.audioLayout = view.findViewById(R.id.myLayoutAudioPreview);
        this.playerView = view.findViewById(R.id.playerView);
        this.replayButton = view.findViewById(R.id.myImageButtonReplay);
        this.replayButton.setOnClickListener(this);
        this.titleView = view.findViewById(R.id.myTextViewTitle);
        this.backButton = view.findViewById(R.id.myButtonBack);
        this.backButton.setOnClickListener(this);
        this.previewImage = view.findViewById(R.id.myImageViewPreview);
        this.previewText = view.findViewById(R.id.myTextViewText);
        this.adsLayout = view.findViewById(R.id.myFaceBookAdsLayout);
        if (this.adsLayout != null) {
            this.adsLayout.setOnLoadedResponse(new AdResponseListener() {
                @Override
                public void onFailed() {
                    ShareDialogFragment.this.adsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    ShareDialogFragment.this.adsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        this.recommendLayout = view.findViewById(R.id.myLayoutRecoment);
        view.findViewById(R.id.myShareLayoutMail).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutFacebook).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutMessenger).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutInstagram).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutGoogle).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutTwitter).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutWhatsapp).setOnClickListener(this);
        view.findViewById(R.id.myShareLayoutMore).setOnClickListener(this);
        // Called after recommendLayout is assigned, because loadRecommendations sets its
        // visibility and adds views to it.
        loadRecommendations();
        this.replayButton.setVisibility(View.GONE);
        // The ad area starts hidden and becomes visible only when the load reports success.
        this.adsLayout.setVisibility(View.GONE);
        this.adsLayout.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onFailed() {
                ShareDialogFragment.this.adsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                ShareDialogFragment.this.adsLayout.setVisibility(View.VISIBLE);
            }
        });
        // The response listener is registered before loadAd, so the callback that sets visibility
        // is in place when the result arrives.
        this.adsLayout.loadAd();
    }
}
