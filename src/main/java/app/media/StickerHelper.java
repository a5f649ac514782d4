/*
 * Places sticker bitmaps as movable, deletable highlights on a zoomable image view, and keeps a
 * static catalogue of built-in sticker drawables. addSticker wraps a bitmap in a shadowed drawable
 * and sizes it to fit the view. It then converts the view-space rectangle into image coordinates
 * through the inverse image matrix and registers the highlight with the overlay view. Every
 * highlight added is also tracked in a static list, which its delete button and clearOverlays
 * empty again; both lists outlive any one screen.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.ScreenHelper;
import com.wellerix.mirrorphotoeffectscute.View.Object.sticker.StickerItem;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;
import com.wellerix.mirrorphotoeffectscute.View.customView.SelectableHighlight;
import com.wellerix.mirrorphotoeffectscute.View.customView.drawable.ShadowBitmapDrawable;

import app.zoom.ZoomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerHelper {

    /**
     * Eight built-in stickers, filled once in the static block in drawable order.
     */
    public static List<StickerItem> stickers = new ArrayList<>();
    /**
     * Iterators over a CopyOnWriteArrayList see a snapshot, so removals from the delete callback
     * never cause a ConcurrentModificationException.
     */
    private static List<SelectableHighlight> overlays = new CopyOnWriteArrayList<>();

    static {
        stickers.add(new StickerItem(R.drawable.sticker1));
        stickers.add(new StickerItem(R.drawable.sticker2));
        stickers.add(new StickerItem(R.drawable.sticker3));
        stickers.add(new StickerItem(R.drawable.sticker4));
        stickers.add(new StickerItem(R.drawable.sticker5));
        stickers.add(new StickerItem(R.drawable.sticker6));
        stickers.add(new StickerItem(R.drawable.sticker7));
        stickers.add(new StickerItem(R.drawable.sticker8));

    }

    /**
     * Lets go of the highlights added so far, with the screen that showed them.
     */
    public static void clearOverlays() {
        overlays.clear();
    }

    public static int calcStickerWidth(float scale, float imageWidth) {
        if (imageWidth <= 0)
            imageWidth = ScreenHelper.getInstance().getScreenWidth();
        float baseWidth = 1242;
        // Scales against a 1242-pixel reference width: scale 100 on a 621-wide image gives ratio 2
        // and returns 200, so narrower images get larger values.
        float ratio = baseWidth / imageWidth;
        return (int) (scale * ratio);
    }

    public static SelectableHighlight addSticker(final ZoomImageView overlayView, Context context, Bitmap bitmap) {
        // A null bitmap adds nothing and returns null.
        if (bitmap == null) return null;
        ShadowBitmapDrawable drawable = new ShadowBitmapDrawable(context.getResources(), bitmap);

        drawable.setVisible(false);
        drawable.setAntiAlias(true);
        drawable.setOffset(10, 10);

        final SelectableHighlight highlight = new SelectableHighlight(overlayView, R.style.AppTheme, drawable);
        highlight.setPadding(5);

        // Deleting removes the highlight from both the view and the static list, then redraws. The
        // cast requires overlayView to be a MyImageViewDrawableOverlay.
        highlight.setOnDeleteClickListener(new SelectableHighlight.OnDeleteClickListener() {

            @Override
            public void onDeleteClick() {
                ((MyImageViewDrawableOverlay) overlayView).removeHighlightView(highlight);
                overlays.remove(highlight);
                overlayView.invalidate();
            }
        });

        final Matrix canvasMatrix = overlayView.getImageViewMatrix();
        int viewWidth = overlayView.getWidth();
        int viewHeight = overlayView.getHeight();

        int newStickerWidth = (int) drawable.getWidth();
        int newStickerHeight = (int) drawable.getHeight();

        RectF stickerRect = null;
        // The sticker is resized only when its longer side exceeds the view's shorter side;
        // smaller stickers keep their native size and are centred by the else branch below.
        if (Math.max(newStickerWidth, newStickerHeight) > Math.min(overlayView.getWidth(), overlayView.getHeight())) {
            float ratio = overlayView.getWidth() / (float) newStickerWidth;
            float imageHeightRatio = overlayView.getHeight() / (float) newStickerHeight;
            // use the smaller of the two ratios so the sticker fits the view
            if (!(ratio < imageHeightRatio))
                ratio = imageHeightRatio;
            // Halving leaves the sticker at half the largest fitting size. A 1000x800 view and a
            // 2000x1000 sticker give ratios 0.5 and 0.8; 0.5 is taken and halved to 0.25,
            // producing 500x250 centred at 500,400.
            ratio = ratio / 2.0f;
            newStickerWidth = (int) (newStickerWidth * ratio);
            newStickerHeight = (int) (newStickerHeight * ratio);

            float cX = overlayView.getWidth() / 2;
            float cY = overlayView.getHeight() / 2;

            // Integer halving of an odd size makes the rectangle one pixel short, and the negative
            // inset below widens it back. Width 501 gives a 500-wide rect, an inset of -0.5 and a
            // final width of 501.
            stickerRect = new RectF(cX - newStickerWidth / 2, cY - newStickerHeight / 2, cX + newStickerWidth / 2, cY + newStickerHeight / 2);
            float insetX = stickerRect.width();
            float insetY = stickerRect.height();
            insetX -= newStickerWidth;
            insetY -= newStickerHeight;
            insetX /= 2;
            insetY /= 2;
            stickerRect.inset(insetX, insetY);
        }

        int left = 0;
        int top = 0;
        if (stickerRect != null) {
            left = (int) stickerRect.left;
            top = (int) stickerRect.top;
        } else {
            left = (viewWidth - newStickerWidth) / 2;
            top = (viewHeight - newStickerHeight) / 2;
        }

        // The matrix is copied before inverting in place, so canvasMatrix, which is also passed to
        // setup, still maps image space to view space.
        final Matrix inverse = new Matrix(canvasMatrix);
        inverse.invert(inverse);
        float[] pts = new float[]{left, top, left + newStickerWidth, top + newStickerHeight};
        // Maps the two view-space corners into image coordinates using only the inverse's scale
        // and translation entries.
        MatrixUtil.mapPoints(inverse, pts);
        RectF imageRect = new RectF(pts[0], pts[1], pts[2], pts[3]);

        // The highlight gets the full view bounds and the image-space rectangle. It is then
        // registered with the view, selected, and tracked, so clearOverlays and the delete button
        // can drop it.
        highlight.setup(context, canvasMatrix, new Rect(0, 0, viewWidth, viewHeight), imageRect, false);

        MyImageViewDrawableOverlay overlay = (MyImageViewDrawableOverlay) overlayView;
        overlay.addHighlightView(highlight);
        overlay.setSelectedHighlightView(highlight);
        overlays.add(highlight);
        return highlight;
    }
}
