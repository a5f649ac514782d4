/*
 * Drives a square editing screen where a source photo sits under a filter image and a sticker
 * overlay. The constructor reads the photo path from the launching intent's "path" extra and sizes
 * both image views to ScreenHelper's square side. It then builds the filter panel and the overlay;
 * the panel calls back into loadFilterResource and setFilterAlpha. Loading a filter decodes a
 * drawable, crops it to the square and rescales the filter view's matrix from the bitmap's width.
 * Stickers go onto the overlay, and hiding the panel clears the overlay's selection.
 */
package app.mirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.ScreenHelper;
import com.wellerix.mirrorphotoeffectscute.View.customView.HighlightView;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;
import com.wellerix.mirrorphotoeffectscute.View.customView.ScaleImageView;
import com.wellerix.mirrorphotoeffectscute.View.customView.SelectableHighlight;

import app.media.ImageUtils;
import app.media.StickerHelper;
import ui.gesture.OnSingleTapListener;

public class PhotoEditor {
    private RelativeLayout rootLayout;
    private Activity activity;
    ImageView srcImage;
    ScaleImageView filterImage;
    private FilterPanel filterPanel;
    ViewGroup overlayContainer;
    private MyImageViewDrawableOverlay overlay;
    /**
     * Width of the last filter bitmap. loadFilterResource sets it before scaleFilterImage divides
     * by it.
     */
    float imageWidth;

    public PhotoEditor(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        srcImage = rootLayout.findViewById(R.id.imageSrc);
        filterImage = rootLayout.findViewById(R.id.filterImg);

        String path = this.activity.getIntent().getStringExtra("path");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenHelper.getInstance().getSize(),
                ScreenHelper.getInstance().getSize()
        );

        // Both views share one params object, so the source and the filter occupy the same square.
        this.filterImage.setLayoutParams(params);
        this.srcImage.setLayoutParams(params);

        // decodeFile returns null when the file cannot be decoded, which leaves the view empty.
        this.srcImage.setImageBitmap(BitmapFactory.decodeFile(path));

        setupFilterPanel();
        setupOverlay();
    }

    private void scaleFilterImage() {

        Matrix matrix = filterImage.getImageMatrix();

        float[] values = new float[9];
        matrix.getValues(values);

        // The scale maps the bitmap width onto the square side: a side of 1080 and a width of 540
        // give 2.0. Only the two scale entries are overwritten, so the matrix's existing
        // translation and skew are kept.
        float scale = ScreenHelper.getInstance().getSize() / imageWidth;
        values[Matrix.MSCALE_Y] = scale;
        values[Matrix.MSCALE_X] = scale;

        matrix.setValues(values);
        filterImage.setImageMatrix(matrix);
    }

    private void setupOverlay() {
        overlayContainer = rootLayout.findViewById(R.id.drawingViewContainer);
        // The overlay is inflated without a parent, so its layout params are set by hand before it
        // is added to the container.
        final View overlayRoot = LayoutInflater.from(activity).inflate(R.layout.view_drawable_overlay, null);
        overlay = overlayRoot.findViewById(R.id.drawable_overlay);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ScreenHelper.getInstance().getSize(), ScreenHelper.getInstance().getSize()
        );

        overlay.setLayoutParams(params);
        overlayRoot.setLayoutParams(params);

        overlayContainer.addView(overlayRoot);

        overlay.setOnDrawableEventListener(drawableListener);
        overlay.setSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // Redraws the container on a single tap; postInvalidate may be called from any
                // thread.
                overlayContainer.postInvalidate();
            }
        });
    }

    /**
     * As a field initialiser this runs before the constructor body, so it is already set when
     * setupOverlay registers it. Every callback is empty.
     */
    private MyImageViewDrawableOverlay.OnDrawableEventListener drawableListener = new MyImageViewDrawableOverlay.OnDrawableEventListener() {
        @Override
        public void onDrawableMoveStarted(SelectableHighlight selectableHighlight) {
        }

        @Override
        public void onDrawableChanged(SelectableHighlight drawable, SelectableHighlight selectedHighlight) {
        }

        @Override
        public void onDrawableMoveEnded(SelectableHighlight selectableHighlight) {
        }

        @Override
        public void onDrawableSelected(HighlightView hv) {
        }

        @Override
        public void onDrawableSingleTap(SelectableHighlight selectableHighlight) {
        }
    };


    private void setupFilterPanel() {
        LinearLayout filterLayout = rootLayout.findViewById(R.id.layoutFilter);
        filterPanel = new FilterPanel(this, overlay, filterLayout);


    }

    public void setSourceImage(String path) {
        this.srcImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setFilterAlpha(int alpha) {
        // setImageAlpha exists from API 16. Older versions use setAlpha(int); both take 0..255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            filterImage.setImageAlpha(alpha);
        else
            filterImage.setAlpha(alpha);
    }

    public Activity getActivity() {
        return activity;
    }

    public void clearSelection() {
        overlay.setSelectedHighlightView(null);
    }

    public void showFilterPanel() {
        filterPanel.slideIn();
    }

    public void addSticker(Bitmap bitmap) {
        StickerHelper.addSticker(overlay, activity, bitmap);
    }

    public void loadFilterResource(int resId) {
        filterImage.setVisibility(View.VISIBLE);
        // The decoded filter drawable is passed to centerCropSquare with the screen-size side as
        // both width and height before it is shown.
        Bitmap bitmap = ImageUtils.centerCropSquare(BitmapFactory.decodeResource(activity.getResources(), resId),
                ScreenHelper.getInstance().getSize(), ScreenHelper.getInstance().getSize());
        // Must be recorded before scaleFilterImage runs, because that method divides the square
        // side by it.
        imageWidth = bitmap.getWidth();
        filterImage.setImageBitmap(bitmap);
        scaleFilterImage();
    }

    public void hideFilterPanel() {
        // Drops the overlay's selected sticker, then hides the panel at once without the slide
        // animation.
        clearSelection();
        filterPanel.hide();
    }

    public boolean closeFilterPanelIfOpen() {
        // Returns whether the panel was open. Otherwise the panel is left unchanged.
        if (filterPanel.isVisible()) {
            filterPanel.slideOut();
            return true;
        }
        return false;
    }
}
