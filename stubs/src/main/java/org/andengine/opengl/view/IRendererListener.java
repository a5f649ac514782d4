package org.andengine.opengl.view;

/**
 * Stand-in for AndEngine's IRendererListener: told when the drawing surface is ready.
 */
public interface IRendererListener {
    void onSurfaceCreated();
}
