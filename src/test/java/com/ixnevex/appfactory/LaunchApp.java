/*
 * Reads the app config so DataInvokeUtil.ServerURL is set, then starts the local AppServer on that
 * URL's port. It launches the launcher activity and the one it starts, and runs the main looper
 * for a while. Then it prints the visible texts and saves a PNG, and stops the server in finally
 * even if a step fails.
 */
package com.ixnevex.appfactory;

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

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import standin.server.AppServer;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=LaunchApp). Starts the server stand-in on the address
 * the app config names, launches the app from its launcher with Robolectric as the host, prints the home screen's
 * texts and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called first for its side effect: it fills DataInvokeUtil.ServerURL from appconfig.json,
        // which the next line parses.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        // The URL has to name a port, since URL.getPort gives -1 when none is written.
        AppServer server = AppServer.start(new URL(DataInvokeUtil.ServerURL).getPort());
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = start(launcher);
            // The splash must start the home screen during setup. Otherwise getNextStartedActivity
            // returns null and start fails on it.
            Activity home = start(shadowOf(splash).getNextStartedActivity());
            // Sixty rounds of 50 ms real sleep plus 100 ms of looper time come to about 3 s of
            // wall time and 6 s of main-thread time. This gives network replies time to arrive and
            // be handled.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = home.getWindow().getDecorView();
            System.out.println("Home screen: " + home.getClass().getName());
            printTexts(root);
            // Sized from the laid-out decor view, whose size the w360dp-h640dp qualifier fixes.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Loads the activity class named by the intent's component and drives it through create,
     * start, resume and visible.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside hidden
        // or gone containers are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, and only TextView subclasses are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
