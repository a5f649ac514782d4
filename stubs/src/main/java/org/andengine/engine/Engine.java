package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Engine: holds the scene and the texture manager, passes touches to the
 * scene's listener and, while started, updates the scene about 30 times a second on the main
 * thread. Nothing is drawn.
 */
public class Engine {
    private static final long FRAME_MS = 33;

    private final EngineOptions engineOptions;
    private final TextureManager textureManager = new TextureManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scene scene;
    private boolean running;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - lastFrame) / 1000f);
            lastFrame = now;
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public Engine(EngineOptions engineOptions) {
        this.engineOptions = engineOptions;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!running) {
            running = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public void onUpdate(float secondsElapsed) {
        if (scene != null) {
            scene.onUpdate(secondsElapsed);
        }
    }

    /**
     * Runs the runnable where the scene is updated: here, on the main thread.
     */
    public void runOnUpdateThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Hands the touch to the scene's touch listener; false when there is no scene or listener.
     */
    public boolean onTouchEvent(TouchEvent touchEvent) {
        Scene current = scene;
        if (current == null || current.getOnSceneTouchListener() == null) {
            return false;
        }
        return current.getOnSceneTouchListener().onSceneTouchEvent(current, touchEvent);
    }
}
