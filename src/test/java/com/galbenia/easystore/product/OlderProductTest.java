/*
 * Robolectric tests that drive the older product screens against a local test server and check
 * both what the screens show and what the server records. Each test logs in and starts a screen.
 * It then waits for asynchronous loads to fill lists. It starts each follow-on screen by hand from
 * the intent the previous one fired, and feeds activity results back with receiveResult. Server
 * state is read only while holding its lock. The private helpers at the end find the visible
 * fragment, unwrap a list's adapter, read item names, and build and bind a single row.
 */
package com.galbenia.easystore.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnAddProductAble;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.ui.product.AddProductActivity;
import com.galbenia.easystore.ui.product.AddProductInfoActivity;
import com.galbenia.easystore.ui.product.AddProductSuccessActivity;
import com.galbenia.easystore.ui.product.AuthorizationFragment;
import com.galbenia.easystore.ui.product.BrandClassInfoActivity;
import com.galbenia.easystore.ui.product.BrandNameActivity;
import com.galbenia.easystore.ui.product.ClassBrandActivity;
import com.galbenia.easystore.ui.product.ClassInfoFragment;
import com.galbenia.easystore.ui.product.EditActivity;
import com.galbenia.easystore.ui.product.ExamineAndVerifyActivity;
import com.galbenia.easystore.ui.product.HotActivity;
import com.galbenia.easystore.ui.product.HotFragment;
import com.galbenia.easystore.ui.product.InviteCodeActivity;
import com.galbenia.easystore.ui.product.ProductApplyActivity;
import com.galbenia.easystore.ui.product.ProductCheckListActivity;
import com.galbenia.easystore.ui.product.ProductListActivity;
import com.galbenia.easystore.ui.product.ProductListFragment;
import com.galbenia.easystore.ui.product.ProductMainActivity;
import com.galbenia.easystore.ui.product.ProductManageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.State;

/** The older product screens (J7-old, J8-old, J10-old), each started as its caller starts it (plainly where none does). */
public class OlderProductTest extends AppTestCase {

    /**
     * Items in the agent goods lists and the hot list are different types, so each lambda casts
     * its item. Using the wrong one on a list fails with ClassCastException rather than returning
     * a wrong name.
     */
    private static final Function<Object, String> GOOD_NAME = o -> ((AgentProductInfo) o).getGood_name();
    private static final Function<Object, String> NAME = o -> ((Product) o).getName();

    @Test
    public void myGoodsOlderListSortsTakesOneOffSaleAndPutsItBack() {
        logIn();
        ProductMainActivity main = start(ProductMainActivity.class);
        ListView list = list(main.getWindow().getDecorView());
        // The list loads asynchronously, so the test polls until all four on-sale items are in the
        // adapter before it checks their order.
        waitFor(() -> names(list, GOOD_NAME).size() == 4); // on sale, by sales
        assertEquals(Arrays.asList("优衣坊纯棉圆领T恤", "美妍玻尿酸补水面膜 10片装", "美妍烟酰胺精华液 30ml", "美妍气垫BB霜"), names(list, GOOD_NAME));
        assertEquals("售价:￥69.00", text(item(list, 0, R.id.tv_name), R.id.tv_money));
        click(main, R.id.tv_date); // by shelf date, newest first
        // The count stays at four when only the order changes, so the wait keys on which item sits
        // at a given position instead.
        waitFor(() -> names(list, GOOD_NAME).get(1).equals("美妍烟酰胺精华液 30ml"));
        click(main, R.id.tv_date); // again: oldest first
        waitFor(() -> names(list, GOOD_NAME).get(0).equals("美妍气垫BB霜"));

        // open taps the named row and returns the intent ProductManageActivity was started with.
        // Robolectric does not launch it, so the test starts it itself with that intent.
        Intent intent = open(list, GOOD_NAME, "优衣坊纯棉圆领T恤");
        assertEquals(2, intent.getIntExtra("type", 0));
        ProductManageActivity manage = start(ProductManageActivity.class, intent);
        assertEquals("下架", text(manage, R.id.btn_action));
        click(manage, R.id.btn_action);
        // The manage screen finishes only after its server call returns, so waiting here ensures
        // the Status check below sees the update.
        waitFor(manage::isFinishing);
        assertEquals(2, agentGoods("104").getIntValue("Status"));
        // Robolectric does not route results back to the caller, so the test delivers RESULT_OK to
        // the main screen by hand. That makes the list reload, and it drops from four items to
        // three.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> names(list, GOOD_NAME).size() == 3);

        click(main, R.id.radio_button2); // 已售罄: put it back
        waitFor(() -> names(list, GOOD_NAME).contains("优衣坊纯棉圆领T恤"));
        intent = open(list, GOOD_NAME, "优衣坊纯棉圆领T恤");
        manage = start(ProductManageActivity.class, intent);
        assertEquals("上架", text(manage, R.id.btn_action));
        click(manage, R.id.btn_action);
        waitFor(manage::isFinishing);
        assertEquals(1, agentGoods("104").getIntValue("Status"));
    }

