package com.elvavia.livechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * The start command (see README): Robolectric, the app's host, starts the manifest's launcher with the stand-in servers
 * running, lets the splash pass, prints the screen the app is on with its visible texts and writes a PNG of it.
 * Surefire runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The stubs.data, start.wait and start.png system properties replace the defaults.
        StubServer.start(Path.of(System.getProperty("stubs.data", "stubs/server/data.json")));
        AppRunner runner = new AppRunner();
        runner.launch();
        // Always waits the full time. The screen reported is whichever is current at the end.
        runner.run(Long.getLong("start.wait", 3000L));
        // Null, and a NullPointerException below, if every screen has finished.
        Activity screen = runner.current();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppRunner.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        // The decor view's size comes from the w360dp-h640dp qualifiers. createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        runner.close();
        StubServer.stop();
    }
}
