package com.galbenia.easystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.utils.PreferenceUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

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
            shadowOf(Looper.getMainLooper()).idle();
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
}
