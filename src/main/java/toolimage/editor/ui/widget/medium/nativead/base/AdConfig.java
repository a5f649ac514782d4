package toolimage.editor.ui.widget.medium.nativead.base;

import toolimage.editor.ui.widget.medium.common.base.CloseAction;

/**
 * How one ad area looks and which ad ids it asks for: placementId is the key of its ids in the
 * stored ad settings.
 */
public class AdConfig {
    private final AdPlacement placement;
    private final AdTheme theme;
    private final String placementId;
    private final int backgroundColor;
    private CloseAction closeAction = CloseAction.Normal;

    public AdConfig(AdPlacement placement, AdTheme theme, String placementId, int backgroundColor) {
        this.placement = placement;
        this.theme = theme;
        this.placementId = placementId;
        this.backgroundColor = backgroundColor;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public AdTheme getTheme() {
        return theme;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public CloseAction getCloseAction() {
        return closeAction;
    }

    public void setCloseAction(CloseAction closeAction) {
        this.closeAction = closeAction;
    }
}
