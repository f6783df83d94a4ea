/*
 * Builds the splash activity, runs three seconds of main-looper time, and then builds the detail
 * activity from the intent the splash started. Each activity is drawn to a PNG file right after it
 * is set up. Native graphics mode makes these drawings real pixels.
 */
package com.renrenix.warhammer40000;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device would, under Robolectric: the splash, then the detail screen it
 * opens. Writes target/screen-splash.png and target/screen-detail.png. Not a test: it checks
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(splash, "target/screen-splash.png");
        // Advances the paused main looper's clock and runs the tasks that fall due. The next
        // started activity is read only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the captured intent passes any extras the splash attached on to the detail
        // screen.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        screenshot(detail, "target/screen-detail.png");
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Uses the root's size after setup. A width or height of 0 would make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even when compress fails. The target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
