/*
 * Reaches the invite-code list through the older agent menu. Each row must share its own code to
 * the platforms toggled in that row, and this must still hold after the row's view is recycled for
 * another code. A row tap must also open the brand's web page and goods tab. inviteCodes walks
 * from login to the list, and the tests read ShareSDK log lines and the server's request log to
 * see what was sent.
 */
package com.galbenia.easystore.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.agent.AgentManageActivity_backup;
import com.galbenia.easystore.ui.agent.BrandProductActivity;
import com.galbenia.easystore.ui.agent.InviteCodeActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J16: brand invite codes (reached from the older agent menu), each shared to the platforms chosen in its row; the brand's page and goods. */
public class InviteCodeTest extends AppTestCase {

    /**
     * Logs in, taps the menu's invite entry and starts the invite-code screen from the intent that
     * tap produced. The dropped lookup of row 1 runs for the second code before the list is
     * returned.
     */
    private ListView inviteCodes() {
        logIn();
        AgentManageActivity_backup menu = start(AgentManageActivity_backup.class);
        click(menu, R.id.tv_invite);
        InviteCodeActivity activity = start(InviteCodeActivity.class, nextStarted(InviteCodeActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        row(list, 1, R.id.tv_name);
        return list;
    }

    @Test
    public void eachCodeIsSharedToThePlatformsChosenInItsRow() {
        ListView list = inviteCodes();
        View row = row(list, 0, R.id.tv_name);
        assertEquals("美妍", text(row, R.id.tv_name));
        assertEquals("MY1001", text(row, R.id.tv_invite_code));
        assertEquals("YF1001", text(row(list, 1, R.id.tv_name), R.id.tv_invite_code));

        row.findViewById(R.id.btn_share).performClick();
        // The share button opens the row's own platform strip, and acting with no platform chosen
        // only raises a toast.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_share).getVisibility());
        row.findViewById(R.id.btn_action).performClick();
        waitForToast("请选择一个或多个平台进行分享");

        ShadowLog.clear();
        row.findViewById(R.id.iv_qq).performClick();
        row.findViewById(R.id.iv_weixin).performClick();
        row.findViewById(R.id.btn_action).performClick();
        // Two platforms are chosen, so exactly two share lines are expected, QQ first and then
        // Wechat, each carrying the row's code.
        waitFor(() -> ShadowLog.getLogsForTag("ShareSDK").size() == 2);
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareSDK");
        assertTrue(shares.get(0).msg.startsWith("share to QQ") && shares.get(0).msg.contains("邀请码MY1001"));
        assertTrue(shares.get(1).msg.startsWith("share to Wechat") && shares.get(1).msg.contains("邀请码MY1001"));

        View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list); // the row's view recycled for the next code
        ShadowLog.clear();
        // Only QQ is picked on the reused view, and the share must carry the second row's code
        // YF1001, not the code the view held before.
        reused.findViewById(R.id.iv_qq).performClick();
        reused.findViewById(R.id.btn_action).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("ShareSDK").size() == 1);
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("邀请码YF1001"));
    }

    @Test
    public void aRowOpensTheBrandPageAndItsGoods() {
        ListView list = inviteCodes();
        row(list, 0, R.id.tv_name).findViewById(R.id.layout).performClick();
        BrandProductActivity brand = start(BrandProductActivity.class, nextStarted(BrandProductActivity.class));
        WebView web = (WebView) brand.findViewById(R.id.webview);
        // The brand page's web view loads the page for brand 1.
        assertEquals("http://store.example/brand/1", shadowOf(web).getLastLoadedUrl());

        click(brand, R.id.radio_button2);
        waitFor(() -> brand.findViewById(R.id.xlistview) != null);
        ListView goods = (ListView) brand.findViewById(R.id.xlistview);
        View first = row(goods, 0, R.id.tv_no);
        // Four goods rows remain once headers and footers are taken away.
        assertEquals(4, goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
        synchronized (server.state()) { // the first page asked for is page 1
            assertTrue(server.state().log.stream().anyMatch(l -> l.contains("/GetGoodsListByBrand?") && l.contains("&pageIndex=1&")));
        }
        assertEquals("NO.1", text(first, R.id.tv_no));
    }
}
