/*
 * Covers the brand screens end to end on a tall screen, reading what the lists show from the
 * TextViews of laid-out rows through names. Tests reach my brands through myBrandsPage, which
 * switches product management to its second page, and open the brand hall directly. Brand pages
 * are started with a BrandEntity built by hand or taken from the intent a row tap produced.
 * Effects are checked in the server state while holding its lock. relation finds agent 1001's
 * record for a brand whose Status is not 3, and mine finds one of that agent's goods records.
 */
package com.galbenia.easystore.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.ui.product.ProductCheckListActivity;
import com.galbenia.easystore.ui.product.productnew.AddProductMainActivity;
import com.galbenia.easystore.ui.product.productnew.BrandHallActivity;
import com.galbenia.easystore.ui.product.productnew.BrandIntroduceActivity;
import com.galbenia.easystore.ui.product.productnew.BrandShowActivity;
import com.galbenia.easystore.ui.product.productnew.ExitAgentActivity;
import com.galbenia.easystore.ui.product.productnew.ProductManageActivity;
import com.galbenia.easystore.ui.product.productnew.fragment.MyBrandFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.State;

/**
 * J10: my brands, the brand hall, a brand's page and goods, applying with an invite code, exiting, pending applications.
 * A tall screen, so that every row of the seeded lists is on it.
 */
@Config(qualifiers = "h1200dp")
public class BrandsTest extends AppTestCase {

