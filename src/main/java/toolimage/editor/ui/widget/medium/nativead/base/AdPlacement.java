package toolimage.editor.ui.widget.medium.nativead.base;

/**
 * Where an ad sits: Medium is the large native ad with its image, Banner the one-row small ad.
 */
public enum AdPlacement {
    Medium,
    Banner
}
