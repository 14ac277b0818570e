/*
 * Checks the add-product screen, whose pager has one tab per category with a goods list, a
 * sub-category grid and sort and filter controls, together with the sub-category screen, search,
 * the price-setting screen and the adapter that binds each goods row. The field add holds the
 * screen being tested, and page(), showTab() and loadTabs() read it, so openAdd() or an assignment
 * must come before them. The categories and each tab's goods are asked for 500 ms after they are
 * made, so the helpers idle 600 ms of clock before they wait. Results are checked in the UI and in
 * the server's agentGoods entries for agent 1001.
 */
package com.galbenia.easystore.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.chen.EProductCategoryAdapter;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.ui.product.ProductSearchActivity;
import com.galbenia.easystore.ui.product.productnew.AddProductMainActivity;
import com.galbenia.easystore.ui.product.productnew.BrandIntroduceActivity;
import com.galbenia.easystore.ui.product.productnew.ProductClassTwoActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.ui.product.productnew.ProductManageActivity;
import java.util.ArrayList;
import java.util.Arrays;
import me.maxwin.view.XListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import server.State;

/** J8 (new stack) and J9 search: categories, recommended goods, sub-categories, filters, adding goods to my shop. */
public class AddProductTest extends AppTestCase {

    /**
     * The add-product screen that the helpers below work on.
     */
    private AddProductMainActivity add;

    @Test
    public void browsesTheRecommendTabAndACategoryWithItsSubCategories() {
        openAdd();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) add.findViewById(R.id.tabs);
        // Tab titles come from the categories reply, with the recommended tab first.
        assertEquals("精选推荐", text(tabs.getTabContainerChildByPosition(0), R.id.tv_text));
        assertEquals("服饰鞋包", text(tabs.getTabContainerChildByPosition(2), R.id.tv_text));
        assertEquals(Arrays.asList("童趣纯棉儿童睡衣套装", "鲜果园赣南脐橙 5斤装", "匠心全棉四件套"), names(list(page(0))));
        // Each row's action label follows the goods' state for this shop, for example "审核中" while
        // a brand application is pending and "申请" when one is needed.
        assertEquals("审核中", text(row(list(page(0)), 0), R.id.adapterview_tv_opt));
        assertEquals("申请", text(row(list(page(0)), 1), R.id.adapterview_tv_opt));

        showTab(2);
        ListView clothes = list(page(2));
        // The clothing tab's list fills after its delayed request, with four goods.
        waitFor(() -> names(clothes).size() == 4);
        GridView grid = (GridView) page(2).findViewById(R.id.gridview);
        // The grid holds the category's sub-categories, two for clothing.
        assertEquals(2, grid.getAdapter().getCount());

        tap(page(2).findViewById(R.id.tv_button_sale_sum)); // by sales
        waitFor(() -> names(clothes).get(0).equals("优衣坊高腰阔腿牛仔裤"));
        assertEquals(Arrays.asList("优衣坊高腰阔腿牛仔裤", "童趣纯棉儿童睡衣套装", "童趣加厚儿童羽绒服", "优衣坊真丝印花连衣裙"), names(clothes));

        tap(page(2).findViewById(R.id.ll_button_by_what)); // filter: goods needing a brand application
        // The first popup row is the filter that keeps only goods needing a brand application: two
        // of the four.
        tap(popupRow(R.id.popup_rl_goods_tv1));
        waitFor(() -> names(clothes).size() == 2);
        assertEquals(Arrays.asList("童趣纯棉儿童睡衣套装", "童趣加厚儿童羽绒服"), names(clothes));

