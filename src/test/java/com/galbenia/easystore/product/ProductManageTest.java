/*
 * Drives the goods-management screen against the test server. Each test logs in and opens the list
 * through openList, or starts the screen itself. It then acts on rows built fresh from the list's
 * adapter and checks both what the list shows and the goods records the server keeps, read through
 * agentGoods. The fields screen and list are set by openList, or directly in the stale-reply test,
 * and every helper below reads them, so the screen must be open before row, showTab or footerHint
 * is used. Server replies land after a tap, so most checks wait with waitFor instead of asserting
 * at once.
 */
package com.galbenia.easystore.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.chen.ProductOnSaleAdapter;
import com.galbenia.easystore.adapter.chen.ProductUnderCarriageAdapter;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.ui.GlobalWebActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.ui.product.productnew.ProductManageActivity;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J7 (new stack): my goods on sale / off sale, take off, put back, all back, delete, change price, share, details. */
public class ProductManageTest extends AppTestCase {

    /**
     * The management screen under test, kept so helpers can find its tabs and buttons.
     */
    private ProductManageActivity screen;
    /**
     * The screen's expand_xlist; its adapter count includes header and footer views, which row()
     * and openList step past.
     */
    private ListView list;

    @Test
    public void listsMyGoodsOnSaleAndOffSaleBySalesOrTime() {
        openList();
        // The default order is by sales. After switching to time order only the mask and the
        // essence swap places, as checked below.
        assertEquals(Arrays.asList("优衣坊纯棉圆领T恤", "美妍玻尿酸补水面膜 10片装", "美妍烟酰胺精华液 30ml", "美妍气垫BB霜"), names(list));
        View takenDown = row(3); // the supplier took it down: a strip, no price
        assertEquals(View.VISIBLE, takenDown.findViewById(R.id.adapterview_ll_rack_status).getVisibility());
        assertEquals(View.GONE, takenDown.findViewById(R.id.adapterview_tv_marketing_price).getVisibility());
        // Row 0 is on sale, so it keeps its price line where the taken-down row 3 shows the strip
        // instead.
        assertEquals("销售价:¥69.00", text(row(0), R.id.adapterview_tv_marketing_price));

        tap(screen.findViewById(R.id.ll_button_by_salesvolume));
        // Tapping the popup's content view picks the time order, which the heading then names.
        tap(latestPopup().getContentView());
        assertEquals("按时间", text(screen, R.id.tv_product_manage_by_what));
        // The reload is asynchronous; waiting for the essence at index 1 makes sure the new page
        // has replaced the old one before the whole order is compared.
        waitFor(() -> names(list).get(1).equals("美妍烟酰胺精华液 30ml"));
        assertEquals(Arrays.asList("优衣坊纯棉圆领T恤", "美妍烟酰胺精华液 30ml", "美妍玻尿酸补水面膜 10片装", "美妍气垫BB霜"), names(list));

        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        assertEquals(Arrays.asList("优衣坊高腰阔腿牛仔裤", "美妍柔雾哑光口红"), names(list));
        // The put-all-back button is shown on the off-sale tab.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_btn_grounding).getVisibility());

        tap(screen.findViewById(R.id.rl_title)); // the title dropdown switches to my brands
        tap(latestPopup().getContentView());
        assertEquals("我的品牌", text(screen, R.id.tv_title));
        assertEquals("待审核品牌", text(screen, R.id.btn_right));
    }

    @Test
    public void aReplyForTheTabLeftBehindIsDropped() {
        logIn();
        // Holding the server state's monitor while starting the screen and switching tabs keeps
        // the first on-sale reply back, as the comment says. Once the block exits, both the stale
        // on-sale reply and the off-sale reply are answered. The list must then hold the off-sale
        // goods only.
        synchronized (server.state()) { // the server answers the first page on sale only once the user has switched tabs
            screen = start(ProductManageActivity.class);
            tap(screen, R.id.tv_button_undercarriage); // the first page is asked for 500 ms after the start, before this tap
        }
        // openList is not used here, so the list is looked up by hand.
        list = (ListView) screen.findViewById(R.id.expand_xlist);
        // Waiting for the exact off-sale names, not just a count, fails if the late on-sale page
        // replaced them.
        waitFor(() -> names(list).equals(Arrays.asList("优衣坊高腰阔腿牛仔裤", "美妍柔雾哑光口红")));
    }

