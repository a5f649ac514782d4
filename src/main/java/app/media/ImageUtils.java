/*
 * Static helpers for storing, loading and reshaping images on Android: fixed folders on external
 * storage, saving bytes into two of them, EXIF-aware loading, aspect-ratio cropping and view
 * capture. It also holds small string, hashing, wallpaper and random-number utilities. The folder
 * paths are static fields computed once at class load, and the save methods create their folder on
 * demand before writing. loadOrientedBitmap feeds rotateBitmap, and hashPair relies on
 * CryptoUtil.md5.
 */
package app.media;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {
    /**
     * All folders sit under one root on primary external storage; imgDir and tempDir are the
     * targets of the two save methods below.
     */
    public static String mirrorDir = Environment.getExternalStorageDirectory() + File.separator + "MirrorImage";
    public static String photoDir = mirrorDir + "/p";
    public static String emoDir = mirrorDir + "/emo";
    public static String tempDir = mirrorDir + "/.temp";
    public static String imgDir = mirrorDir + "/img";

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;

    }

    public static void ensureDir(String dir) {
        File directory = new File(dir);
        // mkdirs also creates any missing parents. Its result is not checked here, so a failure
        // only shows when a later write to the folder fails.
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only if UTF-8 is unsupported, which the Java platform does not
        // allow, so the fixed fallback is not returned in practice.
        return "h";
    }

    public static String extractData(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object; optString returns an empty
        // string when the data key is absent.
        JSONObject object = new JSONObject(json);
        return object.optString("data");
    }


    public static boolean saveToImageDir(final Activity activity, byte[] bytes, String fileName) {
        try {
            File dir = new File(imgDir);
            if (!dir.exists()) {
                // If the folder cannot be created, the method aborts with false. runOnUiThread
                // lets a caller on any thread show the error toast.
                if (!dir.mkdirs()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Create File Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                    return false;
                }

            }

            // 파일 생성
            File file = new File(imgDir + File.separator + fileName);
            // createNewFile does nothing if the file already exists. The stream opened next
            // truncates it either way, so saving under an existing name replaces that file.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(imgDir + "/" + fileName)) {
                fos.write(bytes);
            }

            return true;
        } catch (IOException e) {
            // Any IOException from creating or writing the file is reported as false, with no
            // toast.
            return false;
        }
    }

    /**
     * Same steps as saveToImageDir, but writing into the tempDir folder instead.
     */
    public static boolean saveToTempDir(final Activity activity, byte[] bytes, String fileName) {
        try {
            File dir = new File(tempDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Create File Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                    return false;
                }

            }

            // 파일 생성
            File file = new File(tempDir + File.separator + fileName);
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(tempDir + "/" + fileName)) {
                fos.write(bytes);
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap loadOrientedBitmap(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            // A path that can't be opened has no bitmap either.
            e.printStackTrace();
            return null;
        }
        // A missing orientation tag defaults to normal, which leaves the image unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return rotateBitmap(bitmap, orientation);
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        // Only the three pure rotations are handled; mirrored or transposed EXIF values, like
        // normal, fall through with an identity matrix.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        // filter true applies bilinear filtering while rotating. For 90 and 270 the result's width
        // and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * Center-crops to the w:h aspect ratio. For example, a 1000x1500 bitmap with 4:3 keeps the
     * full width, a height of 750, and a top offset of 375. A bitmap wider than the target keeps
     * its full height instead.
     */
    public static Bitmap centerCropSquare(Bitmap bitmap, int w, int h) {
        Bitmap resultBitmap = null;
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        // Cross-multiplying compares the aspect ratios without division: this branch runs when the
        // bitmap is as tall as the target shape, or taller.
        if (w * bHeight >= h * bWidth) {
            int newWidth = bWidth;
            int newHeight = newWidth * h / w;
            int delHeight = bHeight - newHeight;
            float cut = (float) delHeight / 2;
            int cropX = 0;
            // An odd difference loses half a pixel to the cast: a 1000x1501 bitmap at 4:3 gets
            // cropY 375 and leaves 376 rows below the crop.
            int cropY = (int) cut;
            resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, newWidth, newHeight);
        } else {
            int newHeight = bHeight;
            // For example, a 1500x1000 bitmap at 1:1 keeps its height of 1000, gets a width of
            // 1000 and a left offset of 250.
            int newWidth = newHeight * w / h;
            int delWidth = bWidth - newWidth;
            float cut = (float) delWidth / 2;
            int cropX = (int) cut;
            int cropY = 0;
            resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, newWidth, newHeight);
        }
        return resultBitmap;
    }

    public static Bitmap captureView(View v) {
        // The bitmap is sized from the view's current width and height, so the view must already
        // be laid out with a non-zero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first so it sits beneath the view's own drawing; without one,
        // the canvas stays transparent.
        Drawable background = v.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        v.draw(canvas);

        return bitmap;
    }

    public static String hashPair(String v1, String v2) {
        // The underscore joins the two values, so pairs whose parts contain underscores can give
        // the same hash, such as (a_b, c) and (a, b_c).
        return CryptoUtil.md5(v1 + "_" + v2);
    }

    public static void openLiveWallpaper(Activity activity, Class<?> wallpaperServiceClass) {
        try {
            // First asks the system to preview the given wallpaper service directly. If that
            // activity cannot be started, the generic live-wallpaper chooser opens with request
            // code 1, and a second failure is swallowed.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, wallpaperServiceClass));
            activity.startActivity(intent);
        } catch (Exception exception) {
            try {
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intent, 1);
            } catch (Exception ignored) {

            }
        }
    }

    public static int randomInRange(int from, int to) {
        // Both ends are inclusive: from 3 to 5 scales Math.random's [0,1) to [0,3), truncates to
        // 0..2 and returns 3..5.
        return from + (int) (Math.random() * (to - from + 1));
    }
}
