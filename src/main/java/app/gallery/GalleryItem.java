/*
 * Plain holder for one gallery entry: the file path that GalleryAdapter turns into a file URI.
 */
package app.gallery;

public class GalleryItem {
    public String path;
}