    @Test
    public void changesThePriceButNotBelowThePurchasePriceAndDeletesAfterConfirm() {
        logIn();
        ProductMainActivity main = start(ProductMainActivity.class);
        ListView list = list(main.getWindow().getDecorView());
        ProductManageActivity manage = start(ProductManageActivity.class, open(list, GOOD_NAME, "美妍玻尿酸补水面膜 10片装"));
        assertEquals("￥69.00", text(manage, R.id.tv_price));
        // The price row only fires an intent, and the editor is started separately from it so its
        // result can be handed back below.
        click(manage, R.id.layout_price);
        Intent edit = nextStarted(EditActivity.class);
        EditActivity editor = start(EditActivity.class, edit);
        assertEquals("129.00", text(editor, R.id.edittext));
        // The three inputs trace the checks in order: "." fails the format check, "60" fails the
        // purchase-price floor, and "99.5" passes, so the editor finishes.
        type(editor, R.id.edittext, ".");
        click(editor, R.id.btn_right);
        waitForToast("价格格式错误");
        type(editor, R.id.edittext, "60");
        click(editor, R.id.btn_right);
        waitForToast("销售价不能低于进货价");
        type(editor, R.id.edittext, "99.5");
        click(editor, R.id.btn_right);
        assertTrue(editor.isFinishing());
        // The editor's own result intent is passed on, so the manage screen reads the new price
        // from it as it would at runtime.
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Input "99.5" comes back formatted to two decimals, as "￥99.50" on screen and "99.50" on
        // the server.
        waitFor(() -> "￥99.50".equals(text(manage, R.id.tv_sale_price)));
        assertEquals("99.50", agentGoods("101").getString("SalePrice"));

        click(manage, R.id.btn_delete);
        // Deleting asks for confirmation first, and the yes button on the latest dialog is what
        // sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(manage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        assertEquals(2, agentGoods("101").getIntValue("IsDelete"));
    }

