package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions: the filtering a texture asks for, kept by name.
 */
public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions("DEFAULT");
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions("BILINEAR_PREMULTIPLYALPHA");

    private final String name;

    private TextureOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
