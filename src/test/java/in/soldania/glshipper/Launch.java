/*
 * Resolves the launcher activity from the package manager and builds it with Robolectric, so the
 * test follows the manifest rather than a fixed class. It then prints the backend URL, the
 * screen's class name and each string from texts(), and renders the decor view into a bitmap for
 * the PNG.
 */
package in.soldania.glshipper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the manifest's launcher activity against the stand-in backend; prints the
 * texts on the screen and saves a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        waitFor(() -> true);
        System.out.println("Backend: " + backend.url());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) System.out.println("  " + text);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() must already have
        // measured. createBitmap throws IllegalArgumentException for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory. If the target folder
        // does not exist, FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