    @Test
    public void addsGoodsByCategoryAndBrandAndTheyShowInProductManagement() throws Exception {
        logIn();
        AddProductActivity add = start(AddProductActivity.class);
        ListView menu = (ListView) add.findViewById(R.id.listview);
        // The category menu is filled asynchronously. Index 1 of its four entries is the apparel
        // category tapped next.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4);
        menu.performItemClick(menu.getChildAt(1), 1, 1); // 服饰鞋包
        View women = item(list(shown(add, ClassInfoFragment.class).getView()), 0, R.id.tv_class_name);
        assertEquals("女装", text(women, R.id.tv_class_name));
        women.findViewById(R.id.tv_class_name).performClick();
        Intent intent = nextStarted(ClassBrandActivity.class);
        ClassBrandActivity brands = start(ClassBrandActivity.class, intent);
        assertEquals("女装-品牌", text(brands, R.id.tv_title));
        click(brands, R.id.radio_button2); // 已授权品牌
        View brand = item(list(shown(brands, AuthorizationFragment.class).getView()), 0, R.id.tv_title);
        assertEquals("优衣坊", text(brand, R.id.tv_title));
        brand.findViewById(R.id.layout).performClick();

        // A controller is kept here instead of using start, so that a later newIntent reaches this
        // same instance and the reload of its open list can be observed.
        ActivityController<ProductListActivity> goodsScreen = Robolectric.buildActivity(ProductListActivity.class, nextStarted(ProductListActivity.class)).setup();
        ListView goods = list(shown(goodsScreen.get(), ProductListFragment.class).getView());
        View dress = item(goods, 2, R.id.tv_name);
        assertEquals("优衣坊真丝印花连衣裙", text(dress, R.id.tv_name));
        assertEquals("+", text(dress, R.id.btn_action));
        dress.findViewById(R.id.btn_action).performClick();
        AddProductInfoActivity info = start(AddProductInfoActivity.class, nextStarted(AddProductInfoActivity.class));
        assertEquals("￥399.00", text(info, R.id.tv_sale_price));
        click(info, R.id.btn_action);

        intent = awaitStarted(AddProductSuccessActivity.class);
        AddProductSuccessActivity success = start(AddProductSuccessActivity.class, intent);
        // The new AgentGoodsID is read from the entity extra so the server query and the share URL
        // below can be matched against it.
        String id = ((OnAddProductAble) intent.getSerializableExtra("entity")).getAgentGoodsID();
        // The on-sale management list is queried straight from the server, sorted by distribution
        // date with newest first, to confirm the new goods appear there.
        assertTrue(get("GetGoodsManager?AgentID=1001&Status=1&sort=DistributeDate&orderby=desc&pageIndex=1").contains("\"AgentGoodsID\":\"" + id + "\""));
        // The log is cleared first so that only the share triggered below can match.
        ShadowLog.clear();
        click(success, R.id.iv_weixin);
        click(success, R.id.btn_right);
        // The share goes out asynchronously, so the test polls the ShareSDK log for a URL built
        // from the new goods id.
        waitFor(() -> ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("http://share.store.example/good/" + id + "/1")));

