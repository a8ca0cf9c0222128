/*
 * A launcher that starts the app under Robolectric and reports the screen where it settles. main
 * hands the nested Run class to JUnitCore so that Robolectric's runner sets up Android, then
 * prints every failure's trace. Run.start follows the launch intent and each activity started
 * after it, idling two seconds between them, until nothing more starts. It prints the visible
 * texts of the last screen and writes a PNG of its decor view to the build directory.
 */
package com.melnolin.mesogjuhet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would: the manifest's launcher activity, then each
 * activity the app starts, until it rests. Prints the resting screen's visible texts and writes a
 * PNG of it. A launcher, not a test: `mvn -q test-compile exec:exec`.
 */
public class StartApp {

    /**
     * Exit code 1 on any failure lets a calling script tell a failed start from a good one.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode gives drawing real pixels; the qualifiers fix a 360 by 640 dp screen at
     * xhdpi (2 px per dp), 720 by 1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {

        @Test
        public void start() throws Exception {
            Application app = ApplicationProvider.getApplicationContext();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            // getNextStartedActivity returns null once a screen starts nothing more within its two
            // seconds, which ends the loop on the resting screen.
            while (intent != null) {
                System.out.println("starting " + intent.getComponent().getClassName());
                // Each activity is built with the intent that started it, so it gets that intent's
                // extras.
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                intent = shadowOf(app).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("screen: " + screen.getClass().getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // view animations start on their first frame: draw once, let them run, then draw the picture
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Clearing to transparent keeps the first frame's pixels from showing through the
            // second drawing.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            // The "build.dir" system property names the output folder, else "target" under the
            // working directory; the printed path is absolute.
            File png = new File(System.getProperty("build.dir", "target"), "main-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        }

        /**
         * Walks the view tree depth first and prints non-empty TextView texts, button labels
         * included. A hidden view is skipped with all its children, since isShown is false under a
         * hidden parent.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