    @Test
    public void myBrandsPageListsMyBrandsByTabAndOpensOne() {
        logIn();
        ProductManageActivity manage = myBrandsPage();
        ListView list = (ListView) fragment(manage).getView().findViewById(R.id.xlistview);
        // The first tab lists three brands, and the agency tab narrows the list to two.
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).equals(Arrays.asList("美妍", "优衣坊", "童趣")));

        tap(manage, R.id.tv_button_agent);
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).equals(Arrays.asList("美妍", "童趣")));

        // Position 0 is not a brand row, so position 1 is the first brand, 美妍. The brand page gets
        // the action MyBrand and the tapped entity.
        list.performItemClick(null, 1, 1);
        Intent show = nextStarted(BrandShowActivity.class);
        assertEquals("MyBrand", show.getAction());
        assertEquals("美妍", ((BrandEntity) show.getSerializableExtra("BrandEntity")).getName());
    }

    @Test
    public void brandHallListsAllBrandsByTabAndOpensOne() {
        logIn();
        tap(start(AddProductMainActivity.class), R.id.brand_hall);
        BrandHallActivity hall = start(BrandHallActivity.class, nextStarted(BrandHallActivity.class));
        ListView list = (ListView) hall.findViewById(R.id.xlistview);
        // The hall's first tab lists five brands, and the distribution tab then shows two.
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).size() == 5);

        tap(hall, R.id.tv_button_distribution);
        idle(600);
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).equals(Arrays.asList("优衣坊", "鲜果园")));

        // Position 2 is the second brand of the distribution tab, 鲜果园, whose brand_id is 4.
        list.performItemClick(null, 2, 2);
        Intent show = nextStarted(BrandShowActivity.class);
        assertEquals("BrandHall", show.getAction());
        assertEquals(4, ((BrandEntity) show.getSerializableExtra("BrandEntity")).getBrand_id());
    }

    @Test
    public void aReplyForTheTabLeftBehindIsDropped() {
        logIn();
        BrandHallActivity hall;
        ProductManageActivity manage;
        synchronized (server.state()) { // the server answers the first tab only once the user has switched tabs
            hall = start(BrandHallActivity.class);
            tap(hall, R.id.tv_button_agent);
            manage = myBrandsPage();
            tap(manage, R.id.tv_button_agent);
        }
        // Once the lock is released, the replies for the first tabs arrive too. Each list must
        // still end showing the agency tab's brands, not the first tab's.
        ListView hallList = (ListView) hall.findViewById(R.id.xlistview);
        waitFor(() -> names(hallList, R.id.tv_my_brand_type_name).equals(Arrays.asList("美妍", "童趣", "匠心家居")));
        ListView mine = (ListView) fragment(manage).getView().findViewById(R.id.xlistview);
        waitFor(() -> names(mine, R.id.tv_my_brand_type_name).equals(Arrays.asList("美妍", "童趣")));
    }

    @Test
    public void brandPageShowsItsGoodsAndPutsAllOfThemInMyShop() {
        logIn();
        BrandShowActivity show = start(BrandShowActivity.class, brandShow("MyBrand", myBrand()));
        idle(600);
        ListView list = (ListView) show.findViewById(R.id.xlistview);
        // 优衣坊 has three goods, one of them not yet in the shop, and the right button offers to end
        // the agency.
        waitFor(() -> names(list, R.id.adapterview_tv_product_name).size() == 3);
        assertEquals("优衣坊", text(show, R.id.tv_my_brand_type_show_type_name));
        assertEquals("1", text(show, R.id.tv_my_brand_type_show_sum)); // goods not yet in my shop
        assertEquals("退出代理", text(show, R.id.btn_right));

        // The not-distributed tab holds the one remaining good. Its grounding bar is shown, and
        // confirming the dialog puts the good in the shop.
        tap(show, R.id.tv_button_not_distribution);
        waitFor(() -> names(list, R.id.adapterview_tv_product_name).size() == 1);
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_btn_grounding).getVisibility());
        tap(show, R.id.ll_btn_grounding);
        tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));

        // Goods 7 appearing among agent 1001's goods shows that the server took the request.
        waitFor(() -> mine("7") != null);
        idle(600);
        waitFor(() -> list.getAdapter().getCount() == 2); // the reloaded tab: no goods, just the list's header and footer
        assertEquals(Arrays.asList(), names(list, R.id.adapterview_tv_product_name));
    }

    @Test
    public void inviteCodeAppliesForABrandThatStaysPendingUntilApproved() {
        logIn();
        BrandHallActivity hall = start(BrandHallActivity.class);
        // jx999 leads to 匠心家居, brand 5, as the introduction's name and the record check below
        // show.
        BrandIntroduceActivity intro = start(BrandIntroduceActivity.class, inviteCode(hall, "jx999"));
        waitFor(() -> "匠心家居".equals(text(intro, R.id.tv_brand_info_name)));

        tap(intro, R.id.btn_brand_introduce_submit2);
        waitFor(intro::isFinishing);
        // Submitting finishes the screen with result code 200 and leaves a pending record, Status
        // 1, for brand 5.
        assertEquals(200, shadowOf(intro).getResultCode());
        assertEquals(1, relation("5").getIntValue("Status"));
    }

    @Test
    public void exitAgentTakesTheBrandOutOfMyBrands() {
        logIn();
        ProductManageActivity manage = myBrandsPage();
        ListView list = (ListView) fragment(manage).getView().findViewById(R.id.xlistview);
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).size() == 3);
        // Position 2 is the second of the three brands, 优衣坊, brand 2.
        list.performItemClick(null, 2, 2);
        Intent showIntent = nextStarted(BrandShowActivity.class);
        BrandShowActivity show = start(BrandShowActivity.class, showIntent);
        idle(600);
        waitFor(() -> "退出代理".equals(text(show, R.id.btn_right)));
        tap(show, R.id.btn_right);
        Intent exitIntent = nextStarted(ExitAgentActivity.class);
        ExitAgentActivity exit = start(ExitAgentActivity.class, exitIntent);
        assertEquals("优衣坊", text(exit, R.id.tv_agent_product_instruction));

        tap(exit, R.id.btn_agent_product_instruction);
        waitFor(exit::isFinishing);
        // Once the exit screen finishes, agent 1001 has no live relation to brand 2.
        assertNull(relation("2"));
        // Results are handed back by hand down the chain. The exit screen's result goes to the
        // brand page, which then finishes, and the brand page's result goes to my brands page,
        // which reloads without 优衣坊.
        shadowOf(show).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(show.isFinishing());
        shadowOf(manage).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        waitFor(() -> names(list, R.id.tv_my_brand_type_name).equals(Arrays.asList("美妍", "童趣")));
    }

    @Test
    public void pendingApplicationsListMyApplications() {
        logIn();
        tap(myBrandsPage(), R.id.btn_right);
        ProductCheckListActivity check = start(ProductCheckListActivity.class, nextStarted(ProductCheckListActivity.class));
        ListView list = (ListView) check.findViewById(R.id.xlistview);
        // The three applications are listed in the order 童趣, 优衣坊, 美妍.
        waitFor(() -> names(list, R.id.tv_title).equals(Arrays.asList("童趣", "优衣坊", "美妍")));
    }

    @Test
    public void aWrongOrEmptyInviteCodeIsRefused() {
        logIn();
        BrandHallActivity hall = start(BrandHallActivity.class);
        // An unknown code and an empty one are each refused with their own toast, and neither
        // starts a screen.
        typeInviteCode(hall, "NOPE");
        waitForToast("邀请码错误");
        typeInviteCode(hall, "");
        waitForToast("请输入邀请码！");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        BrandEntity brand = new BrandEntity(); // 匠心家居 as the hall lists it: not applied for, agency, reviewed
        brand.setBrand_id(5);
        brand.setManufacturerBrandID(105);
        brand.setStatus(3);
        brand.setType(2);
        brand.setIsCheck(1);
        // Tapping the agent info area opens the introduction, where a code is typed by hand.
        tap(start(BrandShowActivity.class, brandShow("BrandHall", brand)), R.id.rl_agent_info);
        BrandIntroduceActivity intro = start(BrandIntroduceActivity.class, nextStarted(BrandIntroduceActivity.class));
        type(intro, R.id.et_brand_introduce_code, "XGY666"); // another brand's code
        tap(intro, R.id.btn_brand_introduce_submit);
        waitForToast("邀请码与品牌不符");
        // The mismatch leaves the screen open and writes no record for brand 5.
        assertFalse(intro.isFinishing());
        assertNull(relation("5"));
    }

    @Test
    public void aBrandCanBeAppliedForOnlyOnce() {
        logIn();
        BrandHallActivity hall = start(BrandHallActivity.class);
        Intent apply = inviteCode(hall, "XGY666");
        // Two introduction screens are built from the same intent, so both offer to apply before
        // either has done so.
        BrandIntroduceActivity first = start(BrandIntroduceActivity.class, apply);
        BrandIntroduceActivity second = start(BrandIntroduceActivity.class, apply);
        tap(first, R.id.btn_brand_introduce_submit2);
        waitFor(first::isFinishing);
        assertEquals(2, relation("4").getIntValue("Status")); // this brand grants at once

        tap(second, R.id.btn_brand_introduce_submit2);
        // The second screen's submit reaches the server after the grant and is refused, and that
        // screen stays open.
        waitForToast("您已申请过该品牌");
        assertFalse(second.isFinishing());

        BrandIntroduceActivity again = start(BrandIntroduceActivity.class, inviteCode(hall, "XGY666"));
        waitFor(() -> "鲜果园".equals(text(again, R.id.tv_brand_info_name)));
        // A fresh visit for a brand already applied for hides the bottom area of the introduction.
        assertEquals(View.GONE, again.findViewById(R.id.rl_brand_introduce_bottom).getVisibility());
    }

    @Test
    public void exitingABrandIDoNotRepresentIsRefused() {
        logIn();
        // Agent 1001 has no record for brand 4 at this point, so exiting it is refused and no
        // record is created.
        BrandEntity brand = new BrandEntity();
        brand.setBrand_id(4);
        brand.setManufacturerBrandID(104);
        brand.setName("鲜果园");
        ExitAgentActivity exit = start(ExitAgentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExitAgentActivity.class).putExtra("BrandEntity", brand));
        tap(exit, R.id.btn_agent_product_instruction);
        waitForToast("您尚未代理该品牌");
        assertFalse(exit.isFinishing());
        assertNull(relation("4"));
    }

    // ---- helpers ----

    /** Product management switched to its second page, "我的品牌", through the title dropdown. */
    private ProductManageActivity myBrandsPage() {
        ProductManageActivity manage = start(ProductManageActivity.class);
        tap(manage, R.id.rl_title);
        PopupWindow pop = latestPopup();
        tap(pop.getContentView());
        // The right button's label confirms that the second page is showing before the test goes
        // on.
        assertEquals("待审核品牌", text(manage, R.id.btn_right));
        idle(600);
        return manage;
    }

    private static MyBrandFragment fragment(ProductManageActivity manage) {
        // Returns the first MyBrandFragment among the attached fragments; get() throws if there is
        // none.
        return (MyBrandFragment) manage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyBrandFragment).findFirst().get();
    }

    /** 优衣坊 (brand 2) as my brands' list hands it on: granted, distribution. */
    private static BrandEntity myBrand() {
        BrandEntity brand = new BrandEntity();
        brand.setBrand_id(2);
        brand.setManufacturerBrandID(102);
        brand.setName("优衣坊");
        brand.setStatus(2);
        brand.setType(1);
        return brand;
    }

    /**
     * Builds the intent for the brand page with the action that the lists set themselves (MyBrand
     * or BrandHall), plus the entity as a serializable extra.
     */
    private static Intent brandShow(String action, BrandEntity brand) {
        return new Intent(RuntimeEnvironment.getApplication(), BrandShowActivity.class).setAction(action).putExtra("BrandEntity", brand);
    }

    /**
     * Opens the invite-code popup from the hall, sets the code in its field and taps OK. An empty
     * string is set as it is.
     */
    private void typeInviteCode(Activity hall, String code) {
        tap(hall, R.id.tv_invite_code);
        View pop = latestPopup().getContentView();
        ((TextView) pop.findViewById(R.id.pop_et_invite_code)).setText(code);
        tap(pop.findViewById(R.id.pop_btn_invite_code_ok));
    }

    /** The brand introduction the hall opens for an invite code. */
    private Intent inviteCode(Activity hall, String code) {
        typeInviteCode(hall, code);
        // A known code starts the brand introduction, marked with the action BrandHallInviteCode.
        Intent intro = awaitStarted(BrandIntroduceActivity.class);
        assertEquals("BrandHallInviteCode", intro.getAction());
        return intro;
    }

    /** The texts the list's rows on screen show in the given view. */
    private static List<String> names(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, which is why the class asks for a tall screen. Children
        // without the view, such as headers and footers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** The seeded agent's live (pending or granted) application or agency for the brand. */
    private JSONObject relation(String brandId) {
        synchronized (server.state()) {
            for (JSONObject r : server.state().agentBrands)
                if (r.getString("SiteUnionUserID").equals("1001") && r.getString("brand_id").equals(brandId) && r.getIntValue("Status") != 3) return r;
            return null;
        }
    }

    private JSONObject mine(String goodsId) {
        synchronized (server.state()) {
            // Narrows the agent goods to agent 1001's records, then finds the one with the given
            // goods_id.
            return State.find(State.where(server.state().agentGoods, g -> g.getString("SiteUnionUserID").equals("1001")), "goods_id", goodsId);
        }
    }
}
