/*
 * Drives the agent screens under Robolectric against the test server's state. myBrands logs in,
 * opens the agent management list and hands it to each test. The tests then tap rows, dialog
 * buttons, popups and list footers, and check the rendered texts, the ShareSDK log lines and the
 * server's records. Tests that change the records do it while holding the lock on server.state().
 * rows() counts adapter rows minus headers and footers, so list sizes compare directly with seeded
 * record counts.
 */
package com.galbenia.easystore.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.agent.AgentManageActivity;
import com.galbenia.easystore.ui.agent.AgentStoreInfoActivity;
import com.galbenia.easystore.ui.agent.SubordinateActivity;
import me.maxwin.view.XListView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.State;

/** J16: my brands as agent, invite, end an agency, sub-agents. */
public class AgentManageTest extends AppTestCase {

    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals the given
     * one. A view is matched before its children are searched, and null comes back when nothing
     * matches. The dialogs here are searched this way because their buttons are reached by label
     * rather than by id.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Logs in, starts the agent management screen and returns its list. The lookup of row 1 has
     * its result dropped; it only runs that lookup for the second seeded brand before any caller
     * uses the list.
     */
    private ListView myBrands() {
        logIn();
        AgentManageActivity activity = start(AgentManageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        row(list, 1, R.id.brand_name);
        return list;
    }

    @Test
    public void myBrandsShowLevelProfitAndInviteCode() {
        ListView list = myBrands();
        // The adapter count includes header and footer views, so two brand rows give 2 plus both
        // of those counts.
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        View agency = row(list, 0, R.id.brand_name);
        assertEquals("美妍", text(agency, R.id.brand_name));
        assertEquals("代理商：一级代理", text(agency, R.id.tv_agent));
        assertEquals("总利润:￥504.00", text(agency, R.id.tv_money));
        assertEquals("邀请码：MY1001", text(agency, R.id.tv_invite));
        View distribution = row(list, 1, R.id.brand_name);
        assertEquals("优衣坊", text(distribution, R.id.brand_name));
        // The second brand is a distribution, and its row hides the invite button that the agency
        // row shows.
        assertEquals(View.GONE, distribution.findViewById(R.id.btn_invite).getVisibility());
    }

    @Test
    public void inviteSharesTheInviteLink() {
        ListView list = myBrands();
        row(list, 0, R.id.brand_name).findViewById(R.id.btn_invite).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Clearing the log first makes the share line the first entry under the ShareSDK tag.
        ShadowLog.clear();
        popup.getContentView().findViewById(R.id.iv_qq).performClick();
        // Picking a platform closes the popup, and the shared link must end with the agency's
        // invite code MY1001.
        waitFor(() -> !popup.isShowing());
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("url=http://shop.example/invita/2/13800000000/MY1001"));
    }

