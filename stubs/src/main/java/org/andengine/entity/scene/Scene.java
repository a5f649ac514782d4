package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

/**
 * Stand-in for AndEngine's Scene: the root entity with a background and a touch listener.
 */
public class Scene extends Entity {
    /**
     * Starts null in this stub, unlike AndEngine's Scene, which starts with a black background.
     */
    private Background background;
    private IOnSceneTouchListener onSceneTouchListener;

    public Scene() {
        super(0, 0);
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public IOnSceneTouchListener getOnSceneTouchListener() {
        return onSceneTouchListener;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener onSceneTouchListener) {
        this.onSceneTouchListener = onSceneTouchListener;
    }
}
