/*
 * Drives the home screen's messages tab, the unread badge, the push receiver and the web page a
 * message opens, against a fake server that the tests seed, edit and read under a lock on
 * server.state(). Most tests go home() then openMessages(), then list() to reach one pager page's
 * XListView, and then wait on rows() or on the server's request log. home() waits for the first
 * unread-count request, so a test starts from a known badge. Message pages ask for data 500 ms
 * after they are made, so list() idles the clock past that before it looks for the page.
 */
package com.galbenia.easystore.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.message.Message;
import com.galbenia.easystore.ui.GlobalWebActivity;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.ui.SplashActivity;
import com.galbenia.easystore.ui.message.MessageFragment;
import com.galbenia.easystore.utils.HtmlUtil;
import java.io.File;
import java.util.Collections;
import me.maxwin.view.XListView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J17: the messages tab (types, paged lists, read state), the unread badge and the push receiver. */
public class MessageTest extends AppTestCase {

    @Test
    public void messagesTabShowsTypesAndPagesMessagesWithLoadMoreAndRefresh() {
        // The server is seeded with six messages, so nine more make 15: a first page of 10, then a
        // second page of 5.
        for (int i = 0; i < 9; i++) {
            addMessage(1, "通知" + i);
        }
        MainActivity main = openMessages();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) main.findViewById(R.id.tabs);
        assertEquals("全部", tabText(tabs, 0));
        assertEquals("系统消息", tabText(tabs, 1));
        assertEquals("品牌消息", tabText(tabs, 3));
        // The image on the "all" tab is its unread dot, which is shown while unread messages
        // remain.
        assertEquals(View.VISIBLE, tabs.getTabContainerChildByPosition(0).findViewById(R.id.iv_image).getVisibility());

        XListView all = list(main, 0);
        // A null adapter makes rows() give -1, so this waits for the first page itself and not
        // only for the list to exist.
        waitFor(() -> all.getAdapter() != null && rows(all) == 10);
        assertEquals("查看更多", footer(all));
        all.getmFooterView().performClick();
        waitFor(() -> rows(all) == 15);
        // Once the second page comes back short, the footer stops offering more and reports the
        // total, 15.
        assertEquals("已加载完,共15条数据", footer(all));

        // A new message of another type is added, then a pull re-asks for the first page, which is
        // 10 rows again and has the newest message first.
        addMessage(2, "订单已签收");
        pullToRefresh(all);
        waitFor(() -> rows(all) == 10);
        // Position 0 is the list's header, so position 1 is the first message.
        assertEquals("订单已签收", ((Message) all.getItemAtPosition(1)).getTitle());

