/*
 * Checks the client list and one client's orders for the seeded shop owner, who is logged in
 * before each test. The first test reads each client row's text, follows a client to its orders,
 * then follows an order to its details. The second test marks one order unpaid in the server state
 * and checks that the client drops out of the list and shows no orders.
 */
package com.galbenia.easystore.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.client.ClientManageActivity;
import com.galbenia.easystore.ui.client.ClientOrdersActivity;
import com.galbenia.easystore.ui.orders.OrdersInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import server.State;

/** J13: the shop's clients with their paid orders, and one client's orders (tall screen: whole lists laid out). */
@Config(qualifiers = "h1600dp")
public class ClientsTest extends AppTestCase {

    @Before
    public void logInAgent() {
        logIn();
    }

    @Test
    public void clientsShowOrderCountAndAmountAndLeadToTheirOrders() {
        ClientManageActivity clients = fromHome(4, ClientManageActivity.class);
        ListView list = (ListView) clients.findViewById(R.id.xlistview);
        // paid orders: 陈思思 9002 (385.00) + 9005 (168.00) + 9008 (336.00); 刘洋 146.00 + 347.00; 王小丽 129.00
        waitFor(() -> text(list).contains("王小丽"));
        // Child 0 is not a client row, so clients start at child 1. The amounts add up as 385.00 +
        // 168.00 + 336.00 = 889.00 and 146.00 + 347.00 = 493.00.
        assertEquals("陈思思\n订单数：\n3\n消费金额：\n￥889.00\n", text(list.getChildAt(1)));
        assertEquals("刘洋\n订单数：\n2\n消费金额：\n￥493.00\n", text(list.getChildAt(2)));
        assertEquals("王小丽\n订单数：\n1\n消费金额：\n￥129.00\n", text(list.getChildAt(3)));

        // Position 2 is 刘洋, whose two orders the next screen lists.
        list.performItemClick(list.getChildAt(2), 2, 2);
        ClientOrdersActivity orders = start(ClientOrdersActivity.class, nextStarted(ClientOrdersActivity.class));
        ListView ordersList = (ListView) orders.findViewById(R.id.xlistview);
        waitFor(() -> text(ordersList).contains("已加载完,共2条数据") && text(ordersList).contains("已完成"));
        assertTrue(text(ordersList).contains("已发货"));

        ordersList.performItemClick(ordersList.getChildAt(2), 2, 2);
        // The order row at position 2 opens the details of order 9006.
        assertEquals("9006", nextStarted(OrdersInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void aClientWithoutPaidOrdersIsNotListedAndHasNoOrders() {
        synchronized (server.state()) {
            // With 9003 unpaid, the test expects 王小丽 to be gone from the list and client 3001 to
            // have no orders.
            State.find(server.state().orders, "OrderID", "9003").put("PayStatus", 0);
        }
        ClientManageActivity clients = start(ClientManageActivity.class);
        ListView list = (ListView) clients.findViewById(R.id.xlistview);
        waitFor(() -> text(list).contains("已加载完,共2条数据") && text(list).contains("刘洋"));
        assertFalse(text(list).contains("王小丽"));

        ClientOrdersActivity orders = start(ClientOrdersActivity.class, new Intent(clients,
                ClientOrdersActivity.class).putExtra("id", "3001"));
        ListView ordersList = (ListView) orders.findViewById(R.id.xlistview);
        waitFor(() -> text(ordersList).contains("暂无数据"));
    }
}
