package ui.gesture;

/**
 * Told when a view is tapped once without moving.
 */
public interface OnSingleTapListener {
    void onSingleTap();
}
