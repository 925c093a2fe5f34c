/*
 * Robolectric test that walks the app's start-up screens and saves an image of each. It starts the
 * launcher activity named by the launcher system property. It draws that activity's window into a
 * bitmap, writes it as a PNG under target, then follows the next activity that screen started.
 */
package com.valvavia.yilewan.h5game.android;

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

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric creates H5Application, then this starts the launcher
 * named by -Dlauncher (default STH5GamePermissionActivity) and each screen it opens in turn, and
 * saves a picture of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "STH5GamePermissionActivity");
        // The activity class is looked up in this test's package, while the intent's package name
        // is the fixed application id.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.yilewan.wzsgh5", getClass().getPackage().getName() + "." + launcher);
        // Stops after three screens, or sooner when a screen starts no further activity, because
        // getNextStartedActivity then returns null.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Running queued main-thread work first lets posted layout and start-up tasks finish
            // before the window is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // Screens are numbered from 1, e.g. screen-2-<activity>.png for the second; the target
            // directory must already exist for the stream to open.
            File png = new File("target", "screen-" + screen + "-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
