/*
 * Turns a stream of MotionEvents into transforms of one item at a time. On the first finger down
 * the callback finds and selects an item, and anchor records the item's transform and the finger
 * positions. Each move rebuilds the transform from that anchor plus the total finger change rather
 * than adding steps, and a finger added or lifted re-anchors so the change in finger count makes
 * no jump. The same TouchPoint and TransformInfo objects are handed to the callback on every
 * event.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.view.MotionEvent;

/**
 * Multi-touch drag, pinch and rotate of items of a view. One finger moves the touched item; two
 * fingers move it by their midpoint, scale it by their distance and turn it by their angle. The
 * view finds, selects and transforms its items through {@link Callback2}.
 */
public class TouchHandler<T> {

    public interface Callback2<T> {
        T findItemAt(TouchPoint touchPoint);

        void selectItem(T item, TouchPoint touchPoint);

        void deselectAll();

        void fillTransform(T item, TransformInfo ti);

        boolean transformItem(T item, TransformInfo ti, TouchPoint touchPoint);
    }

    private Callback2<T> callback;
    private T item;
    /**
     * current and transform are overwritten on every event; start and startTransform hold the
     * anchor.
     */
    private TouchPoint current = new TouchPoint();
    private TouchPoint start = new TouchPoint();
    private TransformInfo startTransform = new TransformInfo();
    private TransformInfo transform = new TransformInfo();

    public TouchHandler(Callback2<T> callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        current.set(event);
        // Only the first finger chooses the item; with none under it the rest of the gesture is
        // ignored until the next press.
        if (action == MotionEvent.ACTION_DOWN) {
            item = callback.findItemAt(current);
            if (item == null) {
                callback.deselectAll();
                return true;
            }
            callback.selectItem(item, current);
            anchor();
        } else if (item == null) {
            return true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // A finger more or less starts the gesture again from where the item is now.
            anchor();
        } else if (action == MotionEvent.ACTION_MOVE) {
            updateTransform();
            callback.transformItem(item, transform, current);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The release passes the last transform built on a move once more, with current now
            // holding no fingers, then drops the item.
            callback.transformItem(item, transform, current);
            item = null;
        }
        return true;
    }

    /**
     * Needs item set: it asks the callback for the item's transform, copies it as the working one
     * and remembers the fingers it is measured from.
     */
    private void anchor() {
        callback.fillTransform(item, startTransform);
        transform.set(startTransform);
        start.set(current);
    }

    private void updateTransform() {
        TransformInfo s = startTransform;
        // One finger: start xOff 50 and a finger moving from 200 to 230 give 80.
        float xOff = s.xOff + current.getX() - start.getX();
        float yOff = s.yOff + current.getY() - start.getY();
        float scale = s.scale, scaleX = s.scaleX, scaleY = s.scaleY, angle = s.angle;
        // Two-finger terms need two fingers both now and at the anchor; otherwise scale and angle
        // keep their anchored values.
        if (current.num >= 2 && start.num >= 2) {
            float dx0 = start.xs[1] - start.xs[0], dy0 = start.ys[1] - start.ys[0];
            float dx = current.xs[1] - current.xs[0], dy = current.ys[1] - current.ys[0];
            // The offset follows the midpoint: fingers at x 100 and 300 moving to 120 and 340
            // shift it by (460 - 400) / 2 = 30.
            xOff = s.xOff + (current.xs[0] + current.xs[1] - start.xs[0] - start.xs[1]) / 2;
            yOff = s.yOff + (current.ys[0] + current.ys[1] - start.ys[0] - start.ys[1]) / 2;
            float d0 = (float) Math.hypot(dx0, dy0);
            // Scale is the ratio of finger spans, so 200 px apart growing to 300 gives 1.5 times;
            // a zero start span leaves it unchanged.
            if (s.updateScale && d0 > 0) scale = s.scale * (float) Math.hypot(dx, dy) / d0;
            if (s.updateScaleXY) {
                // Each axis uses the ratio of its own span, with abs so crossing fingers keep the
                // sign; a zero start span on an axis leaves that axis alone.
                if (Math.abs(dx0) > 0) scaleX = s.scaleX * Math.abs(dx / dx0);
                if (Math.abs(dy0) > 0) scaleY = s.scaleY * Math.abs(dy / dy0);
            }
            // Turns by the change of the line from finger 0 to finger 1; going from horizontal to
            // pointing down adds π/2, as y grows downward.
            if (s.updateAngle) angle = s.angle + (float) (Math.atan2(dy, dx) - Math.atan2(dy0, dx0));
        }
        // The flags are copied from the anchor, so the choice made in fillTransform holds until
        // the next anchor.
        transform.set(xOff, yOff, s.updateScale, scale, s.updateScaleXY, scaleX, scaleY, s.updateAngle, angle);
    }

    /**
     * The fingers of one touch event: positions, pressures, and whether any is still down.
     */
    public static class TouchPoint {
        /**
         * Fingers beyond ten in one event are dropped.
         */
        private static final int MAX = 10;
        private float[] xs = new float[MAX];
        private float[] ys = new float[MAX];
        private float[] pressures = new float[MAX];
        private int num;
        private boolean down;

        /**
         * Copies all slots, not just num, so start keeps a full snapshot independent of later
         * events.
         */
        public void set(TouchPoint other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX);
            System.arraycopy(other.ys, 0, ys, 0, MAX);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX);
            num = other.num;
            down = other.down;
        }

        /**
         * Takes the fingers of the event, leaving out the one that goes up with it.
         */
        void set(MotionEvent event) {
            int action = event.getActionMasked();
            // The lifting pointer is skipped so the rest are packed from slot 0; lifting finger 0
            // of two makes the other finger slot 0.
            int up = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL ? event.getActionIndex() : -1;
            num = 0;
            for (int i = 0; i < event.getPointerCount() && num < MAX; i++) {
                if (i == up) continue;
                xs[num] = event.getX(i);
                ys[num] = event.getY(i);
                pressures[num] = event.getPressure(i);
                num++;
            }
            down = num > 0;
        }

        public boolean isDown() {
            return down;
        }

        public void setDown(boolean down) {
            this.down = down;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getNumTouchPoints() {
            return num;
        }

        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }
    }

    /**
     * An item's position, scale (uniform or per axis) and angle in radians, with which of them a
     * gesture may change.
     */
    public static class TransformInfo {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        /**
         * Set by the callback in fillTransform; they choose what two fingers may change, while the
         * offsets always follow the fingers.
         */
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        void set(TransformInfo o) {
            set(o.xOff, o.yOff, o.updateScale, o.scale, o.updateScaleXY, o.scaleX, o.scaleY, o.updateAngle, o.angle);
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