    @Test
    public void endingAnAgencyReloadsTheListWithoutIt() {
        ListView list = myBrands();
        row(list, 1, R.id.brand_name).findViewById(R.id.btn_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's button is found by its label, then the list is expected to
        // reload with one brand left.
        withText(dialog.getWindow().getDecorView(), "是").performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("美妍", text(row(list, 0, R.id.brand_name), R.id.brand_name));
        assertEquals(3, State.find(server.state().agentBrands, "AgentBrandID", 2).getIntValue("Status")); // 1001 left 优衣坊
    }

    @Test
    public void subAgentsTheirFiguresAndTheirOwnSubAgents() {
        ListView list = myBrands();
        row(list, 0, R.id.brand_name).performClick();
        // Tapping the row starts the sub-agent screen, built from the intent the tap produced, so
        // it gets the row's extras.
        SubordinateActivity subordinates = start(SubordinateActivity.class, nextStarted(SubordinateActivity.class));
        // The figures arrive after a request, so the test waits until the count is filled before
        // reading all three.
        waitFor(() -> !text(subordinates.getWindow().getDecorView(), R.id.tv_agent_num).isEmpty());
        assertEquals("2", text(subordinates.getWindow().getDecorView(), R.id.tv_agent_num));
        assertEquals("504.00元", text(subordinates.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("250.00元", text(subordinates.getWindow().getDecorView(), R.id.tv_agent_money));
        ListView subs = (ListView) subordinates.findViewById(R.id.xlistview);
        View first = row(subs, 0, R.id.tv_name);
        assertEquals("小李的店", text(first, R.id.tv_name));
        assertEquals(2, subs.getAdapter().getCount() - subs.getHeaderViewsCount() - subs.getFooterViewsCount()); // this brand's only
        // Tapping the first sub-agent opens its store page, whose second tab lists that agent's
        // own sub-agents.
        first.findViewById(R.id.layout).performClick();
        AgentStoreInfoActivity info = start(AgentStoreInfoActivity.class, nextStarted(AgentStoreInfoActivity.class));
        waitFor(() -> info.findViewById(R.id.tv_orders_num) != null && !text(info.getWindow().getDecorView(), R.id.tv_orders_num).isEmpty());
        assertEquals("1", text(info.getWindow().getDecorView(), R.id.tv_orders_num));
        assertEquals("180.00元", text(info.getWindow().getDecorView(), R.id.tv_money));
        info.findViewById(R.id.radio_button2).performClick();
        waitFor(() -> info.findViewById(R.id.xlistview) != null);
        assertEquals("晓晓小铺", text(row((ListView) info.findViewById(R.id.xlistview), 0, R.id.tv_name), R.id.tv_name));
    }

    @Test
    public void endingAnAgencyTwiceIsRefusedTheSecondTime() {
        ListView list = myBrands();
        View stop = row(list, 1, R.id.brand_name).findViewById(R.id.btn_stop);
        for (int i = 0; i < 2; i++) { // a second tap before the reload lands
            stop.performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        }
        // The refusal toast comes from the second request. The first request still ends the
        // agency, so the list settles at one brand.
        waitForToast("您尚未代理该品牌");
        waitFor(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void aFullPageOfSubAgentsLoadsMoreAndARebuiltListShowsThemAgain() {
        logIn();
        // The rows are added while holding the server state's lock, the same lock taken elsewhere
        // to read or change it.
        synchronized (server.state()) {
            for (int i = 0; i < 10; i++) { // with the seed's two, 12 sub-agents of 1001 in brand 1
                server.state().agentBrands.add(new JSONObject(true).fluentPut("AgentBrandID", 100 + i).fluentPut("SiteUnionUserID", "20" + i)
                        .fluentPut("brand_id", 1).fluentPut("Status", 2).fluentPut("AgentLevelID", 12).fluentPut("InviteCode", "")
                        .fluentPut("parent_id", "1001").fluentPut("Time", "2024-01-01 09:00:00"));
            }
        }
        // The store page is started directly for agent 1001 in brand 1, with level 11, without
        // going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentStoreInfoActivity.class)
                .putExtra("title", "美丽小铺").putExtra("id", "1001").putExtra("level", 11).putExtra("brand", 1);
        AgentStoreInfoActivity info = start(AgentStoreInfoActivity.class, intent);
        click(info, R.id.radio_button2);
        waitFor(() -> info.findViewById(R.id.xlistview) != null);
        XListView subs = (XListView) info.findViewById(R.id.xlistview);
        // A page holds 10 rows, so the first load shows 10 of the 12 and the footer click fetches
        // the other 2.
        waitFor(() -> rows(subs) == 10);
        subs.getmFooterView().performClick();
        waitFor(() -> rows(subs) == 12);

        // the fragment's view is taken down and built again, as a pager does
        Fragment fragment = info.getSupportFragmentManager().getFragments().get(1);
        // commitNow runs the detach and the attach at once. The rebuilt view is expected to load
        // its first page again, 10 rows, rather than keep the 12 it had.
        info.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        info.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        XListView rebuilt = (XListView) fragment.getView();
        waitFor(() -> rows(rebuilt) == 10);
    }

    /**
     * Counts data rows only: headers and footers are subtracted. A list with no adapter yet counts
     * as 0, so waitFor can poll it before loading finishes.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aSubAgentWithoutSubAgentsShowsNone() {
        logIn();
        // Agent 1003 has no sub-agents in brand 1, so the page should show zero orders, zero money
        // and an empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentStoreInfoActivity.class);
        intent.putExtra("title", "阿芳美妆");
        intent.putExtra("id", "1003");
        intent.putExtra("level", 12); // second level of brand 1
        intent.putExtra("brand", 1);
        AgentStoreInfoActivity info = start(AgentStoreInfoActivity.class, intent);
        waitFor(() -> !text(info.getWindow().getDecorView(), R.id.tv_orders_num).isEmpty());
        assertEquals("0", text(info.getWindow().getDecorView(), R.id.tv_orders_num));
        assertEquals("0元", text(info.getWindow().getDecorView(), R.id.tv_agent_money));
        click(info, R.id.radio_button2);
        waitFor(() -> info.findViewById(R.id.xlistview) != null);
        XListView subs = (XListView) info.findViewById(R.id.xlistview);
        // An empty result shows up in the footer's hint text, not as a row.
        waitFor(() -> "暂无数据".equals(subs.getmFooterView().getmHintView().getText().toString()));
    }
}
