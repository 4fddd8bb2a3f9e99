package www.afcoop.ae.afcoop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * Starts the app as a device does: the activity that the manifest's MAIN/LAUNCHER intent resolves
 * to, with the backend stand-in up, then prints the texts that the first screen shows. With
 * -Drobolectric.graphicsMode=NATIVE (x86_64 only) it also draws the screen to target/launch.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppScreens {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View window = screen.getWindow().getDecorView();
        System.out.println("Started " + screen.getClass().getName() + "; the screen shows:");
        print(window);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/launch.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/launch.png");
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
