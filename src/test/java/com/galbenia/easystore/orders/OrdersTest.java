/*
 * Checks the orders screen's five state tabs and the detail screen of one order, against the fake
 * server's order data. Each test starts logged in, and the tall-screen qualifier lets whole lists
 * be laid out, so their text can be read from views and their rows clicked. tabList() checks a
 * tab's radio button and then waits for the fragment whose "url" argument holds that tab's filter
 * from TAB_FILTERS. textOf() reads a screen's own views and stops at lists, because goods lines
 * reuse the same ids.
 */
package com.galbenia.easystore.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.orders.OrdersInfoActivity;
import com.galbenia.easystore.ui.orders.OrdersMainActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.State;

/** J11: orders by state and one order's details (on a tall screen, so that whole lists are laid out). */
@Config(qualifiers = "h1600dp")
public class OrdersTest extends AppTestCase {

    @Before
    public void logInAgent() {
        logIn();
    }

    @Test
    public void eachTabListsItsOrdersAndAGoodsLineOpensTheOrder() {
        // fromHome brings this screen up from the home screen, as a user does.
        OrdersMainActivity main = fromHome(2, OrdersMainActivity.class);
        // per tab what its rows must show, and a status it must not show
        String[][] expected = {{"未付款", "￥258.00"}, {"待发货", "￥10.00", "￥385.00"}, {"已发货"}, {"退货待审核"},
            {"已完成", "已取消", "已收货"}};
        // Each tab has one status its rows must not show; unpaid, for instance, must not show
        // cancelled orders.
        String[] absent = {"已取消", "未付款", "待发货", "已收货", "未付款"};
        for (int tab = 0; tab < 5; tab++) {
            ListView l = tabList(main, tab);
            String[] want = expected[tab];
            // Each tab's reply comes back asynchronously, so the test waits until every expected
            // string is in the list's text.
            waitFor(() -> Arrays.stream(want).allMatch(text(l)::contains));
            assertFalse(text(l), text(l).contains(absent[tab]));
        }

        ListView toShip = tabList(main, 1); // 9002: 3 x 69 + 168 + 10 = 385
        // Child 0 is taken as the header, so child 1 is the first order, 9002, and its goods are
        // in a nested list.
        ListView goods = (ListView) toShip.getChildAt(1).findViewById(R.id.noscroll_listview);
        assertEquals(2, goods.getAdapter().getCount());
        // Tapping a goods line inside an order opens that order, not the product.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        // The order screen gets the order id as its "id" extra.
        assertEquals("9002", nextStarted(OrdersInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void aTabWhoseViewIsBuiltAgainListsItsOrdersAgain() {
        OrdersMainActivity main = start(OrdersMainActivity.class);
        ListView unpaid = tabList(main, 0);
        waitFor(() -> text(unpaid).contains("￥258.00"));
        // the fragment's view is taken down and built again, as a pager does
        Fragment tab = main.getSupportFragmentManager().getFragments().get(0);
        // commitNow runs the detach and attach at once, so the fragment's view is destroyed and
        // made again before the next line.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        ListView rebuilt = (ListView) tab.getView();
        // The new view must ask for and show the orders again, not stay empty.
        waitFor(() -> text(rebuilt).contains("￥258.00"));
    }

    @Test
    public void detailShowsReceiverGoodsAndDatesAndAGoodsLineOpensTheProduct() {
        OrdersInfoActivity info = start(OrdersInfoActivity.class, detail("9006"));
        TextView status = (TextView) info.findViewById(R.id.tv_status);
        // The status text is set when the detail reply arrives, so its text marks the screen as
        // filled.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("订单状态：已完成", status.getText().toString());
        assertEquals("刘洋（13900000003）", textOf(info, R.id.tv_person));
        assertEquals("天津市和平区南京路189号", textOf(info, R.id.tv_address));
        assertEquals("￥347.00", textOf(info, R.id.tv_money));
        assertEquals("下单账号：13900000003", textOf(info, R.id.tv_account));
        assertEquals("圆通速递:YT5566778899", textOf(info, R.id.tv_logistics));
        // A completed order shows its completion date.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_finish_date).getVisibility());
        assertTrue(textOf(info, R.id.tv_finish_date).matches("完成时间：\\d{4}-.*"));
        ListView goods = (ListView) info.findViewById(R.id.noscroll_listview);
        // With all screen space laid out, both goods lines of order 9006 become children.
        waitFor(() -> goods.getChildCount() == 2);
        String lines = text(goods);
        assertTrue(lines, lines.contains("×2") && lines.contains("￥129.00") && lines.contains("正红色"));

        goods.performItemClick(goods.getChildAt(1), 1, 1);
        // The captured intent is started to check that the product screen loads the goods it
        // names.
        ProductInfoActivity product = start(ProductInfoActivity.class, nextStarted(ProductInfoActivity.class));
        waitFor(() -> textOf(product, R.id.tv_name).length() > 0);
        assertEquals("美妍柔雾哑光口红", textOf(product, R.id.tv_name));
    }

    @Test
    public void emptyTabSaysNoDataAndAnOrderWithoutGoodsStillShows() {
        synchronized (server.state()) {
            // Order 9002 keeps its total but loses every goods line.
            State.find(server.state().orders, "OrderID", "9002").put("OrderDetail", new JSONArray());
            // 9001 appears to be the only unpaid order, so removing it leaves the unpaid tab
            // empty.
            server.state().orders.remove(State.find(server.state().orders, "OrderID", "9001"));
        }
        OrdersMainActivity main = start(OrdersMainActivity.class);
        ListView unpaid = tabList(main, 0);
        // The empty tab's footer shows "暂无数据".
        waitFor(() -> text(unpaid).contains("暂无数据"));

        ListView toShip = tabList(main, 1);
        waitFor(() -> text(toShip).contains("￥10.00"));
        // A single short page ends loading, and the footer reports the two orders left to ship.
        assertTrue(text(toShip).contains("已加载完,共2条数据"));

        OrdersInfoActivity info = start(OrdersInfoActivity.class, detail("9002"));
        waitFor(() -> textOf(info, R.id.tv_status).length() > 0);
        assertEquals("订单状态：待发货", textOf(info, R.id.tv_status));
        assertEquals("￥10.00", textOf(info, R.id.tv_money));
        // An order without goods shows an empty goods list instead of failing.
        assertEquals(0, ((ListView) info.findViewById(R.id.noscroll_listview)).getAdapter().getCount());
    }

    @Test
    public void unknownOrderIsRefused() {
        OrdersInfoActivity info = start(OrdersInfoActivity.class, detail("1"));
        waitForToast("订单不存在");
        // Nothing is filled in when the server knows no such order.
        assertEquals("", textOf(info, R.id.tv_person));
    }

    private static Intent detail(String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), OrdersInfoActivity.class).putExtra("id", orderId);
    }

    /** The order states each tab asks for, in the tabs' order. */
    private static final String[] TAB_FILTERS = {"OrderStatus=0&PayStatus=0&", "OrderStatus=0,2,8&", "OrderStatus=3&",
        "OrderStatus=13&", "OrderStatus=4,"};

    /** Shows the tab as a user does and gives its fragment's list once it is there. */
    private static ListView tabList(OrdersMainActivity main, int tab) {
        ((RadioButton) ((ViewGroup) main.findViewById(R.id.radio_group)).getChildAt(tab)).setChecked(true);
        final ListView[] found = new ListView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists; the trailing "&" or "," in each
                // filter keeps "OrderStatus=0" from also matching "OrderStatus=0,2,8".
                if (f.getView() != null && f.getArguments().getString("url").contains(TAB_FILTERS[tab])) {
                    found[0] = (ListView) f.getView();
                }
            }
            // A null result keeps the wait going until the page's view is made.
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the screen's view with that id (not of a goods line's view with the same id). */
    private static String textOf(Activity a, int id) {
        // Searching from the decor view covers the whole screen.
        return find(a.getWindow().getDecorView(), id).getText().toString();
    }

    private static TextView find(View v, int id) {
        // The view itself is checked before its children, so a match higher up wins.
        if (v.getId() == id) {
            return (TextView) v;
        }
        // ListViews are not entered, so a goods line's view with the same id is never taken for
        // the screen's view.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), id);
            if (t != null) {
                return t;
            }
        }
        // null means not found here, so the caller's search goes on to the next child.
        return null;
    }
}
