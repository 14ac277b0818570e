/*
 * Checks where the launcher routes: with nothing stored it starts the account screen; with a
 * stored login it restores the token and starts the home screen, whose unread badge and nine-item
 * menu load from the server and whose first item opens store management.
 */
package com.galbenia.easystore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.ui.SplashActivity;
import com.galbenia.easystore.ui.account.AccountMainActivity;
import com.galbenia.easystore.ui.store.StoreManagerActivity;
import org.junit.Test;

/** J1: the launcher routes to the account screen or, with a stored session, to the home screen. */
public class StartTest extends AppTestCase {

    @Test
    public void withoutStoredUserTheAccountScreenOpens() {
        start(SplashActivity.class);
        nextStarted(AccountMainActivity.class);
    }

    @Test
    public void withStoredUserTheHomeScreenOpensWithMenuAndUnreadBadge() {
        User user = logIn();
        // Clearing the token makes the next assertion show that the launcher restores it from the
        // stored user.
        HttpUtil.token = null;

        start(SplashActivity.class);
        assertEquals(user.getToken(), HttpUtil.token);
        MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));

        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // The badge becomes visible only once the server's reply is handled, hence the wait.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString()); // the seed holds three unread messages for 1001

        GridView grid = (GridView) main.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The adapter count covers every menu item, not only the cells laid out as children.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        nextStarted(StoreManagerActivity.class);
    }
}
