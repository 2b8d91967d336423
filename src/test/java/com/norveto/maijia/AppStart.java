/*
 * Starts the app's launcher screen as the package manager resolves it, lays its window out at 480
 * by 800 pixels, and draws it with native graphics into target/start.png. It then prints which
 * screen ran and the server address it used.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): launches the manifest's launcher screen through the real
 * BaseApplication, against the CRM server replacement, and saves a picture of it to target/start.png.
 * Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent, so the test follows whichever screen the
        // manifest names.
        Activity screen = open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        View root = screen.getWindow().getDecorView();
        // The window is measured and laid out by hand to a fixed size, so the drawing has defined
        // bounds whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File("target", "start.png"));
        // The quality value does not matter for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("started " + screen.getClass().getName() + " against " + System.getProperty("maijia.server")
                + "; screen saved to target/start.png");
    }
}
