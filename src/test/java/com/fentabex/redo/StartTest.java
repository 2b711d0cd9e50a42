/*
 * Finds the launcher activity through the package manager's launch intent, starts it under
 * Robolectric, prints its visible texts and asserts there are some. It then draws the decor view
 * into a PNG and checks that the first activity the launcher started is MigrationBannerActivity.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.fentabex.redo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fentabex.redo.activity.MigrationBannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the launcher activity of the manifest starts; its visible texts are
 * printed and its screen is written to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends RedoTestCase {

    @Test
    public void launcherActivityShowsItsScreenAndOpensTheMigrationBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class is resolved at runtime from the manifest, so the test follows whichever
        // activity is declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // With a condition that is already true, this simply idles the main looper so that posted
        // work runs before the texts are read.
        waitUntil(() -> true);

        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("Visible texts of " + launcher.getSimpleName() + ": " + texts);
        assertFalse(texts.isEmpty());

        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // Returns the oldest started intent not yet consumed, so this is the first activity the
        // launcher opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MigrationBannerActivity.class.getName(), next.getComponent().getClassName());
    }
}
