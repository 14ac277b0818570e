/*
 * Walks the sales report. A logged-in agent opens the report table and reads today's and
 * yesterday's orders, money and visitors. The tests then open the money, orders and visitors chart
 * screens and compare each chart's seven values with the seeded orders and visits. chartPoints
 * waits until a screen has put its chart into R.id.layout and then reads the chart's data field.
 * The last test points the app at an address where nothing listens.
 */
package com.galbenia.easystore.sales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.ui.sales.SalesClientActivity;
import com.galbenia.easystore.ui.sales.SalesMoneyActivity;
import com.galbenia.easystore.ui.sales.SalesOrdersActivity;
import com.galbenia.easystore.ui.sales.SalesTableActivity;
import com.galbenia.easystore.view.SalesChartView;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * J12: today's and yesterday's figures, the seven-day charts of money, orders and visitors, and visits by source
 * (tall screen: whole lists laid out). Seeded orders of agent 1001 by day: today 9001 (unpaid, not a deal) and 9002
 * (385.00), 1 day ago 9003 (129.00), 2: 9004 (146.00), 3: 9007 (cancelled), 4: 9005 (168.00), 6: 9008 (336.00).
 */
@Config(qualifiers = "h1600dp")
public class SalesTest extends AppTestCase {

    @Before
    public void logInAgent() {
        logIn();
    }

    @Test
    public void reportShowsTodayAndYesterdayAndOpensTheMoneyAndOrdersCharts() {
        SalesTableActivity table = fromHome(3, SalesTableActivity.class);
        waitFor(() -> text(table, R.id.tv_orders_today).length() > 0);
        // 9001 is unpaid, so only 9002 counts today, and 9003 yesterday; the money is ￥385.00 and
        // ￥129.00.
        assertEquals("1", text(table, R.id.tv_orders_today));
        assertEquals("1", text(table, R.id.tv_orders_yesterday));
        assertEquals("￥385.00", text(table, R.id.tv_money_today));
        assertEquals("￥129.00", text(table, R.id.tv_money_yesterday));
        assertEquals("22", text(table, R.id.tv_client_today)); // seeded visits of store 2001: 12+5+2+3
        assertEquals("35", text(table, R.id.tv_client_yesterday));

        click(table, R.id.tv_money);
        SalesMoneyActivity money = start(SalesMoneyActivity.class, nextStarted(SalesMoneyActivity.class));
        assertEquals("￥385.00", text(money, R.id.tv_today_num));
        // Oldest first, six days ago to today: 336 (9008), 0 for five days ago, 168 (9005), 0 for
        // the cancelled 9007, 146, 129 and 385.
        assertArrayEquals(new String[] {"336", "0", "168", "0", "146", "129", "385"}, chartPoints(money));

        click(table, R.id.tv_orders);
        SalesOrdersActivity orders = start(SalesOrdersActivity.class, nextStarted(SalesOrdersActivity.class));
        assertEquals("1笔", text(orders, R.id.tv_yesterday_num));
        // The same days counted: 1 on each deal day, 0 for five days ago and the cancelled day.
        assertArrayEquals(new String[] {"1", "0", "1", "0", "1", "1", "1"}, chartPoints(orders));
    }

    @Test
    public void visitorsChartAndSourcesLoadPageByPage() {
        SalesTableActivity table = start(SalesTableActivity.class);
        waitFor(() -> text(table, R.id.tv_client_today).length() > 0);
        click(table, R.id.tv_client);
        SalesClientActivity client = start(SalesClientActivity.class, nextStarted(SalesClientActivity.class));
        // The last two values, 35 and 22, match yesterday and today on the table.
        assertArrayEquals(new String[] {"28", "17", "43", "36", "24", "35", "22"}, chartPoints(client));

        ListView list = (ListView) client.findViewById(R.id.xlistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12); // header, 10 days, footer
        // Today's row gives the month-day, the four source counts 12, 5, 2 and 3, then their
        // total, 22.
        assertEquals(LocalDate.now().toString().substring(5) + "\n12\n5\n2\n3\n22\n", text(list.getChildAt(1)));
        TextView footer = (TextView) ((ViewGroup) list.getChildAt(11)).getChildAt(0);
        assertEquals("查看更多", footer.getText().toString());
        // The footer loads the next page: 2 more rows make 12 days in all, and the footer then
        // reports everything loaded.
        list.getChildAt(11).performClick();
        waitFor(() -> list.getAdapter().getCount() == 14);
        waitFor(() -> footer.getText().toString().equals("已加载完,共12条数据"));
    }

    @Test
    public void withoutTheFiguresNoDetailOpens() {
        // Set before the screen starts, so its first request fails; port 1 on loopback has no
        // listener.
        Common.SERVER_URL = "http://127.0.0.1:1/"; // nothing answers there
        SalesTableActivity table = start(SalesTableActivity.class);
        // The loading dialog closes once the failed request ends.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(table, R.id.tv_money);
        waitForToast("数据获取失败，请重新进入");
    }

    /** The values the screen's chart draws, once it is there. */
    private static String[] chartPoints(Activity a) {
        ViewGroup layout = (ViewGroup) a.findViewById(R.id.layout);
        waitFor(() -> layout.getChildCount() == 1);
        // The chart keeps the values it draws in a private data field, read by reflection.
        return ReflectionHelpers.getField((SalesChartView) layout.getChildAt(0), "data");
    }
}
