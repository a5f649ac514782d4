/*
 * Shows one photo in up to four touch-zoomable views, split into a top frame and a bottom frame,
 * and keeps them as mirror images of each other. image1 holds the reference matrix. A drag on any
 * view is turned into a translation of image1, with axis signs flipped to match that view's
 * mirroring. syncMatrices then derives the other three views from image1, and image4 also from
 * image3. A pinch that ends on any view copies that view's zoom onto the other three before the
 * same sync. The layout methods switch which frames and views are shown and then resync after a
 * short delay, so the sync runs after the visibility change has been laid out.
 */
package app.mirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.ScreenHelper;
import com.wellerix.mirrorphotoeffectscute.View.customView.TouchImageView;

import app.media.ImageUtils;

public class MirrorFrames {
    Activity activity;

    TouchImageView image1, image2, image3, image4;

    LinearLayout rootLayout;
    LinearLayout topFrame;
    LinearLayout bottomFrame;

    Bitmap currentBitmap;

    /**
     * Delay in milliseconds that most layout switches wait before resyncing.
     */
    int defaultDelay = 50;


    public MirrorFrames(Activity activity, LinearLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        topFrame = rootLayout.findViewById(R.id.mirrorArea2FrameTop);
        bottomFrame = rootLayout.findViewById(R.id.mirrorArea2FrameBot);

        image1 = topFrame.findViewById(R.id.imageSrc1);
        image2 = topFrame.findViewById(R.id.imageSrc2);
        image3 = bottomFrame.findViewById(R.id.imageSrc3);
        image4 = bottomFrame.findViewById(R.id.imageSrc4);

        // The root becomes a square whose side is ScreenHelper's size. The params are
        // RelativeLayout params, so the root's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenHelper.getInstance().getSize(),
                ScreenHelper.getInstance().getSize()
        );
        rootLayout.setLayoutParams(params);

        bindScaleListeners();
        bindMoveListeners();

    }

    public void loadImage(String path) {
        // The bitmap is kept so getBitmap can return it, and all four views show this same
        // instance.
        currentBitmap =  ImageUtils.loadOrientedBitmap(path);
        image1.setImageBitmap(currentBitmap);
        image2.setImageBitmap(currentBitmap);
        image3.setImageBitmap(currentBitmap);
        image4.setImageBitmap(currentBitmap);


        // Only image2 is given image1's zoom here.
        image2.setZoom(image1);
    }

    public void waitForLayout() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the sync is scheduled once, for
                        // the first layout, and not on every later layout.
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        delayedSync(500);                   // hình đã có kích thước -> sync 1 bận đầu
                    }
                });
    }



    /**
     * Order matters: image2 and image3 are derived from image1, then image4 from image1 and
     * image3, so image3 must be updated before image4.
     */
    public void syncMatrices() {
        image2.alignWith(image1);
        image3.alignWithMirrored(image1);
        image4.alignWith(image1, image3);
    }


    public void showTopFrameOnly() {
        bottomFrame.setVisibility(View.GONE);
        topFrame.setVisibility(View.VISIBLE);
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        // This layout waits 100 ms instead of defaultDelay.
        delayedSync(100);
    }

    public void showTopFrameWithImage2() {
        bottomFrame.setVisibility(View.GONE);
        topFrame.setVisibility(View.VISIBLE);
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        delayedSync(defaultDelay);
    }

    public void showLeftColumn() {
        bottomFrame.setVisibility(View.VISIBLE);
        topFrame.setVisibility(View.VISIBLE);
        image1.setVisibility(View.VISIBLE);
        // Single-column layout: both frames stay visible, but only the first view in each frame is
        // shown.
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.VISIBLE);
        image4.setVisibility(View.GONE);


        delayedSync(defaultDelay);
    }

    public void showAllFrames() {
        bottomFrame.setVisibility(View.VISIBLE);
        topFrame.setVisibility(View.VISIBLE);
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        image3.setVisibility(View.VISIBLE);
        image4.setVisibility(View.VISIBLE);
        delayedSync(defaultDelay);
    }


    public void bindMoveListeners() {
        image1.setMoveListener(new TouchImageView.OnMoveListener() {
            @Override
            public void onMove(float dx, float dy) {
                syncMatrices();
            }
        });

        image2.setMoveListener(new TouchImageView.OnMoveListener() {
            @Override
            public void onMove(float dx, float dy) {

                // Only the horizontal sign flips: dragging image2 right by 10 moves image1 left by
                // 10. fixTranslation runs on image1 before its matrix is applied and all views
                // resync.
                image1.matrix.postTranslate(-dx, dy);
                image1.fixTranslation();
                image1.setImageMatrix(image1.matrix);
                syncMatrices();
            }
        });

        image3.setMoveListener(new TouchImageView.OnMoveListener() {
            @Override
            public void onMove(float dx, float dy) {

                // Only the vertical sign flips: dragging image3 down by 5 moves image1 up by 5.
                image1.matrix.postTranslate(dx, -dy);
                image1.fixTranslation();
                image1.setImageMatrix(image1.matrix);
                syncMatrices();
            }
        });

        image4.setMoveListener(new TouchImageView.OnMoveListener() {
            @Override
            public void onMove(float dx, float dy) {

                // Both signs flip: a drag of (10, 5) on image4 moves image1 by (-10, -5).
                image1.matrix.postTranslate(-dx, -dy);
                image1.fixTranslation();
                image1.setImageMatrix(image1.matrix);
                syncMatrices();
            }
        });
    }


    public void bindScaleListeners() {
        image1.setScaleEndListener(new TouchImageView.OnScaleEndListener() {
            @Override
            public void onScaleEnd(float scale) {
                // The pinched view is the zoom source. The other three copy it before the matrices
                // are realigned.
                image2.setZoom(image1);
                image3.setZoom(image1);
                image4.setZoom(image1);
                syncMatrices();
            }
        });

        image2.setScaleEndListener(new TouchImageView.OnScaleEndListener() {
            @Override
            public void onScaleEnd(float scale) {
                image1.setZoom(image2);
                image3.setZoom(image2);
                image4.setZoom(image2);

                syncMatrices();
            }
        });

        image3.setScaleEndListener(new TouchImageView.OnScaleEndListener() {
            @Override
            public void onScaleEnd(float scale) {
                image1.setZoom(image3);
                image2.setZoom(image3);
                image4.setZoom(image3);
                syncMatrices();
            }
        });

        image4.setScaleEndListener(new TouchImageView.OnScaleEndListener() {
            @Override
            public void onScaleEnd(float scale) {
                image1.setZoom(image4);
                image2.setZoom(image4);
                image3.setZoom(image4);
                syncMatrices();
            }
        });
    }

    public void setBitmaps(Bitmap b) {
        image1.setImageBitmap(b);
        image2.setImageBitmap(b);
        image3.setImageBitmap(b);
        image4.setImageBitmap(b);

        // Same as loadImage, but the bitmap is not stored, so getBitmap still returns the last one
        // that loadImage loaded.
        image2.setZoom(image1);
    }

    public void delayedSync(int ms) {
        // new Handler() binds to the calling thread's Looper, so the caller's thread must have
        // one. syncMatrices then runs on that thread after ms milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncMatrices();
            }
        }, ms);
    }

    public Bitmap getBitmap() {
        return currentBitmap;
    }


}