        // Picking a type tab builds its page, whose list holds only that type: the new message and
        // a seeded one, three rows in all.
        tabs.getTabContainerChildByPosition(2).performClick();
        XListView orders = list(main, 2);
        waitFor(() -> orders.getAdapter() != null && rows(orders) == 3);
        assertEquals("订单已签收", ((Message) orders.getItemAtPosition(1)).getTitle());
        assertEquals("您有一笔新订单待付款", ((Message) orders.getItemAtPosition(2)).getTitle());
    }

    @Test
    public void tappingAnUnreadRowMarksItReadLowersTheBadgeAndOpensTheMessage() {
        MainActivity main = openMessages();
        XListView all = list(main, 0);
        // Without added messages the "all" list shows just the six seeded ones.
        waitFor(() -> all.getAdapter() != null && rows(all) == 6);
        assertEquals(2, ((Message) all.getItemAtPosition(1)).getMessageID());
        // Status 2 is an unread message; the checks below expect it to become 1 once read.
        assertEquals(2, ((Message) all.getItemAtPosition(1)).getStatus());

        // row() gives the view on screen, so the click passes the same view and position a tap
        // would.
        all.performItemClick(row(all, 1), 1, 0);
        // nextStarted takes the started intent, so a later call sees only the next start.
        Intent web = nextStarted(GlobalWebActivity.class);
        assertEquals("消息", web.getStringExtra(GlobalWebActivity.TITLE));
        assertTrue(web.getStringExtra(GlobalWebActivity.URL).endsWith("/msg/2"));

        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // The badge counts the unread messages, 3 at first, so reading one leaves "2".
        waitFor(() -> "2".equals(badge.getText().toString()));
        // Rows are bound after layout, so the dot is polled while the clock runs rather than
        // checked once.
        settle(() -> dot(all, 1) == View.GONE);
        // The server thread writes this state, so it is read under the same lock that message()
        // expects its caller to hold.
        synchronized (server.state()) {
            assertEquals(1, message(2).getIntValue("Status"));
        }
    }

    @Test
    public void readRowsAskNothingAndReadingTheLastUnreadClearsBadgeAndAllTabDot() {
        MainActivity main = openMessages();
        XListView all = list(main, 0);
        waitFor(() -> all.getAdapter() != null && rows(all) == 6);
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);

        // rows: 2, 3, 4 unread, then 5, 1, 6 read
        all.performItemClick(row(all, 4), 4, 0);
        // The click above is on row 4, which is already read, so it opens the page and sends no
        // status request.
        nextStarted(GlobalWebActivity.class);
        // Rows 1 to 3 are the three unread messages, and each tap marks one read.
        for (int position = 1; position <= 3; position++) {
            all.performItemClick(row(all, position), position, 0);
            nextStarted(GlobalWebActivity.class);
        }
        // After the third unread message is read, the count is zero and the badge is hidden
        // instead of showing 0.
        waitFor(() -> badge.getVisibility() == View.GONE);
        // Row 1 is now read, so tapping it again must not send another request.
        all.performItemClick(row(all, 1), 1, 0);
        nextStarted(GlobalWebActivity.class);
        // Running the main looper's pending work first makes sure any request the last tap posted
        // has been sent before the log is counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the three unread rows asked the server, out of the five taps.
        assertEquals(3, requests("GetUpdateMsgStatus"));
        assertEquals(View.GONE, badge.getVisibility());
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) main.findViewById(R.id.tabs);
        assertEquals(View.GONE, tabs.getTabContainerChildByPosition(0).findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void withNoMessageTypesTheTabShowsNoTabs() {
        synchronized (server.state()) {
            // Emptying the types makes GetMsgType answer with an empty list.
            server.state().msgTypes.clear();
        }
        // home() is used on its own here because openMessages() would wait for a first tab that
        // never comes.
        MainActivity main = home();
        main.findViewById(R.id.radio_button2).performClick();
        waitFor(() -> requests("GetMsgType") == 1);
        // The condition is false until 500 ms of wall time pass, so settle keeps idling the looper
        // and the reply is handled before the checks.
        long end = System.currentTimeMillis() + 500; // the empty reply lands and changes nothing
        settle(() -> System.currentTimeMillis() > end);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) main.findViewById(R.id.tabs);
        // No tab view at position 0 and no pager adapter mean the empty reply built nothing.
        assertNull(tabs.getTabContainerChildByPosition(0));
        assertNull(((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void pushMessagesRefreshBadgeAndListAndAnOpenedNotificationStartsTheAppWhenNotInFront() {
        MainActivity main = openMessages();
        XListView all = list(main, 0);
        waitFor(() -> all.getAdapter() != null && rows(all) == 6);
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);

        // A message added on the server is seen by the app only through the push below.
        addMessage(1, "新版本已发布");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED");
        // The push makes the app ask for the unread count again: 3 seeded unread plus the new one
        // gives 4.
        waitFor(() -> "4".equals(badge.getText().toString()));
        // the tabs are built again, their lists made anew and filled
        settle(() -> list(main, 0) != all && rows(list(main, 0)) == 7);
        // The rebuilt list has the six seeded rows plus the new one, and the new one first.
        assertEquals("新版本已发布", ((Message) list(main, 0).getItemAtPosition(1)).getTitle());

        addMessage(2, "订单已签收");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        // A notification push refreshes the badge too: 4 plus the second new message gives 5.
        waitFor(() -> "5".equals(badge.getText().toString()));

        // ShadowActivityManager reports this task list, so the app sees the main screen as the
        // front task.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = main.getComponentName();
        ShadowActivityManager tasks = shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE));
        tasks.setTasks(Collections.singletonList(front));
        push("cn.jpush.android.intent.NOTIFICATION_OPENED");
        shadowOf(Looper.getMainLooper()).idle();
        // With the app in front, opening the notification starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With no running tasks the app is not in front, and opening the notification starts the
        // splash screen.
        tasks.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED");
        awaitStarted(SplashActivity.class);
    }

    // ---- helpers ----

    private MainActivity home() {
        logIn();
        MainActivity main = start(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // Waiting for exactly one unread-count request and some badge text leaves the badge
        // settled before a test goes on.
        waitFor(() -> requests("GetNoReadMsgCount") == 1 && badge.getText().length() > 0);
        return main;
    }

    /** The home screen with the messages tab chosen and its tabs built. */
    private MainActivity openMessages() {
        MainActivity main = home();
        main.findViewById(R.id.radio_button2).performClick();
        // The tabs are built only after the types come back, so a first tab view is the sign that
        // the pager is filled.
        waitFor(() -> main.findViewById(R.id.tabs) != null
                && ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getTabContainerChildByPosition(0) != null);
        return main;
    }

    /** The list of one message page; its first page is asked for 500 ms after the page is made. */
    private XListView list(MainActivity main, int position) {
        MessageFragment messages = null;
        // The last MessageFragment the manager lists is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                messages = (MessageFragment) f;
            }
        }
        // Idling 600 ms of clock passes the page's 500 ms delay before its first request.
        idle(600);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page
        // is found only once the pager has made it.
        Fragment page = messages.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        // The page's root view is the list itself.
        return (XListView) page.getView();
    }

    private static int rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header and footer views are counted by the adapter, so they are taken off: with one of
        // each, an adapter count of 12 is 10 rows.
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(XListView list, int position) {
        // Positions count from the list's first item, while children count from the first one on
        // screen, so the difference is taken; it gives null when the row is off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aTappedImageOfTheOpenedPageOffersToSaveIt() throws Exception {
        // Any URL works here, since the page is never really loaded; only the page-finished
        // callback is fired by hand.
        String url = "http://shop.example/msg/2";
        GlobalWebActivity page = start(GlobalWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GlobalWebActivity.class).putExtra(GlobalWebActivity.URL, url).putExtra(GlobalWebActivity.TITLE, "消息"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Firing onPageFinished makes the activity load its image-click script into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The loaded script passes each image's src to the "imagelistner" bridge.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));

        // the page's script calls the bridge on a thread of its own
        GlobalWebActivity.JavascriptInter bridge = (GlobalWebActivity.JavascriptInter) shadowOf(web).getJavascriptInterface("imagelistner");
        // An exception on the script thread would not reach the test, so the handler keeps it for
        // the assert.
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> bridge.openImage(url + "/a.jpg"));
        script.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        script.start();
        // Joining before the checks means the bridge call has returned and any exception has been
        // recorded.
        script.join();
        assertNull(thrown[0]);
        // The bridge shows a dialog, and the dialog appears only once the main looper runs the
        // work the bridge handed to it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存图片"));
    }

    @Test
    public void htmlUtilSavesAConfirmedImageUnderAFileSystemSafeName() throws Exception {
        // Saving needs mounted external storage, which Robolectric reports only when told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalWebActivity page = start(GlobalWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GlobalWebActivity.class).putExtra(GlobalWebActivity.URL, server.url()).putExtra(GlobalWebActivity.TITLE, "消息"));
        HtmlUtil util = new HtmlUtil();
        // openImage is called straight on a HtmlUtil bridge bound to the page, with an image the
        // fake server serves.
        util.new JavascriptInter(page).openImage(server.url() + "files/a.png");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("图片下载成功！");
        // The image is saved under the HTML5TEST directory of external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "HTML5TEST");
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        // Pattern.quote makes the app name match literally; the name is followed by an underscore,
        // digits and ".jpg", and the message names the file on failure.
        assertTrue(saved[0], saved[0].matches(java.util.regex.Pattern.quote(util.getApplicationName(page)) + "_\\d+\\.jpg"));
    }

    /** The unread dot of a row on screen (rows are bound a moment after they are laid out). */
    private static int dot(XListView list, int position) {
        View row = row(list, position);
        // -1 stands for a row that is not on screen, so that a wait for GONE does not pass too
        // early.
        return row == null ? -1 : row.findViewById(R.id.iv_is_read).getVisibility();
    }

    /** Waits while letting the clock run, for posted and delayed work (layout, row binding). */
    private static void settle(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll idles 20 ms of clock before it tests the condition.
            idle(20);
            return condition.getAsBoolean();
        });
    }

    private static String footer(XListView list) {
        // The footer's hint text shows "查看更多", "暂无数据" or the loaded total.
        return list.getmFooterView().getmHintView().getText().toString();
    }

    private static String tabText(PagerSlidingTabStrip tabs, int position) {
        return ((TextView) tabs.getTabContainerChildByPosition(position).findViewById(R.id.tv_text)).getText().toString();
    }

    private static void pullToRefresh(XListView list) {
        // All events share one down time and carry later event times, as one gesture does.
        long t = SystemClock.uptimeMillis();
        // The drag starts near the top left of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Ten moves of 30 px each bring the finger from y 30 to y 300.
        for (int y = 30; y <= 300; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifting after the drag ends the pull, which makes the list refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /** A broadcast as the push service sends it to the app. */
    private static void push(String action) {
        // The action, the package category and the MESSAGE extra make up the broadcast a receiver
        // of push intents gets.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.galbenia.easystore")
                .putExtra("cn.jpush.android.MESSAGE", "有新消息"));
    }

    private void addMessage(int type, String title) {
        synchronized (server.state()) {
            // The id follows the list size, so it stays unique while messages are only added: six
            // seeded messages make the first id 106.
            int id = server.state().messages.size() + 100;
            // Status 2 makes the new message unread, and JSONObject(true) keeps the fields in
            // insertion order.
            server.state().messages.add(new JSONObject(true).fluentPut("MessageID", id).fluentPut("AgentID", "1001")
                    .fluentPut("MsgType", type).fluentPut("Title", title).fluentPut("Status", 2)
                    .fluentPut("Time", "2099-01-01 00:00:" + String.format("%02d", id % 60)));
        }
    }

    /**
     * Reads the list without locking it, so callers hold the lock; it gives null when no message
     * has that id.
     */
    private JSONObject message(int id) {
        for (JSONObject m : server.state().messages) {
            if (m.getIntValue("MessageID") == id) {
                return m;
            }
        }
        return null;
    }

    private int requests(String method) {
        synchronized (server.state()) {
            // A logged path must name the method and then end or start its query, so "GetMsgType"
            // does not also count a longer method name that starts with it.
            return (int) server.state().log.stream().filter(l -> l.contains("/" + method + "?") || l.endsWith("/" + method)).count();
        }
    }
}