        // The view passed is made fresh by the adapter, since the grid's own children may not be
        // laid out.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // 女装
        ProductClassTwoActivity two = start(ProductClassTwoActivity.class, nextStarted(ProductClassTwoActivity.class));
        assertEquals("女装", text(two, R.id.tv_title));
        ListView women = (ListView) two.findViewById(R.id.xlistview);
        // The sub-category screen also asks for its goods after 500 ms.
        idle(600);
        waitFor(() -> names(women).size() == 2);
        assertEquals(Arrays.asList("优衣坊真丝印花连衣裙", "优衣坊高腰阔腿牛仔裤"), names(women));
    }

    @Test
    public void addsOneDirectlySoTheOnSaleListShowsItAfterReload() {
        logIn();
        ProductManageActivity manage = start(ProductManageActivity.class);
        // The manage screen's right button starts the add screen, and the intent is kept to hand a
        // result back later.
        tap(manage.findViewById(R.id.btn_right));
        Intent addIntent = nextStarted(AddProductMainActivity.class);
        add = start(AddProductMainActivity.class, addIntent);
        // The screen was not opened through openAdd, so its tabs are loaded here.
        loadTabs();
        showTab(2);
        ListView clothes = list(page(2));
        waitFor(() -> names(clothes).contains("优衣坊真丝印花连衣裙"));
        int dress = names(clothes).indexOf("优衣坊真丝印花连衣裙"); // its price is fixed: added at once
        tap(row(clothes, dress).findViewById(R.id.adapterview_rl_opt));
        // A goods added at once leaves the add list.
        waitFor(() -> !names(clothes).contains("优衣坊真丝印花连衣裙"));
        JSONObject mine = myGoods("7");
        assertEquals(1, mine.getIntValue("Status"));
        assertEquals("399.00", mine.getString("SalePrice"));
        // 400 is the result code the add screen sets once goods are added.
        assertEquals(400, shadowOf(add).getResultCode());

        // The result is handed back by hand, and with code 400 the manage screen reloads its
        // on-sale list.
        shadowOf(manage).receiveResult(addIntent, 400, null);
        idle(600);
        ListView onSale = (ListView) manage.findViewById(R.id.expand_xlist);
        waitFor(() -> names(onSale).contains("优衣坊真丝印花连衣裙"));
    }

    @Test
    public void addsOneWithItsOwnPriceThroughTheGroundingScreen() {
        synchronized (server.state()) {
            // IsDelete 2 marks my entry for goods 2 deleted, so the serum is offered for adding
            // again.
            State.find(server.state().agentGoods, "AgentGoodsID", "102").put("IsDelete", 2); // 精华液 deleted earlier
        }
        openAdd();
        showTab(1);
        ListView beauty = list(page(1));
        waitFor(() -> names(beauty).contains("美妍烟酰胺精华液 30ml"));
        tap(row(beauty, names(beauty).indexOf("美妍烟酰胺精华液 30ml")).findViewById(R.id.adapterview_rl_opt));
        Intent intent = nextStarted(ProductGroundingActivity.class);
        // The action tells the price screen to add new goods rather than edit goods already added.
        assertEquals("AddProduct", intent.getAction());
        ProductGroundingActivity grounding = start(ProductGroundingActivity.class, intent);
        assertEquals("立即添加", text(grounding, R.id.btn_grounding_now));

        // The pencil opens a dialog with a text field for the price.
        tap(grounding.findViewById(R.id.iv_marketing_price_update));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialog_et)).setText("150");
        tap(button(d.getWindow().getDecorView(), "确定"));
        tap(grounding.findViewById(R.id.btn_grounding_now));
        // Adding finishes the price screen once the server has answered.
        waitFor(grounding::isFinishing);
        // The typed 150 is stored with two decimals.
        assertEquals("150.00", myGoods("2").getString("SalePrice"));
        assertEquals(1, myGoods("2").getIntValue("Status"));

        // The price screen's result is handed back by hand, code 200 with its intent, and it makes
        // the add screen drop the goods.
        shadowOf(add).receiveResult(intent, 200, shadowOf(grounding).getResultIntent());
        waitFor(() -> !names(beauty).contains("美妍烟酰胺精华液 30ml"));
        // The add screen then reports 400, as it does after a direct add.
        assertEquals(400, shadowOf(add).getResultCode());
    }

    @Test
    public void putsAnAddedOneBackOnSaleAndOpensTheBrandApplication() {
        openAdd();
        showTab(1);
        ListView beauty = list(page(1));
        waitFor(() -> names(beauty).contains("美妍柔雾哑光口红"));
        View lipstick = row(beauty, names(beauty).indexOf("美妍柔雾哑光口红"));
        // "上架" marks goods already in my shop but off sale; tapping puts them on sale.
        assertEquals("上架", text(lipstick, R.id.adapterview_tv_opt));
        tap(lipstick.findViewById(R.id.adapterview_rl_opt));
        waitFor(() -> !names(beauty).contains("美妍柔雾哑光口红"));
        // Status 1 is on sale in my shop.
        assertEquals(1, myGoods("3").getIntValue("Status"));

        // Row 1 of the recommended tab needs an application for its brand.
        tap(row(list(page(0)), 1).findViewById(R.id.adapterview_rl_opt)); // 脐橙: its brand needs an application
        Intent intent = nextStarted(BrandIntroduceActivity.class);
        assertEquals("MyBrandInfo", intent.getAction());
        // Starting the brand screen with that intent checks that it can come up.
        start(BrandIntroduceActivity.class, intent);
    }

    @Test
    public void searchesAndTakesOneOffSaleFromTheResults() {
        openAdd();
        tap(add.findViewById(R.id.ibtn_right));
        ProductSearchActivity search = start(ProductSearchActivity.class, nextStarted(ProductSearchActivity.class));
        ListView results = (ListView) search.findViewById(R.id.xlistview);
        search(search, "面膜");
        waitFor(() -> names(results).size() == 1);
        View mask = row(results, 0);
        // The mask is on sale in my shop, so its action is "下架", taking it off sale.
        assertEquals("下架", text(mask, R.id.adapterview_tv_opt));
        tap(mask.findViewById(R.id.adapterview_rl_opt));
        // Row 0 is made again from the adapter, so the new label shows the goods' new state.
        waitFor(() -> "上架".equals(text(row(results, 0), R.id.adapterview_tv_opt)));
        // Status 2 is off sale.
        assertEquals(2, myGoods("1").getIntValue("Status"));

        // Position 1 is passed because the search list's header takes position 0.
        results.performItemClick(row(results, 0), 1, 0);
        Intent info = nextStarted(ProductInfoActivity.class);
        assertEquals("1", info.getStringExtra("id"));
    }

    @Test
    public void emptySearchAndEmptyFilterShowNothing() {
        openAdd();
        tap(add.findViewById(R.id.ibtn_right));
        ProductSearchActivity search = start(ProductSearchActivity.class, nextStarted(ProductSearchActivity.class));
        search(search, "");
        // An empty condition is refused locally with a toast.
        waitForToast("查询条件不能为空");
        search(search, "没有这种商品");
        ListView results = (ListView) search.findViewById(R.id.xlistview);
        // A search with no match ends with "暂无数据" in the footer and no rows.
        waitFor(() -> "暂无数据".equals(((me.maxwin.view.XListView) results).getmFooterView().getmHintView().getText().toString()));
        assertTrue(names(results).isEmpty());

        showTab(1);
        ListView beauty = list(page(1));
        waitFor(() -> !names(beauty).isEmpty());
        tap(page(1).findViewById(R.id.ll_button_by_what)); // 美妍 is granted: nothing needs an application
        tap(popupRow(R.id.popup_rl_goods_tv1));
        // The filter leaves the list empty, and the footer says so too.
        waitFor(() -> names(beauty).isEmpty());
        waitFor(() -> "暂无数据".equals(((me.maxwin.view.XListView) beauty).getmFooterView().getmHintView().getText().toString()));
    }

    @Test
    public void searchesTextWithAnAmpersandThenPagesThroughANewSearch() {
        synchronized (server.state()) {
            // Goods 8 now has an ampersand inside its name.
            State.find(server.state().goods, "goods_id", 8).put("name", "童趣纯棉&莫代尔儿童睡衣套装");
        }
        logIn();
        ProductSearchActivity search = start(ProductSearchActivity.class); // the add screen starts it plainly
        XListView results = (XListView) search.findViewById(R.id.xlistview);
        search(search, "纯棉&莫代尔"); // the whole text is the condition; one short page ends load-more
        waitFor(() -> names(results).equals(Arrays.asList("童趣纯棉&莫代尔儿童睡衣套装")));
        // Each goods number contains "es0000", so this search finds all 15, ten on the first page.
        search(search, "es0000"); // every goods number: 15, ten a page
        waitFor(() -> names(results).size() == 10);
        // Tapping the footer asks for the second page, which brings the total to 15.
        tap(results.getmFooterView());
        waitFor(() -> names(results).size() == 15);

        // Port 1 on the local host refuses the connection.
        Common.SERVER_URL = "http://127.0.0.1:1/"; // no server there: the request fails
        search(search, "es0000");
        // The results list is hidden while a search runs.
        assertEquals(View.GONE, results.getVisibility());
        waitFor(() -> results.getVisibility() == View.VISIBLE); // the failure ends the search
    }

    @Test
    public void addingAGoodsAlreadyAddedKeepsOneEntry() {
        openAdd();
        showTab(2);
        ListView clothes = list(page(2));
        waitFor(() -> names(clothes).contains("优衣坊真丝印花连衣裙"));
        // The dress stays on the clothing tab while the search screen shows it too.
        tap(add.findViewById(R.id.ibtn_right)); // the same goods found by search, still offered for adding
        ProductSearchActivity search = start(ProductSearchActivity.class, nextStarted(ProductSearchActivity.class));
        ListView results = (ListView) search.findViewById(R.id.xlistview);
        search(search, "连衣裙");
        waitFor(() -> names(results).size() == 1);

        tap(row(clothes, names(clothes).indexOf("优衣坊真丝印花连衣裙")).findViewById(R.id.adapterview_rl_opt));
        // The first add, from the tab, is on the server before the search row is tapped.
        waitFor(() -> myGoods("7") != null);
        tap(row(results, 0).findViewById(R.id.adapterview_rl_opt));
        // The second add still turns the search row's label to "下架".
        waitFor(() -> "下架".equals(text(row(results, 0), R.id.adapterview_tv_opt)));
        synchronized (server.state()) {
            // Only one entry exists for agent 1001 and goods 7 after both adds.
            assertEquals(1, State.where(server.state().agentGoods, ag -> ag.getString("SiteUnionUserID").equals("1001")
                    && ag.getString("goods_id").equals("7")).size());
        }
    }

    @Test
    public void twoGoodsAddedBeforeTheFirstReplyBothLeaveTheList() throws InterruptedException {
        openAdd();
        showTab(2);
        ListView clothes = list(page(2));
        waitFor(() -> names(clothes).size() == 4);
        int dress = names(clothes).indexOf("优衣坊真丝印花连衣裙"), jeans = names(clothes).indexOf("优衣坊高腰阔腿牛仔裤");
        // Rows are taken in list order, so the first tap is on the higher of the two.
        View first = row(clothes, Math.min(dress, jeans)), second = row(clothes, Math.max(dress, jeans));
        Thread.sleep(510); // past the app's double-tap guard, with the replies left waiting on the main looper
        first.findViewById(R.id.adapterview_rl_opt).performClick();
        Thread.sleep(510);
        second.findViewById(R.id.adapterview_rl_opt).performClick();
        // Both taps were made before either reply was handled, and both goods must still leave:
        // four rows become two.
        waitFor(() -> names(clothes).size() == 2);
        assertFalse(names(clothes).contains("优衣坊真丝印花连衣裙") || names(clothes).contains("优衣坊高腰阔腿牛仔裤"));
    }

    @Test
    public void aRecycledRowOfGoodsTheSupplierTookDownKeepsNoActionButton() {
        synchronized (server.state()) {
            agentGoods("106").put("Status", 2); // 气垫BB霜 (taken down by its supplier) is off sale in my shop too
        }
        openAdd();
        showTab(1);
        ListView beauty = list(page(1));
        waitFor(() -> names(beauty).contains("美妍气垫BB霜"));
        // A row view first bound for the lipstick, which shows "上架", is rebound for the BB cream
        // and must hide its action.
        assertEquals(View.GONE, recycledForTheTakenDown(beauty, "美妍柔雾哑光口红").findViewById(R.id.adapterview_rl_opt).getVisibility());

        GridView grid = (GridView) page(1).findViewById(R.id.gridview);
        // Grid item 1 is the make-up sub-category, which lists the same two goods.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0); // 彩妆
        ProductClassTwoActivity two = start(ProductClassTwoActivity.class, nextStarted(ProductClassTwoActivity.class));
        ListView makeUp = (ListView) two.findViewById(R.id.xlistview);
        idle(600);
        waitFor(() -> names(makeUp).size() == 2);
        assertEquals(View.GONE, recycledForTheTakenDown(makeUp, "美妍柔雾哑光口红").findViewById(R.id.adapterview_rl_opt).getVisibility());
    }

    @Test
    public void theCategoryAdapterNoScreenUsesClearsTheButtonOfARecycledRow() {
        openAdd();
        // Each goods gets a status and a rack status; the comments below say what each pair stands
        // for.
        ArrayList<GoodsEntity> goods = new ArrayList<>(Arrays.asList(goods("面膜", 2, 1), goods("口红", 2, 2), goods("BB霜", 4, 1), goods("精华液", 3, 1)));
        // The adapter is made directly, with this screen as its context, because no screen in the
        // app uses it.
        EProductCategoryAdapter adapter = new EProductCategoryAdapter(2, add, null, R.layout.adapterview_fragment_add_product, goods, null);
        // Row 0 is bound into a new view, and later rows reuse that one view, as a list recycles
        // rows.
        View row = bind(adapter, goods, 0, null);
        assertEquals("上架", text(row, R.id.adapterview_tv_opt));
        bind(adapter, goods, 1, row); // taken down: no label, no action
        assertEquals("", text(row, R.id.adapterview_tv_opt));
        // A taken-down goods has neither a label nor a click action.
        assertFalse(row.findViewById(R.id.adapterview_rl_opt).hasOnClickListeners());
        bind(adapter, goods, 2, row); // rejected: no button
        bind(adapter, goods, 3, row);
        // After a row without a button, the next bind must show the button again and give it its
        // own label.
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapterview_rl_opt).getVisibility());
        assertEquals("申请", text(row, R.id.adapterview_tv_opt));
    }

    @Test
    public void theGuideShowsUntilTappedOnce() {
        logIn();
        AddProductMainActivity first = start(AddProductMainActivity.class);
        // splashB is the guide shown over the screen the first time.
        tap(first.findViewById(R.id.splashB));
        assertFalse(first.findViewById(R.id.splashB).getVisibility() == View.VISIBLE);
        // The tap records "first_timeB" in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("first_timeB", false));
        // A second screen reads that flag and keeps the guide hidden.
        assertEquals(View.GONE, start(AddProductMainActivity.class).findViewById(R.id.splashB).getVisibility());
    }

    // ---- helpers ----

    /** The row view of goods "from" recycled for 美妍气垫BB霜, which its supplier took down. */
    private static View recycledForTheTakenDown(ListView list, String from) {
        // row() makes a new view, so the lipstick's view is checked first to show that it held an
        // action label.
        View row = row(list, names(list).indexOf(from));
        assertEquals("上架", text(row, R.id.adapterview_tv_opt));
        // The adapter position adds the header count to the BB cream's data index, and the
        // lipstick's view is passed as the view to reuse.
        return list.getAdapter().getView(list.getHeaderViewsCount() + names(list).indexOf("美妍气垫BB霜"), row, list);
    }

    private static GoodsEntity goods(String name, int status, int rackStatus) {
        GoodsEntity g = new GoodsEntity();
        g.setName(name);
        g.setStatus(status);
        g.setRack_status(rackStatus);
        return g;
    }

    /** Binds the goods at i into the view (a new one when null), as the base adapter does in a posted message. */
    private View bind(EProductCategoryAdapter adapter, ArrayList<GoodsEntity> goods, int i, View convertView) {
        View row = adapter.getView(i, convertView, list(page(0)));
        // Binding finishes later on the main looper, so the wait ends when the name field shows
        // this goods' name.
        waitFor(() -> goods.get(i).getName().equals(text(row, R.id.adapterview_tv_product_name)));
        return row;
    }

    private void openAdd() {
        logIn();
        add = start(AddProductMainActivity.class);
        loadTabs();
    }

    private void loadTabs() {
        // The categories reply arrives after the wait, and its tabs are built from it.
        idle(600); // the categories are asked for after 500 ms
        // Tab index 4 existing means at least five tabs are built.
        waitFor(() -> ((PagerSlidingTabStrip) add.findViewById(R.id.tabs)).getTabContainerChildByPosition(4) != null);
        idle(600); // each tab asks for its goods after 500 ms
        // The first tab's list having rows means its goods reply was handled.
        waitFor(() -> !names(list(page(0))).isEmpty());
    }

    /** Taps a category tab; its page asks for its goods after 500 ms. */
    private void showTab(int position) {
        tap(((PagerSlidingTabStrip) add.findViewById(R.id.tabs)).getTabContainerChildByPosition(position));
        // Idling 600 ms lets the tab's page send its goods request.
        idle(600);
    }

    /** Types the text into the search field and presses the keyboard's search key. */
    private static void search(ProductSearchActivity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.et_text);
        // The screen reads the text from the view with focus, so the field gets focus first.
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field); // Robolectric's activity reports only the focus it is told
        field.setText(text);
        // Sending the search action runs the field's editor listener, as the keyboard key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The view of the pager's page at this position (FragmentPagerAdapter tags its fragments so). */
    private View page(int position) {
        // Pending main-looper work runs first, so the pager's page fragments exist before the
        // lookup.
        idle(0);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
        return ((FragmentActivity) add).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static ListView list(View page) {
        // Each page's goods list has the id xlistview.
        return (ListView) page.findViewById(R.id.xlistview);
    }

    private JSONObject myGoods(String goodsId) {
        synchronized (server.state()) {
            for (JSONObject ag : server.state().agentGoods) {
                // Only entries for agent 1001 count, and entries with IsDelete 2 are skipped as
                // deleted; null means the goods is not in my shop.
                if (ag.getString("SiteUnionUserID").equals("1001") && ag.getString("goods_id").equals(goodsId) && ag.getIntValue("IsDelete") != 2) return ag;
            }
            return null;
        }
    }

    private static View row(ListView list, int i) {
        // The index counts data rows, so the header count is added; a new view is made each time,
        // so rows that are not on screen can also be read and clicked.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static View popupRow(int id) {
        // The row is looked up in the content view of the popup that was shown last.
        return latestPopup().getContentView().findViewById(id);
    }
}
