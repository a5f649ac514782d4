package toolimage.editor.ui.widget.medium.common.base;

/**
 * What closing the screen that holds an ad does: Exit leaves the app, Normal only closes.
 */
public enum CloseAction {
    Normal,
    Exit
}
