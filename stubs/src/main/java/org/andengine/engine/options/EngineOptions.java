package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Stand-in for AndEngine's EngineOptions: the settings the engine is built with, as plain values.
 */
public class EngineOptions {
    /**
     * Stored only: this stub has no getters for these four, while AndEngine's EngineOptions
     * exposes them, for example getCamera and getScreenOrientation.
     */
    private final boolean fullscreen;
    private final ScreenOrientation screenOrientation;
    private final RatioResolutionPolicy resolutionPolicy;
    private final Camera camera;
    private final RenderOptions renderOptions = new RenderOptions();

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
                         RatioResolutionPolicy resolutionPolicy, Camera camera) {
        this.fullscreen = fullscreen;
        this.screenOrientation = screenOrientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    public RenderOptions getRenderOptions() {
        return renderOptions;
    }

    /**
     * Drawing settings; nothing is drawn here, so they are only kept.
     */
    public static class RenderOptions {
        private boolean dithering;
        private boolean multiSampling;

        public RenderOptions setDithering(boolean dithering) {
            this.dithering = dithering;
            return this;
        }

        public RenderOptions setMultiSampling(boolean multiSampling) {
            this.multiSampling = multiSampling;
            return this;
        }
    }
}
