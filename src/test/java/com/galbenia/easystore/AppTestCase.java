package com.galbenia.easystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.StandInServer;
import server.State;

/** Each test gets a fresh stand-in server (seeded state) on a free port, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;

    @Before
    public void startServer() {
        // static state of the app outlives Robolectric's per-test application: each test starts logged out
        HttpUtil.token = null;
        HttpUtil.safeToken = null;
        ActivityManager.getInstance().clearAll();
        // each test has app folders of its own, while FileProvider keeps the roots it read first for the process
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server = StandInServer.start(0);
        Common.SERVER_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The seeded agent 13800000000 (password 123456) logged in the way the login screen leaves it: the User from
     * GetVerifyAccount stored, the user name saved, the token set.
     */
    protected User logIn() {
        try (InputStream in = new URL(server.url() + "GetVerifyAccount?Account=13800000000&Pwd="
                + "e10adc3949ba59abbe56e057f20f883e&DeviceID=test").openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            User user = JSON.parseObject(JSON.parseObject(reply).getString("data"), User.class);
            PreferenceUtils preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
            preferences.saveObject(user);
            preferences.saveUserName("13800000000", "");
            HttpUtil.token = user.getToken();
            return user;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies of the server land there), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // the app's clock runs too: screens post some loads a moment late
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("condition not met in 10 s");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, which must be of the given type. */
    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the next activity the app starts. */
    protected static Intent awaitStarted(Class<? extends Activity> type) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
    }

    /** Opens the screen from the home menu grid as the user does. */
    protected static <T extends Activity> T fromHome(int position, Class<T> type) {
        GridView grid = (GridView) start(MainActivity.class).findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return start(type, nextStarted(type));
    }

    /** Runs what the main looper has due within the next millis (the screens post their first loads 500 ms late). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long lastTap;

    /** Taps of an earlier test (the guard's clock is shared) must not swallow this test's first tap. */
    @Before
    public void spaceTaps() {
        lastTap = System.currentTimeMillis();
    }

    /** A tap as a user makes it: more than the app's 500 ms double-tap guard (wall clock) after the last one. */
    protected static void tap(View v) {
        idle(600);
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
        idle(0);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** All texts shown under the view, one per line. */
    protected static String text(View v) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Row i of the list once its adapter has bound it (the text of view id shown; rows bind in a posted message). */
    protected static View row(ListView list, int i, int id) {
        View[] row = new View[1];
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + i
                && !text(row[0] = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition()), id).isEmpty());
        return row[0];
    }

    /** The goods names of all the list's rows, as its adapter builds them. */
    protected static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            out.add(text(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), R.id.adapterview_tv_product_name));
        }
        return out;
    }

    /** The button with that label under the view. */
    protected static Button button(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static User storedUser() {
        return JsonUtil.getUser(RuntimeEnvironment.getApplication());
    }

    protected JSONObject agentGoods(String id) {
        synchronized (server.state()) {
            return State.find(server.state().agentGoods, "AgentGoodsID", id);
        }
    }
}
