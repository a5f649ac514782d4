package org.andengine.extension.ui.livewallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's BaseLiveWallpaperService (no GL). The service builds its engine from
 * {@link #onCreateEngineOptions()} when created; its wallpaper engine creates the game once the
 * surface exists (resources, scene, population), resumes it when shown ({@link #onResume()}) and pauses
 * it when hidden; the system's tap and drop commands go to {@link #onTap(int, int)} and
 * {@link #onDrop(int, int)}.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface, IRendererListener {
    /**
     * The engine options made by onCreateEngineOptions.
     */
    protected EngineOptions mEngineOptions;
    /**
     * The engine (named in full: WallpaperService.Engine hides the simple name here).
     */
    protected org.andengine.engine.Engine mEngine;
    private boolean gameCreated;
    private Scene createdScene;

    @Override
    public void onCreate() {
        super.onCreate();
        mEngineOptions = onCreateEngineOptions();
        mEngine = new org.andengine.engine.Engine(mEngineOptions);
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    /**
     * Creates the game the first time a surface exists.
     */
    @Override
    public void onSurfaceCreated() {
        if (gameCreated) {
            return;
        }
        gameCreated = true;
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    createScene();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void createScene() {
        try {
            onCreateScene(new OnCreateSceneCallback() {
                @Override
                public void onCreateSceneFinished(Scene scene) {
                    createdScene = scene;
                    mEngine.setScene(scene);
                }
            });
            if (createdScene != null) {
                onPopulateScene(createdScene, new OnPopulateSceneCallback() {
                    @Override
                    public void onPopulateSceneFinished() {
                    }
                });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The wallpaper is shown again: the game resumes.
     */
    protected void onResume() {
        onResumeGame();
    }

    /**
     * The user tapped the wallpaper at x, y.
     */
    protected void onTap(int x, int y) {
    }

    /**
     * Something was dropped on the home screen at x, y.
     */
    protected void onDrop(int x, int y) {
    }

    @Override
    public void onResumeGame() {
        mEngine.start();
    }

    @Override
    public void onPauseGame() {
        mEngine.stop();
    }

    /**
     * The wallpaper engine: runs the game on the surface's lifecycle.
     */
    protected class BaseWallpaperGLEngine extends WallpaperService.Engine {
        private final IRendererListener rendererListener;

        public BaseWallpaperGLEngine(IRendererListener rendererListener) {
            this.rendererListener = rendererListener;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            rendererListener.onSurfaceCreated();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                onResume();
            } else {
                onPauseGame();
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (WallpaperManager.COMMAND_TAP.equals(action)) {
                onTap(x, y);
            } else if (WallpaperManager.COMMAND_DROP.equals(action)) {
                onDrop(x, y);
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onDestroy() {
            onPauseGame();
            super.onDestroy();
        }
    }
}
