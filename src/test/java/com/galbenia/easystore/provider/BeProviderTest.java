/*
 * Checks the become-a-supplier form. fill starts a fresh screen, types the four fields and presses
 * the right title button. The tests then read either the latest toast or the applications the test
 * server keeps in supplierApplies. A valid form is sent for the logged-in agent and closes the
 * screen; each invalid one is refused with its own message and nothing is sent.
 */
package com.galbenia.easystore.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.provider.BeProviderActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J15: become a supplier. */
public class BeProviderTest extends AppTestCase {

    private BeProviderActivity fill(String phone, String name, String qq, String product) {
        BeProviderActivity activity = start(BeProviderActivity.class);
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_qq, qq);
        type(activity, R.id.et_product, product);
        // Each call starts a new activity, so every case below meets an empty form.
        click(activity, R.id.btn_right);
        return activity;
    }

    @Test
    public void theApplicationIsKeptByTheServerAndTheScreenCloses() {
        logIn();
        BeProviderActivity activity = fill("13912345678", "王老板", "998877", "有机茶叶");

        waitFor(activity::isFinishing);
        // The newest application is read from the end of the list; 1001 is the agent logIn signed
        // in.
        JSONObject apply = server.state().supplierApplies.get(server.state().supplierApplies.size() - 1);
        assertEquals("1001", apply.getString("SiteUnionUserID"));
        assertEquals("王老板", apply.getString("Name"));
        assertEquals("13912345678", apply.getString("Phone"));
        assertEquals("998877", apply.getString("QQ"));
        assertEquals("有机茶叶", apply.getString("Product"));
    }

    @Test
    public void eachEmptyFieldIsRefusedAndNothingIsSent() {
        logIn();
        // Each row holds the phone, name, QQ, goods and expected toast. Whitespace-only QQ and
        // goods count as empty, and the five-digit phone fails the format check, not the empty
        // check.
        String[][] cases = {
                {"", "王老板", "998877", "有机茶叶", "手机号不能为空"},
                {"12345", "王老板", "998877", "有机茶叶", "请输入正确的手机号"},
                {"13912345678", "", "998877", "有机茶叶", "申请人不能为空"},
                {"13912345678", "王老板", "  ", "有机茶叶", "qq号不能为空"},
                {"13912345678", "王老板", "998877", " ", "需要提供的商品不能为空"}};
        int before = server.state().supplierApplies.size();
        for (String[] c : cases) {
            BeProviderActivity activity = fill(c[0], c[1], c[2], c[3]);
            // The toast is read straight after the click with no waiting, so the refusal comes
            // without a server round trip.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // An unchanged count shows no case sent an application.
        assertEquals(before, server.state().supplierApplies.size());
    }
}
