package dk.kk.bif.stemplet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric hosts the app against the stub server on loopback. Starts the
 * app as a new user does, prints what its first screen (the app tour) shows and saves a
 * screenshot under target/; then the tour's OK, and the same for the front page.
 * Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        Activity tour = app.launch();
        show(tour, "first-screen");
        tour.findViewById(R.id.activity_intro_ok_btn).performClick();
        Activity main = AppRule.follow(tour);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        show(main, "front-page");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        for (String text : AppRule.texts(root)) System.out.println("  " + text);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
