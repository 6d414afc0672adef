/*
 * Shows the launcher menu as it looks on start. It runs an AdServer on the default port, builds
 * MainMenuActivity and idles the main looper until a banner has an adapter and a dialog exists, or
 * ten seconds pass. It then prints the visible texts and saves a PNG of the screen. The looper is
 * idled by hand between short sleeps so that posted UI work runs while the server threads answer.
 * banner and print walk the view tree depth first from the decor view, and nothing is asserted, so
 * the run passes whatever the screen shows.
 */
package velveria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririo.widget.AutoScrollViewPager;
import com.evsafen.el.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import adserver.AdServer;

/**
 * The README's start, not a test of the run: the launcher screen under Robolectric with the ad
 * server stand-in running. It prints the texts that the screen shows and draws it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdServer server = AdServer.start(AdServer.DEFAULT_PORT);
        try {
            MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && !(banner(screen) && ShadowDialog.getLatestDialog() != null)) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Twenty more rounds of idling and 50 ms sleeps, about a second, let images and layout
            // that arrive after the first banner settle before the picture is taken.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The menu is drawn first. The dialog, which has its own window, is drawn onto the
            // same canvas afterwards so that it appears over the menu in the picture.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            screen.draw(canvas);
            System.out.println("Screen texts:");
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Interstitial dialog over it:");
                dialog.findViewById(android.R.id.content).draw(canvas);
            }
            System.out.println("Banner from the ad server: " + (banner(screen) ? "shown" : "none"));
            System.out.println("Action reports at the ad server: " + server.actions().size());
            // The relative path resolves against the run's working directory, and FileOutputStream
            // throws if target does not already exist there.
            FileOutputStream out = new FileOutputStream("target/start-screen.png");
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Picture: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Returns true at the first AutoScrollViewPager with an adapter set, searching children in
     * order. A pager without an adapter is not counted, so an empty banner container does not end
     * the wait.
     */
    private static boolean banner(View view) {
        if (view instanceof AutoScrollViewPager)
            return ((AutoScrollViewPager) view).getAdapter() != null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (banner(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /**
     * Descends into every ViewGroup, hidden or not. isShown then drops TextViews that are hidden
     * themselves or have a hidden parent, and empty texts are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