    @Test
    public void anOlderExpandableRowShowsItsActionStripOnlyOnceItsArrowIsTapped() throws IOException {
        logIn();
        // A plain Activity set up through Robolectric gives the adapter a context and the ListView
        // a window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView rows = new ListView(host);
        host.setContentView(rows);
        // nothing in the app builds this adapter of the older version: it is given my goods on sale as its caller would
        try (InputStream in = new URL(server.url() + "GetGoodsManager?AgentID=1001&Status=1&pageIndex=1").openStream()) {
            // The raw page's "data" array is parsed into AgentProductInfo, the element type the
            // adapter's list takes.
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            rows.setAdapter(new ProductOnSaleAdapter(host, null,
                    new ArrayList<>(JSON.parseArray(JSON.parseObject(page).getString("data"), AgentProductInfo.class)), null));
        }
        // The first goods row; its share strip starts hidden.
        View first = row(rows, 0, R.id.adapterview_tv_product_name);
        View share = first.findViewById(R.id.adapterview_ll_share);
        assertFalse(share.isShown());
        // The arrow toggles the strip: the first tap shows it at once, and the second hides it,
        // which is waited for rather than asserted straight away.
        tap(first.findViewById(R.id.adapterview_iv_opt));
        assertTrue(share.isShown());
        tap(first.findViewById(R.id.adapterview_iv_opt));
        waitFor(() -> !share.isShown());
    }

    @Test
    public void takesOneOffSaleAndPutsOneBack() {
        openList();
        // Row 1 is the mask. Its take-off button sends the change and, on reply, drops it from the
        // list, taking 4 rows to 3.
        tap(row(1).findViewById(R.id.adapterview_ll_grounding)); // 面膜 off sale
        waitFor(() -> names(list).size() == 3);
        assertFalse(names(list).contains("美妍玻尿酸补水面膜 10片装"));
        // Status 2 on the server record marks off sale; putting back below sets it to 1.
        assertEquals(2, agentGoods("101").getIntValue("Status"));

        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        // Looked up by name, because the mask now also sits on the off-sale tab and positions
        // shift.
        int lipstick = names(list).indexOf("美妍柔雾哑光口红"); // its price is fixed: put back directly
        tap(row(lipstick).findViewById(R.id.adapterview_rl_grounding));
        // The off-sale tab held the jeans, the lipstick and the mask; putting the lipstick back
        // leaves 2.
        waitFor(() -> names(list).size() == 2);
        assertEquals(1, agentGoods("103").getIntValue("Status"));
        assertTrue(names(list).contains("美妍玻尿酸补水面膜 10片装"));
    }

    @Test
    public void putsAllBackAfterConfirmLeavingAnEmptyTab() {
        openList();
        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        // The all-back button opens a dialog, and the request is sent only through its 确认 button.
        tap(screen.findViewById(R.id.ll_btn_grounding));
        clickDialogButton("确认");
        waitFor(() -> names(list).isEmpty());
        // Both off-sale goods are back on sale: 103 is the lipstick, 105 the jeans.
        assertEquals(1, agentGoods("103").getIntValue("Status"));
        assertEquals(1, agentGoods("105").getIntValue("Status"));
        // With the tab empty, the XListView footer hint reads 暂无数据; this is waited for too.
        waitFor(() -> "暂无数据".equals(footerHint()));
    }

