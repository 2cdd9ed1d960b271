package com.jalrovio.horoscopematch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovio.standin.StandInServer;
import com.torbetra.core.main.DpMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (not a test): starts the stand-in server and launches the manifest's launcher activity
 * under Robolectric as a new user's first launch, then writes a screenshot of the first screen to
 * target/screens/ and prints its visible text. Run by `mvn -B -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Before `start` runs, the rule clears the app's cached singletons, so the launch finds none
     * of an earlier run's settings or databases.
     */
    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void start() throws IOException {
        StandInServer server = StandInServer.start();
        try {
            // `setup()` takes the activity through create, start and resume, so its views exist
            // before the next started intent is read.
            Activity screen = Robolectric.buildActivity(DpMainActivity.class).setup().get();
            // A first launch goes on to the screen the launcher starts.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A follow-on screen is built only when the launcher is finishing and has started
            // something. Otherwise the launcher's own screen is captured.
            if (screen.isFinishing() && next != null) {
                // The class is loaded by name from the started intent's component. That intent is
                // also passed to the new controller, so the follow-on screen gets the same extras.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view. NATIVE graphics mode makes
            // `draw` produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/first-screen.png");
            // `mkdirs` creates `target/screens` when it is missing. Its result is not checked, so
            // a failure there only shows when the stream opens.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " (screenshot " + file + ")");
            printText(root);
        } catch (ClassNotFoundException e) {
            // Turns the reflective lookup's checked exception into an unchecked one, so the test
            // fails with the class name as the cause.
            throw new IllegalStateException(e);
        } finally {
            // Runs on every path, including a failed launch or write, so the server never outlives
            // the run.
            server.stop();
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not shown is skipped together with
     * its whole subtree.
     */
    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint. An empty field with hint "Name" prints "[Name]", and a field
            // that holds text prints only the text.
            if (text.length() > 0) {
                System.out.println(text);
            } else if (hint != null) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