        click(success, R.id.btn_action); // back to the open goods list (singleTask), which reloads the tab shown
        // The current data object is captured so the wait below can detect a reload by reference.
        // A list refilled with equal contents still counts, because only identity is compared.
        Object rows = ((EasyStoreBaseAdapter<?>) adapter(goods)).getData();
        goodsScreen.newIntent(nextStarted(ProductListActivity.class));
        waitFor(() -> ((EasyStoreBaseAdapter<?>) adapter(goods)).getData() != rows);
        // The server thread writes to this state, so reads hold its lock.
        synchronized (server.state()) {
            // No request path may contain "/null", which would mean an id was missing when a
            // request was built.
            assertFalse(server.state().log.stream().anyMatch(l -> l.contains("/null")));
        }
    }

    @Test
    public void addsHotGoodsAndGoesBackToTheHotList() {
        logIn();
        AddProductActivity add = start(AddProductActivity.class);
        click(add, R.id.radio_button3); // 爆款
        ListView hot = list(shown(add, HotFragment.class).getView());
        View fresh = item(hot, 1, R.id.tv_text);
        assertEquals("新品上市", text(fresh, R.id.tv_text));
        // The position passed to performItemClick counts header rows, so the header count is added
        // to the row index.
        hot.performItemClick(fresh, hot.getHeaderViewsCount() + 1, 1);

        ActivityController<HotActivity> hotScreen = Robolectric.buildActivity(HotActivity.class, nextStarted(HotActivity.class)).setup();
        ListView goods = list(hotScreen.get().getWindow().getDecorView());
        // Two rows are checked by name rather than position: a brand not yet held shows "申请", and
        // a held one shows "+".
        waitFor(() -> names(goods, NAME).size() == 4);
        assertEquals("申请", text(item(goods, names(goods, NAME).indexOf("鲜果园智利车厘子 2斤装"), R.id.tv_name), R.id.btn_action));
        View dress = item(goods, names(goods, NAME).indexOf("优衣坊真丝印花连衣裙"), R.id.tv_name);
        dress.findViewById(R.id.btn_action).performClick();
        Intent intent = nextStarted(AddProductInfoActivity.class);
        // Coming from the hot list, the intent carries hot=1, and the stored goods are expected to
        // be flagged IsHot.
        assertEquals(1, intent.getIntExtra("hot", 0));
        click(start(AddProductInfoActivity.class, intent), R.id.btn_action);

        AddProductSuccessActivity success = start(AddProductSuccessActivity.class, awaitStarted(AddProductSuccessActivity.class));
        JSONObject added;
        synchronized (server.state()) {
            // where filters the seeded agent's goods for goods_id 7. get(0) throws if the add
            // never reached the server.
            added = State.where(server.state().agentGoods, g -> g.getString("SiteUnionUserID").equals("1001") && g.getIntValue("goods_id") == 7).get(0);
        }
        assertEquals(1, added.getIntValue("Status"));
        assertEquals(1, added.getIntValue("IsHot"));
        click(success, R.id.btn_right);
        // Sharing with no platform chosen only shows a toast and sends nothing.
        waitForToast("请选择一个或多个平台进行分享");

        click(success, R.id.btn_action);
        Object rows = ((EasyStoreBaseAdapter<?>) adapter(goods)).getData();
        hotScreen.newIntent(nextStarted(HotActivity.class));
        waitFor(() -> ((EasyStoreBaseAdapter<?>) adapter(goods)).getData() != rows);
        assertEquals("+", text(item(goods, names(goods, NAME).indexOf("优衣坊真丝印花连衣裙"), R.id.tv_name), R.id.btn_action)); // a brand I hold
    }

    @Test
    public void findsABrandByInviteCodeAndAppliesForIt() {
        logIn();
        InviteCodeActivity invite = start(InviteCodeActivity.class); // the add screen's 邀请码 button starts it plainly
        type(invite, R.id.et_text, "JX999");
        click(invite, R.id.btn_action);
        Intent intent = awaitStarted(BrandNameActivity.class);
        // The invite code resolves to brand 5, which is passed as the id extra and used in the
        // page URL checked next.
        assertEquals(5, intent.getIntExtra("id", 0));
        BrandNameActivity page = start(BrandNameActivity.class, intent);
        assertEquals("http://shop.example/brand/5", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // nothing starts the apply screen: it is given the extras it reads (brand 匠心家居, agency, reviewed)
        ProductApplyActivity apply = start(ProductApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductApplyActivity.class)
                .putExtra("id", 105).putExtra("type", 2).putExtra("ischeck", 1));
        type(apply, R.id.edittext, "JX999");
        type(apply, R.id.edit_apply, "想代理匠心家居");
        click(apply, R.id.btn_right);
        // A successful application moves on to the goods list, and the server then holds it with
        // Status 1.
        awaitStarted(ProductListActivity.class);
        assertEquals(1, application(5).getIntValue("Status"));
        // The tv_text link opens the list of applications under review.
        click(invite, R.id.tv_text);
        nextStarted(ProductCheckListActivity.class);

        // its only caller is BrandInfoAdapter (category id and name)
        BrandClassInfoActivity byCategory = start(BrandClassInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrandClassInfoActivity.class)
                .putExtra("id", "4").putExtra("title", "家居日用"));
        // The title is the category name passed in, followed by "品牌".
        assertEquals("家居日用品牌", text(byCategory, R.id.tv_title));
        ListView brands = list(byCategory.getWindow().getDecorView());
        View row = item(brands, 0, R.id.tv_name);
        assertEquals("匠心家居", text(row, R.id.tv_name));
        brands.performItemClick(row, brands.getHeaderViewsCount(), 0);
        // The id extra carries a request path built from the brand id, not a bare id.
        assertEquals("GetGoodsListByBrand?brand_id=5", nextStarted(ProductListActivity.class).getStringExtra("id"));

        // The review screen needs no extras and stays open when started plainly.
        assertFalse(start(ExamineAndVerifyActivity.class).isFinishing());
    }

    @Test
    public void inviteCodesAndApplicationsAreCheckedFirst() {
        logIn();
        InviteCodeActivity invite = start(InviteCodeActivity.class);
        click(invite, R.id.btn_action);
        // An empty code is rejected before any lookup, and an unknown code after it.
        waitForToast("邀请码不能为空");
        type(invite, R.id.et_text, "NOPE");
        click(invite, R.id.btn_action);
        waitForToast("邀请码错误");

        // Without a brand id the apply screen shows a toast and finishes at once.
        assertTrue(start(ProductApplyActivity.class).isFinishing());
        waitForToast("品牌ID丢失");
        ProductApplyActivity agency = start(ProductApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductApplyActivity.class)
                .putExtra("id", 105).putExtra("type", 2).putExtra("ischeck", 1));
        type(agency, R.id.edit_apply, "想代理匠心家居");
        click(agency, R.id.btn_right);
        // An agency application (type 2) is refused without an invite code even when a description
        // is given.
        waitForToast("代理商品的邀请码必须填写");

        ProductApplyActivity distribution = start(ProductApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductApplyActivity.class)
                .putExtra("id", 104).putExtra("type", 1).putExtra("ischeck", 2));
        click(distribution, R.id.btn_right);
        // A distribution application needs at least one of the code or the description.
        waitForToast("申请码与描述不能都为空");
        type(distribution, R.id.edit_apply, "社区水果店，想分销鲜果园"); // a description alone: left for review
        click(distribution, R.id.btn_right);
        awaitStarted(ProductListActivity.class);
        assertEquals(1, application(4).getIntValue("Status"));
        assertEquals("社区水果店，想分销鲜果园", application(4).getString("Remark"));
    }

    // ---- helpers ----

    /** The seeded agent's application for (or agency of) the brand. */
    private JSONObject application(int brandId) {
        // The lock is held while filtering, because the server thread may be changing agentBrands.
        // get(0) throws if the agent has no row for that brand.
        synchronized (server.state()) {
            return State.where(server.state().agentBrands, r -> r.getString("SiteUnionUserID").equals("1001") && r.getIntValue("brand_id") == brandId).get(0);
        }
    }

    /**
     * A plain GET against the test server, read fully and decoded as UTF-8.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The fragment of that type that shows (pages and tabs are shown or hidden, not removed). */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // A one-element array holds the match, because the lambda cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        // The wait ends only once a visible fragment of that type is found and its view has been
        // created, since callers go straight on to getView.
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null && found[0].getView() != null);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        // The search is depth-first over fragments. A visible match at this level wins before any
        // child manager is searched, and null means no match anywhere.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
            // Only added fragments have their child managers searched.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list of the pull-to-refresh list in that view. */
    private static ListView list(View root) {
        // The pull-to-refresh widget wraps the ListView, and getRefreshableView returns the inner
        // list that holds the adapter.
        return ((PullToRefreshListView) root.findViewById(R.id.pull_listview)).getRefreshableView();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with header views wraps its adapter, and unwrapping lets getItem(i) and getData
        // line up with data rows, not header rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The names of the items the list holds (rows off screen too), in order. */
    private static List<String> names(ListView list, Function<Object, String> name) {
        List<Object> out = new ArrayList<>();
        // The adapter is re-read on every pass. A null adapter yields an empty list, so waits on
        // names keep polling instead of failing.
        for (int i = 0; adapter(list) != null && i < adapter(list).getCount(); i++) out.add(adapter(list).getItem(i));
        return out.stream().map(name).collect(Collectors.toList());
    }

    /** Item i as the list's adapter builds and binds it (once the text of view id is filled in). */
    private static View item(ListView list, int i, int id) {
        // Waiting until the count exceeds i keeps getView from being asked for a row that is not
        // loaded yet.
        waitFor(() -> adapter(list) != null && adapter(list).getCount() > i);
        // A new row view is built each time with no recycled view, so rows off screen can be
        // inspected too.
        View v = adapter(list).getView(i, null, list);
        // The row is returned only once the given text view is non-empty, which is when binding
        // has filled it.
        waitFor(() -> text(v, id).length() > 0);
        return v;
    }

    /** Taps the row of that name; gives the intent of the screen it opens. */
    private static Intent open(ListView list, Function<Object, String> name, String which) {
        waitFor(() -> names(list, name).contains(which));
        int i = names(list, name).indexOf(which);
        // The row index is offset by the header count for the position argument, while the id
        // argument is the plain index.
        list.performItemClick(item(list, i, R.id.tv_name), list.getHeaderViewsCount() + i, i);
        return nextStarted(ProductManageActivity.class);
    }
}