    @Test
    public void deletesOneAfterConfirmFromBothTabs() {
        openList();
        // Delete asks first, through a dialog confirmed with 确定.
        tap(row(2).findViewById(R.id.adapterview_ll_del)); // 精华液
        clickDialogButton("确定");
        waitFor(() -> names(list).size() == 3);
        // Deleting marks the server record with IsDelete 2 instead of removing it, so agentGoods
        // can still read it.
        assertEquals(2, agentGoods("102").getIntValue("IsDelete"));

        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        // A deleted goods shows in neither tab.
        assertFalse(names(list).contains("美妍烟酰胺精华液 30ml"));
    }

    @Test
    public void changesThePriceButNotBelowThePurchasePrice() {
        openList();
        // Tapping the row body opens the grounding screen for editing.
        tap(row(1).findViewById(R.id.item)); // 面膜: purchase 69.00, sale 129.00
        Intent intent = nextStarted(ProductGroundingActivity.class);
        // The action "ProductManage" marks an edit from the list; in that mode the put-on-sale-now
        // button is gone.
        assertEquals("ProductManage", intent.getAction());
        ProductGroundingActivity grounding = start(ProductGroundingActivity.class, intent);
        assertEquals(View.GONE, grounding.findViewById(R.id.btn_grounding_now).getVisibility());

        // 50 is below the 69.00 purchase price, so it is refused with a toast and the server keeps
        // 129.00.
        setPrice(grounding, "50");
        waitForToast("销售价不能低于进货价!");
        assertEquals("129.00", agentGoods("101").getString("SalePrice"));

        // 99 is above 69.00, so it is accepted, stored as "99.00", and the screen sets result code
        // 200.
        setPrice(grounding, "99");
        waitForToast("修改成功");
        assertEquals("99.00", agentGoods("101").getString("SalePrice"));
        assertEquals(200, shadowOf(grounding).getResultCode());

        // The result is handed to the list by hand; the reload is then awaited through the row's
        // price text.
        shadowOf(screen).receiveResult(intent, 200, null); // back on the list, it reloads
        waitFor(() -> "销售价:¥99.00".equals(text(row(1), R.id.adapterview_tv_marketing_price)));
    }

    @Test
    public void putsOneBackThroughTheGroundingScreen() {
        openList();
        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        // The jeans (105) go back through the grounding screen, unlike the lipstick whose price is
        // fixed.
        tap(row(names(list).indexOf("优衣坊高腰阔腿牛仔裤")).findViewById(R.id.adapterview_rl_grounding));
        ProductGroundingActivity grounding = start(ProductGroundingActivity.class, nextStarted(ProductGroundingActivity.class));
        tap(grounding.findViewById(R.id.btn_grounding_now));
        // On success the grounding screen finishes with result 200 and the record returns to
        // Status 1.
        waitFor(grounding::isFinishing);
        assertEquals(200, shadowOf(grounding).getResultCode());
        assertEquals(1, agentGoods("105").getIntValue("Status"));
    }

