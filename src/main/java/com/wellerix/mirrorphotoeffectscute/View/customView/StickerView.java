/*
 * A touch-driven overlay view that keeps a stack of drawable stickers, draws them in list order,
 * and lets the user move, scale, rotate, select and delete them. Touch events go straight to a
 * TouchHandler, which calls back into findItemAt, selectItem, deselectAll, fillTransform and
 * transformItem. The latest touch point is copied into touchPoint so the next onDraw can act on
 * it. Close-icon removal and the background listener therefore happen during a redraw, not inside
 * the touch callbacks. Each inner Sticker keeps its own center, scales, rotation and an
 * axis-aligned box derived from them. It also reads the outer view's drawMode, borderColor, corner
 * sizes, backgroundOnly, drawHeight and context.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellerix.mirrorphotoeffectscute.R;

import app.media.ImageUtils;

import java.util.ArrayList;

public class StickerView extends View implements TouchHandler.Callback2<StickerView.Sticker> {

    /**
     * Draw order is list order, so the last element is painted on top; findItemAt and selectItem
     * both rely on that.
     */
    private ArrayList<Sticker> items = new ArrayList<>();
    private TouchHandler<Sticker> touchHandler = new TouchHandler<>(this);
    /**
     * Copy of the most recent touch state, written by selectItem and transformItem and read during
     * onDraw and drawTouchIndicator.
     */
    private TouchHandler.TouchPoint touchPoint = new TouchHandler.TouchPoint();
    private boolean showTouchIndicator = false;
    /**
     * Bit 1 lets the handler rotate items, and bit 2 switches from one uniform scale to separate x
     * and y scales; with the value 1, rotation is on and scaling stays uniform.
     */
    private int flags = 1;
    private Paint paint;

    /**
     * Pixel sizes used by the frame decorations: cornerSize is the band thickness, and cornerGap
     * is the extra taper added at one end of a band in styles 2 and 3.
     */
    public int cornerGap = 30;
    public int cornerSize = 30;

    /**
     * Selects the frame drawn around text stickers (1 to 3; anything else draws none). It is one
     * view-wide value, so every text sticker uses whichever mode addItem set last.
     */
    public int drawMode = 0;
    public int borderColor = Color.WHITE;

    Context context;

    public interface OnAddBackgroundListener {
        void onAddBackground();
    }

    /**
     * When set, a press on a selected sticker while backgroundOnly is true and added is false
     * makes onDraw call onAddBackground.
     */
    OnAddBackgroundListener backgroundListener;
    boolean backgroundOnly;

    public void setAddBackgroundListener(OnAddBackgroundListener listener) {

        backgroundListener = listener;
    }
    public void setBackgroundOnly(boolean backgroundOnly) {
        this.backgroundOnly = backgroundOnly;
    }

    /**
     * Height in pixels that stickers treat as the screen height; it is read when a sticker is
     * created or loaded, so set it before addItem.
     */
    public void setDrawHeight(int drawHeight) {
        this.drawHeight = drawHeight;
    }

    int drawHeight;

    /**
     * Once true, onDraw no longer issues the background callback.
     */
    boolean added;

    public void setAdded(boolean added) {
        this.added = added;
    }

    public StickerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint(context);
    }

    /**
     * Sets up the stroke paint used only by drawTouchIndicator, and gives the view a background of
     * the same color.
     */
    private void initPaint(Context ctx) {
        ctx.getResources();
        paint = new Paint();
        paint.setColor(Color.parseColor("#00FFFFFF"));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setBackgroundColor(Color.parseColor("#00FFFFFF"));
    }

    /**
     * Every sticker added here is flagged as text, so it gets a frame decoration and never shows a
     * close icon. load runs after the add because it needs the context's resources and the screen
     * size to center the sticker.
     */
    public void addItem(Context context, Drawable drawable, int drawMode) {
        this.drawMode = drawMode;
        Sticker s = new Sticker(drawable, false);
        s.isText = true;

        items.add(s);

        s.load(context);
        invalidate();
    }

    /**
     * Replaces the drawable of the second sticker in the list, keeping its position and scale;
     * with fewer than two items, ArrayList throws IndexOutOfBoundsException. Because selectItem
     * reorders the list, index 1 is whichever sticker currently sits there.
     */
    public void setTextDrawable(Drawable drawable) {
        items.get(1).setDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At most one sticker is removed per frame: the loop breaks right after the removal
        // because the list has just shifted. Removal happens only while the last copied touch
        // point is down.
        for (int i = 0; i < items.size(); ++i) {
            if (touchPoint.isDown()) {
                if (items.get(i).hitsCloseIcon(touchPoint)) {
                    items.get(i).recycle();
                    items.remove(i);
                    break;
                }
            }
        }

        if (backgroundListener != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (touchPoint.isDown()) {
                    if (items.get(i).selected && backgroundOnly && !added) {
                        backgroundListener.onAddBackground();
                        // Clearing the down flag stops the next redraw from calling the listener
                        // again until the touch handler copies in a new point.
                        touchPoint.setDown(false);
                        break;
                    }
                }
            }
        }
        // Painted in list order, so the selected sticker, moved to the end by selectItem, lands on
        // top.
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).draw(canvas);
        }

        if (showTouchIndicator)
            drawTouchIndicator(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    /**
     * Draws a circle under each of up to two touches, with a radius of 50 plus 80 times the
     * pressure (pressure 0.5 gives 90 pixels), and joins two touches with a line.
     */
    private void drawTouchIndicator(Canvas canvas) {
        if (touchPoint.isDown()) {
            float[] x = touchPoint.getXs();
            float[] y = touchPoint.getYs();
            float[] s = touchPoint.getPressures();
            int n = Math.min(touchPoint.getNumTouchPoints(), 2);

            for (int i = 0; i < n; ++i) {
                canvas.drawCircle(x[i], y[i], 50.0f + 80.0f * s[i], paint);
            }
            if (n == 2)
                canvas.drawLine(x[0], y[0], x[1], y[1], paint);
        }
    }


    /**
     * Searches from the end of the list so the topmost sticker under the point wins when boxes
     * overlap; each test uses the sticker's unrotated box. Returns null when nothing is hit.
     */
    @Override
    public Sticker findItemAt(TouchHandler.TouchPoint touchPoint) {
        float x = touchPoint.getX(), y = touchPoint.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Sticker item = items.get(i);
            if (item.containsPoint(x, y))
                return item;
        }

        return null;
    }

    /**
     * Moving the item to the end of the list brings it to the front for both drawing and hit
     * testing. All items are then cleared so only this one stays selected; a null item simply
     * clears the selection.
     */
    @Override
    public void selectItem(Sticker item, TouchHandler.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        if (item != null) {
            items.remove(item);
            items.add(item);
        }

        for (Sticker sticker : items) {
            sticker.setSelected(false);
        }
        if (item != null)
            item.setSelected(true);
        invalidate();
    }

    @Override
    public void deselectAll() {

        for (Sticker item : items) {
            item.setSelected(false);
        }
        invalidate();
    }

    /**
     * Hands the handler the current center, the mean of the two scales (1.5 and 2.5 give 2), both
     * axis scales and the rotation, with flags choosing which kinds of change are allowed.
     */
    @Override
    public void fillTransform(Sticker item, TouchHandler.TransformInfo ti) {
        ti.set(item.getPosX(), item.getPosY(), (flags & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2, (flags & 2) != 0, item.getScaleX(), item.getScaleY(), (flags & 1) != 0, item.getRotation());
    }

    /**
     * Redraws only when the sticker accepted the new transform, and returns that result to the
     * handler.
     */
    @Override
    public boolean transformItem(Sticker item, TouchHandler.TransformInfo ti, TouchHandler.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        boolean applied = item.applyTransform(ti);

        if (applied) {
            invalidate();
        }

        return applied;
    }

    /**
     * A single placed drawable. Its left, top, right and bottom equal the center plus or minus
     * half the drawable's intrinsic size times the scale, recomputed by setTransform and
     * tryTransform. Rotation is kept separately in radians and applied only when drawing.
     */
    public class Sticker {
        private int bitmapWidth;
        private int bitmapHeight;

        private int screenWidth;
        private int screenHeight;

        private float posX;
        private float posY;

        private float scaleX;
        private float scaleY;

        private float rotation;

        private float left;
        private float top;
        private float right;
        private float bottom;


        private Drawable drawable;
        private Drawable closeIcon;

        private boolean selected = false;
        private boolean fitToScreen;

        private float closeWidth, closeHeight;
        private boolean needsLayout;

        /**
         * Text stickers get a frame decoration and no close icon or outline.
         */
        private boolean isText;


        /**
         * needsLayout starts true so the first load centers and sizes the sticker instead of
         * reusing position fields that are still zero.
         */
        public Sticker(Drawable drawable, boolean canFitToScreen) {
            this.drawable = drawable;
            needsLayout = true;
            fitToScreen = canFitToScreen;
            updateScreenSize();
        }

        public void recycle() {
            drawable = null;
            closeIcon = null;
        }

        /**
         * Must run before draw, since it loads the close icon and the drawable size that the box
         * math needs.
         */
        public void load(Context context) {
            updateScreenSize();

            closeIcon = context.getResources().getDrawable(R.drawable.ic_close_black);
            closeWidth = closeIcon.getIntrinsicWidth();
            closeHeight = closeIcon.getIntrinsicHeight();

            bitmapWidth = drawable.getIntrinsicWidth();
            bitmapHeight = drawable.getIntrinsicHeight();

            float scale, px, py;

            if (needsLayout) {
                if (!fitToScreen) {
                    px = screenWidth / 2;
                    py = screenHeight / 2;

                    // Integer division keeps the factor whole: a 1080 px wide screen and a 200 px
                    // drawable give 540 / 200 = 2, while a drawable 540 px or wider stays at 1.
                    scale = (screenWidth / 2) > bitmapWidth ? (float) ((screenWidth / 2) / bitmapWidth) : 1f;
                } else {
                    px = screenWidth / 2;
                    py = screenHeight / 2;
                    scale = 1f;
                }
                needsLayout = false;

                setTransform(px, py, scale, scale, 0);
            } else {
                // On a reload the current position and scale are kept, but a box lying wholly off
                // one side is snapped so its center sits on that edge. Rotation is reset to zero,
                // and the move is dropped if tryTransform rejects it.
                px = posX;
                py = posY;
                scale = scaleX;

                if (right < 0) {
                    px = 0;
                } else if (left > screenWidth) {
                    px = screenWidth;
                }
                if (bottom < 0) {
                    py = 0;
                } else if (top > screenHeight) {
                    py = screenHeight;
                }

                tryTransform(px, py, scale, scaleY, 0);
            }

        }

        /**
         * Width comes from the outer view's context, which must be an Activity for the cast;
         * height is the view's drawHeight at the time of the call.
         */
        private void updateScreenSize() {
            screenWidth = ImageUtils.getScreenWidth((Activity) context);
            screenHeight = drawHeight;
        }

        private boolean setTransform(float px, float py, float scaleX, float scaleY, float rotation) {
            // bitmapWidth / 2 is integer division, so a 201 px drawable at scale 1 gets a
            // half-width of 100.
            float dx = bitmapWidth / 2 * scaleX, dy = bitmapHeight / 2 * scaleY;

            posX = px;
            posY = py;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;

            left = px - dx;
            top = py - dy;
            right = px + dx;
            bottom = py + dy;

            return true;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }


        public float getRotation() {
            return rotation;
        }

        /**
         * Edges count as inside; rotation is not taken into account.
         */
        public boolean containsPoint(float x, float y) {
            return x >= left && x <= right && y >= top && y <= bottom;
        }

        public void draw(Canvas canvas) {
            canvas.save();

            // Rotation is applied around the box center: translate there, rotate by the angle
            // converted from radians to degrees, then translate back, so the drawable, close icon,
            // outline and frame all turn together. save and restore keep this rotation from
            // reaching the next sticker.
            float x = (left + right) / 2;
            float y = (top + bottom) / 2;
            Paint outlinePaint;
            drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(x, y); //need to translate first
            canvas.rotate(180 * rotation / (float) Math.PI);
            canvas.translate(-x, -y); //then restore
            drawable.draw(canvas);

            // The close icon goes at the box's top-left corner, the area hitsCloseIcon tests, and
            // a 2 px white outline marks the selection.
            if (selected && !isText && !backgroundOnly) {
                closeIcon.setBounds((int) left, (int) top, (int) (left + closeWidth), (int) (top + closeHeight));
                closeIcon.draw(canvas);
                outlinePaint = new Paint();
                outlinePaint.setColor(Color.WHITE);
                outlinePaint.setStrokeWidth(2);
                outlinePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect((int) left, (int) top, (int) right, (int) bottom, outlinePaint);
            }
            if (isText) {
                drawDecoration(canvas);
            }
            canvas.restore();
        }

        private void drawDecoration(Canvas canvas) {
            // drawMode comes from the outer view and is shared by all text stickers; values other
            // than 1, 2 or 3 draw no frame.
            switch (drawMode) {
                case 1: {
                    drawFrameStyle1(canvas);
                    break;
                }
                case 2: {
                    drawFrameStyle2(canvas);
                    break;
                }
                case 3: {
                    drawFrameStyle3(canvas);
                    break;
                }
            }
        }

        /**
         * Four filled bands of cornerSize thickness along the inside of each edge form a plain
         * rectangular frame; with cornerSize 30 on a 300 by 100 box, each band is 30 px thick.
         */
        private void drawFrameStyle1(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.FILL);

            Path topPath = new Path();
            topPath.moveTo((int)left,(int)top);
            topPath.lineTo((int)left,(int)top + cornerSize);
            topPath.lineTo((int)right, (int)top +cornerSize);
            topPath.lineTo((int)right, (int)top);
            topPath.lineTo((int)left, (int)top);
            topPath.close();

            Path leftPath = new Path();
            leftPath.moveTo((int)left,(int)top);
            leftPath.lineTo((int)left, (int)bottom);
            leftPath.lineTo((int)left + cornerSize, (int)bottom);
            leftPath.lineTo((int)left + cornerSize, (int)top);
            leftPath.lineTo((int)left, (int)top);
            leftPath.close();

            Path bottomPath = new Path();
            bottomPath.moveTo((int)right,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom);
            bottomPath.close();

            Path rightPath = new Path();
            rightPath.moveTo((int)right,(int)bottom);
            rightPath.lineTo((int)right, (int)top);
            rightPath.lineTo((int)right - cornerSize, (int)top);
            rightPath.lineTo((int)right - cornerSize, (int)bottom);
            rightPath.lineTo((int)right, (int)bottom);
            rightPath.close();


            canvas.drawPath(topPath, paint);
            canvas.drawPath(leftPath, paint);
            canvas.drawPath(bottomPath, paint);
            canvas.drawPath(rightPath, paint);

        }
        /**
         * Same four bands, but each is tapered, its thickness growing from cornerSize at one end
         * to cornerSize plus cornerGap at the other, which gives a pinwheel look. With the
         * defaults, the top band is 30 px at the left and 60 px at the right.
         */
        private void drawFrameStyle2(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.FILL);

            Path topPath = new Path();
            topPath.moveTo((int)left,(int)top);
            topPath.lineTo((int)left,(int)top + cornerSize);
            topPath.lineTo((int)right, (int)top +cornerGap + cornerSize);
            topPath.lineTo((int)right, (int)top);
            topPath.lineTo((int)left, (int)top);
            topPath.close();

            Path leftPath = new Path();
            leftPath.moveTo((int)left,(int)top);
            leftPath.lineTo((int)left, (int)bottom);
            leftPath.lineTo((int)left + cornerSize, (int)bottom);
            leftPath.lineTo((int)left + cornerGap + cornerSize, (int)top);
            leftPath.lineTo((int)left, (int)top);
            leftPath.close();

            Path bottomPath = new Path();
            bottomPath.moveTo((int)right,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom - cornerGap - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom);
            bottomPath.close();

            Path rightPath = new Path();
            rightPath.moveTo((int)right,(int)bottom);
            rightPath.lineTo((int)right, (int)top);
            rightPath.lineTo((int)right - cornerSize, (int)top);
            rightPath.lineTo((int)right - cornerGap - cornerSize, (int)bottom);
            rightPath.lineTo((int)right, (int)bottom);
            rightPath.close();


            canvas.drawPath(topPath, paint);
            canvas.drawPath(leftPath, paint);
            canvas.drawPath(bottomPath, paint);
            canvas.drawPath(rightPath, paint);
        }
        /**
         * Matches style 2 for the top and bottom bands, but the left and right bands taper the
         * opposite way: the left band is wider at the bottom and the right band is wider at the
         * top.
         */
        private void drawFrameStyle3(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.FILL);

            Path topPath = new Path();
            topPath.moveTo((int)left,(int)top);
            topPath.lineTo((int)left,(int)top + cornerSize);
            topPath.lineTo((int)right, (int)top + cornerGap + cornerSize);
            topPath.lineTo((int)right, (int)top);
            topPath.lineTo((int)left, (int)top);
            topPath.close();

            Path leftPath = new Path();
            leftPath.moveTo((int)left,(int)top);
            leftPath.lineTo((int)left, (int)bottom);
            leftPath.lineTo((int)left + cornerGap + cornerSize, (int)bottom);
            leftPath.lineTo((int)left + cornerSize, (int)top);
            leftPath.lineTo((int)left, (int)top);
            leftPath.close();

            Path bottomPath = new Path();
            bottomPath.moveTo((int)right,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom - cornerGap - cornerSize);
            bottomPath.lineTo((int)left,(int)bottom);
            bottomPath.lineTo((int)right,(int)bottom);
            bottomPath.close();

            Path rightPath = new Path();
            rightPath.moveTo((int)right,(int)bottom);
            rightPath.lineTo((int)right, (int)top);
            rightPath.lineTo((int)right - cornerGap - cornerSize, (int)top);
            rightPath.lineTo((int)right - cornerSize, (int)bottom);
            rightPath.lineTo((int)right, (int)bottom);
            rightPath.close();


            canvas.drawPath(topPath, paint);
            canvas.drawPath(leftPath, paint);
            canvas.drawPath(bottomPath, paint);
            canvas.drawPath(rightPath, paint);
        }

        /**
         * The hit area is the close icon's rectangle at the unrotated top-left corner, edges
         * inclusive. It is always false in background-only mode and for a text sticker, where draw
         * shows no close icon, so nothing can be removed then.
         */
        public boolean hitsCloseIcon(TouchHandler.TouchPoint touch) {
            if (backgroundOnly || isText) {
                return false;
            } else {
                if (touch.getX() < left) {
                    return false;
                } else if (touch.getX() > this.left + this.closeWidth) {
                    return false;
                } else if (touch.getY() < this.top) {
                    return false;
                } else {
                    return touch.getY() <= this.top + this.closeHeight;
                }
            }
        }


        /**
         * With bit 2 of flags clear, as with the default flags, the single uniform scale is used
         * for both axes; otherwise the handler's per-axis scales apply.
         */
        public boolean applyTransform(TouchHandler.TransformInfo ti) {
            return tryTransform(ti.getXOff(), ti.getYOff(), (flags & 2) != 0 ? ti.getScaleX() : ti.getScale(), (flags & 2) != 0 ? ti.getScaleY() : ti.getScale(), ti.getAngle());
        }

        /**
         * Rejects the transform, leaving every field unchanged, only when the new box would lie
         * entirely off the screen area; a partly visible box is accepted. On a 1080 px wide
         * screen, a 100 px drawable at scale 1 centered at x 1200 has a left edge of 1150 and is
         * rejected.
         */
        private boolean tryTransform(float px, float py, float scaleX, float scaleY, float rotation) {
            float dx = bitmapWidth / 2 * scaleX, dy = bitmapHeight / 2 * scaleY;

            float newLeft = px - dx;
            float newTop = py - dy;
            float newRight = px + dx;
            float newBottom = py + dy;

            if (newLeft > screenWidth || newRight < 0) return false;
            if (newTop > screenHeight || newBottom < 0) return false;

            posX = px;
            posY = py;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;

            left = newLeft;
            top = newTop;
            right = newRight;
            bottom = newBottom;

            return true;
        }

        public void setSelected(boolean select) {
            selected = select;

        }

        /**
         * Only the drawable changes; the stored bitmap size and box stay as they were until the
         * next load.
         */
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

}
