/*
 * Robolectric test that resolves the launcher intent from the package manager, builds whichever
 * activity it names and lets the main looper run queued work. It then walks the window's view
 * tree, printing the shown views that carry app resource ids, and renders the tree into a 720x1280
 * bitmap saved as target/screen.png. Nothing is asserted; the test fails only if startup, drawing
 * or writing the file throws.
 */
package com.brarerel.instrumentalmusic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android's launcher would, prints the controls that show and
 * saves a screenshot as target/screen.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the class named by the launch component means the test follows whichever
        // activity the manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs tasks posted during startup so views they change are in their final state before
        // printing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName() + "; showing:");
        View root = activity.getWindow().getDecorView();
        print(root);
        // Exact specs give the view tree the same 720 by 1280 size as the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(View view) {
        // App resource ids carry package byte 0x7f in their top 8 bits, so framework views and
        // views without an id (NO_ID is -1) are skipped; children are still walked.
        if (view.isShown() && view.getId() > 0 && view.getId() >>> 24 == 0x7f)
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
