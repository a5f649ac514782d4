package toolimage.editor.ui.widget.medium.nativead.base;

/**
 * Text colours of an ad: Light for light backgrounds, Dark for dark ones.
 */
public enum AdTheme {
    Light,
    Dark
}
