package de.i42.drwalter.app;

import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.settle;
import static de.i42.drwalter.app.AppTestSupport.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend replacement on this machine, then the launcher
 * activity under Robolectric, follows the activity it starts and shows that screen: its visible
 * texts printed, a PNG written to target/start-screen.png. Not a test (surefire runs it by name only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // The backend replacement must answer before the launch, because the app talks to it while
        // starting.
        BackendServer.start();
        Activity activity = launch();
        settle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (TextView text : views(screen, TextView.class)) {
            // isShown leaves out texts whose parent is hidden. Empty texts are not printed.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        // createBitmap rejects a width or height of 0, which a screen that was never laid out has.
        // Such a screen gives a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ does not exist,
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
