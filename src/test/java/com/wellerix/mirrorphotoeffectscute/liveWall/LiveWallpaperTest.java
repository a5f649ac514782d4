/*
 * Runs the live wallpaper service by hand under Robolectric. startWithPhoto writes a 100x50 PNG,
 * stores its path in the service's PATH_WALL preferences, then creates the engine, calls surface
 * creation and makes it visible, which is the order that builds the scene; the one-element array
 * hands the service back next to the engine. The tests read the service's scene and
 * particleSprites fields directly to check how the photo is scaled and placed, what a deleted
 * photo gives, and how each touch takes the next sprite from a pool of sakura sprites.
 */
package com.wellerix.mirrorphotoeffectscute.liveWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    private WallpaperService.Engine startWithPhoto(LiveWallpaper[] out) throws Exception {
        // mkdirs first, since the image folder need not exist on a fresh run.
        new File(ImageUtils.imgDir).mkdirs();
        File photo = new File(ImageUtils.imgDir, "wall.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        // commit writes synchronously, so the path is stored before the engine reads it.
        service.getSharedPreferences("PATH_WALL", Context.MODE_PRIVATE).edit().putString("PATH", photo.getPath()).commit();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(null);
        // Becoming visible is what loads the stored photo, as the deleted-photo test shows by
        // toggling visibility.
        engine.onVisibilityChanged(true);
        out[0] = service;
        return engine;
    }

    @Test
    public void storedPhotoCoversTheScreenCentred() throws Exception {
        LiveWallpaper[] service = new LiveWallpaper[1];
        startWithPhoto(service);
        DisplayMetrics metrics = service[0].getResources().getDisplayMetrics();
        Sprite background = ((SpriteBackground) service[0].scene.getBackground()).getSprite();
        // Covering takes the larger of the two ratios so both sides fill the screen; on a 320x470
        // screen that is max(3.2, 9.4) = 9.4.
        float scale = Math.max(metrics.widthPixels / 100f, metrics.heightPixels / 50f);
        assertEquals(scale, background.getScale(), 0.001f);
        // The sprite keeps its 100x50 size and is scaled about its centre, so centring puts its
        // corner at half the leftover width and height: on 320x470 that is 110 and 210.
        assertEquals((metrics.widthPixels - 100) / 2f, background.getX(), 0.001f);
        assertEquals((metrics.heightPixels - 50) / 2f, background.getY(), 0.001f);
    }

    @Test
    public void deletedPhotoGivesABlackBackgroundWhenShownAgain() throws Exception {
        LiveWallpaper[] service = new LiveWallpaper[1];
        WallpaperService.Engine engine = startWithPhoto(service);
        assertTrue(new File(ImageUtils.imgDir, "wall.png").delete());
        // Hiding and showing again reloads the photo; with the file gone the background is no
        // longer a sprite.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertFalse(service[0].scene.getBackground() instanceof SpriteBackground);
    }

    @Test
    public void touchBeforeTheSceneExistsIsIgnored() {
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        // The engine gets a touch without a surface or visibility, so no scene exists yet.
        service.onCreateEngine().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The pool stays null: the touch neither failed nor built it.
        assertEquals(null, service.particleSprites);
    }

    @Test
    public void eachTouchSendsTheNextSakuraAndTheFirstComesBackAfter500() throws Exception {
        LiveWallpaper[] holder = new LiveWallpaper[1];
        WallpaperService.Engine engine = startWithPhoto(holder);
        LiveWallpaper service = holder[0];
        // Sprite 0 heads the pool and is already in the scene before any touch.
        Sprite first = service.particleSprites.get(0);
        assertTrue(service.scene.getChildren().contains(first));

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // sakura.png is 58x54, the sprite's size: the sprite is centred on the touch
        assertEquals(71f, first.getX(), 0.001f);
        assertEquals(173f, first.getY(), 0.001f);
        assertEquals(15, first.getEntityModifiers().size());
        // the engine runs frames while the wallpaper is visible
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(71f, first.getX(), 0.001f);
        assertTrue(first.getAlpha() < 1f);
        assertEquals(-1000f, service.particleSprites.get(1).getX(), 0.001f);

        // Touches 2 to 500 use sprites 1 to 499; at (10, 10) each lands at x = 10 - 29 = -19.
        for (int i = 1; i < 500; i++) {
            engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-19f, service.particleSprites.get(499).getX(), 0.001f);
        // The 501st touch wraps round to sprite 0, the same object, placed at 300 - 29 = 271 and
        // 400 - 27 = 373, so 500 sprites are reused in turn.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, service.particleSprites.get(0));
        assertEquals(271f, first.getX(), 0.001f);
        assertEquals(373f, first.getY(), 0.001f);
    }
}
