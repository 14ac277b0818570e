/*
 * main hands its arguments to the JUnit run as a system property and turns the result into the
 * exit code. Run.launch starts the server, points the app at it and opens the launcher activity;
 * each step then acts on the current activity and is followed by settle. settle runs the main
 * looper and, when an activity was started, calls open, which builds it, makes it current and
 * settles again, so a chain of started screens is followed until one starts nothing. At the end
 * the current screen's view tree is printed and drawn into a PNG.
 */
package com.galbenia.easystore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galbenia.easystore.common.Common;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

/**
 * The start: runs the app's launcher activity under Robolectric (the app's host) against the stand-in server,
 * follows the activities it starts, optionally walks steps, prints the screen's view tree and writes a screenshot.
 *
 * <pre>
 * mvn -q test-compile exec:exec@launch
 * mvn -q test-compile exec:exec@launch -Dlaunch.args="--type=et_phone:13800000000 --click=btn_action"
 * </pre>
 * Steps run in the order given: --type=viewId:text, --click=viewId, --activity=class (opens that screen),
 * --wait=millis. --shot=file names the screenshot.
 */
public final class Launch {
    public static void main(String[] args) {
        // the test class runs in Robolectric's own class loader: the steps reach it as a system property
        System.setProperty("launch.steps", String.join("\n", args));
        // JUnitCore honours Run's @RunWith, so the test runs under Robolectric.
        Result result = new JUnitCore().run(Run.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        }
        // The exit code is 0 only when the launch test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * The activity that every step, the view lookup and the final dump act on; open replaces
         * it.
         */
        private Activity current;

        @Test
        public void launch() throws Exception {
            // The port comes from the launch.port property, 8765 when unset.
            StandInServer server = StandInServer.start(Integer.getInteger("launch.port", 8765));
            Common.SERVER_URL = server.url();
            // A --shot step overrides this; with several, the last one given wins.
            String shot = System.getProperty("launch.shot", "target/launch.png");
            try {
                Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                System.out.println("launching " + start.getComponent().getClassName());
                open(start);
                // With no arguments the property is empty and splitting gives one empty step that
                // matches no prefix but still settles once.
                for (String arg : System.getProperty("launch.steps", "").split("\n")) {
                    if (arg.startsWith("--type=")) {
                        // The split limit of 2 keeps later colons in the text: "et_phone:a:b"
                        // types "a:b" into et_phone; a step without a colon has no p[1] and fails.
                        String[] p = arg.substring(7).split(":", 2);
                        ((TextView) find(p[0])).setText(p[1]);
                        System.out.println("type " + p[0] + " <- " + p[1]);
                    } else if (arg.startsWith("--click=")) {
                        // Prints whether performClick reached a click listener.
                        System.out.println("click " + arg.substring(8) + " -> " + find(arg.substring(8)).performClick());
                    } else if (arg.startsWith("--activity=")) {
                        // The class name is resolved against the current activity's package.
                        open(new Intent().setClassName(current, arg.substring(11)));
                    } else if (arg.startsWith("--wait=")) {
                        // Sleeping only passes wall time for server replies; the settle that
                        // follows runs the looper.
                        Thread.sleep(Long.parseLong(arg.substring(7)));
                    } else if (arg.startsWith("--shot=")) {
                        shot = arg.substring(7);
                    }
                    // Settling after every step follows any screen the step started before the
                    // next step looks up its views.
                    settle();
                }
                System.out.println("screen: " + current.getClass().getName() + " \"" + current.getTitle() + "\"");
                dump(current.getWindow().getDecorView(), "");
                View decor = current.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File out = new File(shot);
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("screenshot: " + out.getAbsolutePath());
            } finally {
                // The server is stopped even when a step throws, freeing the port.
                server.stop();
            }
        }

        private View find(String idName) {
            // An unknown name gives id 0, which views normally lack, so the lookup returns null
            // and the exception reports the name.
            int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
            View v = current.getWindow().getDecorView().findViewById(id);
            if (v == null) {
                throw new IllegalArgumentException("no view #" + idName + " on " + current.getClass().getSimpleName());
            }
            return v;
        }

        private void open(Intent intent) {
            try {
                // Class.forName uses Robolectric's class loader, the one Run was loaded by; a
                // class that is not an Activity fails in asSubclass.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives the activity through create, start, resume and becoming visible.
                current = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // open and settle call each other; the recursion ends at a screen that starts no
            // activity.
            settle();
        }

        /** Lets replies of the stand-in server land, then follows any activity that was started. */
        private void settle() {
            // Twenty rounds give the app 2 s of looper time and about 1 s of wall time for replies
            // that arrive on other threads.
            for (int i = 0; i < 20; i++) {
                // screens start some loads a moment late: let the clock run as well
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The application's queue is checked first, then the current activity's; reading an
            // entry removes it, so each start is followed once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                open(next);
            }
        }

        private static void dump(View v, String indent) {
            StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // Ids without a resource entry make the lookup throw, and the raw id is
                    // printed in hex instead.
                    line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    line.append(" #").append(Integer.toHexString(v.getId()));
                }
            }
            if (v instanceof TextView) {
                line.append(" \"").append(((TextView) v).getText()).append('"');
            }
            if (v.getVisibility() != View.VISIBLE) {
                line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            }
            System.out.println(line);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    // Each level of depth adds two spaces of indent.
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