    @Test
    public void sharesOneWithItsGoodsLink() {
        openList();
        // Clearing the log first means the search below sees only lines from this share.
        ShadowLog.clear();
        tap(row(0).findViewById(R.id.adapterview_ll_share)); // T恤, AgentGoodsID 104
        tap(latestPopup().getContentView().findViewById(R.id.iv_weixin));
        // The logged goods link carries the row's AgentGoodsID, 104.
        waitFor(() -> ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("url=http://shop.example/good/104/1")));
    }

    @Test
    public void showsTheDetailsAndOpensTheDescription() {
        openList();
        tap(row(1).findViewById(R.id.item));
        ProductGroundingActivity grounding = start(ProductGroundingActivity.class, nextStarted(ProductGroundingActivity.class));
        // rl_product_info opens the info screen; its fields fill from the server, so the name is
        // awaited before the others are read.
        tap(grounding.findViewById(R.id.rl_product_info));
        ProductInfoActivity info = start(ProductInfoActivity.class, nextStarted(ProductInfoActivity.class));
        waitFor(() -> "美妍玻尿酸补水面膜 10片装".equals(text(info, R.id.tv_name)));
        assertEquals("￥129.00", text(info, R.id.tv_money));
        assertEquals("库存：500", text(info, R.id.tv_stock));
        assertTrue(text(info, R.id.tv_product_property).startsWith("规格：10片装"));
        tap(info.findViewById(R.id.iv_share)); // the share icon opens the share choices
        assertTrue(latestPopup().isShowing());
        assertNotNull(latestPopup().getContentView().findViewById(R.id.iv_weixin));

        // The description opens GlobalWebActivity with the goods description address in its URL
        // extra.
        tap(info.findViewById(R.id.tv_description));
        assertEquals("http://www.shop-demo.example/gooddes/1", nextStarted(GlobalWebActivity.class).getStringExtra(GlobalWebActivity.URL));
    }

    @Test
    public void theGuideShowsUntilTappedOnce() {
        logIn();
        ProductManageActivity first = start(ProductManageActivity.class);
        // Tapping the guide overlay hides it and stores first_timeA as true in the default
        // preferences. A second start of the screen reads that flag and keeps the overlay hidden.
        tap(first.findViewById(R.id.splashA));
        assertEquals(View.GONE, first.findViewById(R.id.splashA).getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("first_timeA", false));
        assertEquals(View.GONE, start(ProductManageActivity.class).findViewById(R.id.splashA).getVisibility());
    }

    @Test
    public void aRecycledRowShowsAndActsOnTheGoodsItNowHolds() throws IOException {
        openList();
        // my goods on sale, for the older adapters as their callers would give them (气垫BB霜 is row 3)
        ArrayList<AgentProductInfo> goods;
        try (InputStream in = new URL(server.url() + "GetGoodsManager?AgentID=1001&Status=1&pageIndex=1").openStream()) {
            goods = new ArrayList<>(JSON.parseArray(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data"), AgentProductInfo.class));
        }
        // row(0) builds the T恤 row. Passing it as convertView for position 3 rebinds it to the
        // BB霜, which its supplier took down.
        View row = row(0); // T恤's row is reused for 气垫BB霜, taken down by its supplier
        list.getAdapter().getView(3 + list.getHeaderViewsCount(), row, list);
        // performClick returns false when no click listener is set, so the rebound row must no
        // longer delete or take off anything.
        assertFalse(row.findViewById(R.id.adapterview_ll_del).performClick());
        assertFalse(row.findViewById(R.id.adapterview_ll_grounding).performClick());

        // Changing the server record directly moves the BB霜 to the off-sale tab.
        agentGoods("106").put("Status", 2); // 气垫BB霜 off sale too: its put-back button is dimmed
        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红");
        row = row(names(list).indexOf("美妍柔雾哑光口红"));
        // The lipstick's row is reused for the BB霜, whose put-back button must then have no
        // listener.
        list.getAdapter().getView(names(list).indexOf("美妍气垫BB霜") + list.getHeaderViewsCount(), row, list);
        assertFalse(row.findViewById(R.id.adapterview_rl_grounding).performClick());

        // the older adapters: a taken-down row reused for one on sale, and the other way round
        ProductOnSaleAdapter onSale = new ProductOnSaleAdapter(screen, null, goods, null);
        // A row built for the T恤 is reused for the taken-down BB霜, so its delete and share buttons
        // must have no listener.
        row = onSale.getView(3, onSale.getView(0, null, list), list);
        assertFalse(row.findViewById(R.id.adapterview_ll_del).performClick());
        assertFalse(row.findViewById(R.id.adapterview_ll_share).performClick());
        // Reusing it for the T恤 again must hide the strip and show the price.
        onSale.getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.adapterview_ll_rack_status).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapterview_tv_marketing_price).getVisibility());

        ProductUnderCarriageAdapter under = new ProductUnderCarriageAdapter(screen, null, goods, null);
        // The off-sale adapter is given the same goods. On the BB霜 the image and put-back buttons
        // must have no listener, and back on the T恤 the put-back button's alpha must be 1 again.
        row = under.getView(3, under.getView(0, null, list), list);
        assertFalse(row.findViewById(R.id.adapterview_rl_product_img).performClick());
        assertFalse(row.findViewById(R.id.adapterview_rl_grounding).performClick());
        under.getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.adapterview_ll_rack_status).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapterview_tv_marketing_price).getVisibility());
        assertEquals(1f, row.findViewById(R.id.adapterview_rl_grounding).getAlpha(), 0f);
    }

    @Test
    public void twoRepliesPendingAtOnceEachTakeOutTheirOwnGoods() throws InterruptedException {
        openList();
        // Rows 1 and 2 are the mask and the essence.
        View mask = row(1).findViewById(R.id.adapterview_ll_grounding), essence = row(2).findViewById(R.id.adapterview_ll_grounding);
        // Both take-off requests are sent before either reply is handled, and each reply must
        // remove its own goods, leaving the T恤 and the BB霜.
        tapBeforeReplies(mask); // the second tap comes before the first reply lands
        tapBeforeReplies(essence);
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("优衣坊纯棉圆领T恤", "美妍气垫BB霜"), names(list));

        showTab(R.id.tv_button_undercarriage, "美妍柔雾哑光口红"); // delete the jeans, then put the lipstick back
        // The lipstick's button is fetched before the delete is confirmed, while positions still
        // match the names.
        tap(row(names(list).indexOf("优衣坊高腰阔腿牛仔裤")).findViewById(R.id.adapterview_rl_del));
        View lipstick = row(names(list).indexOf("美妍柔雾哑光口红")).findViewById(R.id.adapterview_rl_grounding);
        // Clicked directly, like tapBeforeReplies, so the delete reply is still pending when the
        // lipstick is put back.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        tapBeforeReplies(lipstick);
        waitFor(() -> names(list).size() == 2);
        // The jeans are deleted and the lipstick is on sale, leaving the mask and essence taken
        // off earlier.
        assertEquals(Arrays.asList("美妍玻尿酸补水面膜 10片装", "美妍烟酰胺精华液 30ml"), names(list));
    }

    // ---- helpers ----

    private void openList() {
        // Logs in, starts the screen and idles past the 500 ms delay. It then waits until the
        // count exceeds headers plus footers, so at least one goods row exists; with one header
        // and one footer, the count must reach 3.
        logIn();
        screen = start(ProductManageActivity.class);
        list = (ListView) screen.findViewById(R.id.expand_xlist);
        idle(600); // the first page is asked for after 500 ms
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    private void showTab(int tab, String name) {
        // Waits for a known name rather than a count, because the old tab's rows stay until the
        // new reply lands.
        tap(screen.findViewById(tab));
        waitFor(() -> names(list).contains(name));
    }

    private View row(int i) {
        // Builds a new view with no convertView, shifted past the header views so index 0 is the
        // first goods. It is not the child on screen, but it carries the adapter's listeners.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** A tap as tap() makes it, but with no reply of the server landing before it. */
    private void tapBeforeReplies(View v) throws InterruptedException {
        // Sleeping the test thread lets time pass without running the main looper, so no pending
        // reply is handled before the click; spaceTaps follows it.
        Thread.sleep(510);
        v.performClick();
        spaceTaps();
    }

    private String footerHint() {
        // Reads the hint through XListView's own accessors, so expand_xlist must be an XListView.
        return ((me.maxwin.view.XListView) list).getmFooterView().getmHintView().getText().toString();
    }

    private void setPrice(ProductGroundingActivity grounding, String price) {
        // The price update icon opens an input dialog; the value goes into dialog_et and is
        // confirmed with 确定.
        tap(grounding.findViewById(R.id.iv_marketing_price_update));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialog_et)).setText(price);
        clickDialogButton("确定");
    }

    private static void clickDialogButton(String label) {
        // Finds the button by its label in the latest dialog's decor view, so it works for any
        // dialog showing that text.
        Button b = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        tap(b);
    }
}
