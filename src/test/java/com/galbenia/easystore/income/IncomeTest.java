/*
 * Exercises the income screens for agent 1001 against the server state: the overview figures,
 * withdrawing, the withdrawal, frozen money and statement lists, and binding or showing a bank
 * card. Tests that need a different starting point edit the user or withdrawal records while
 * holding the state's lock, before logIn or before starting a screen. They read the records back
 * the same way. rows counts a screen's list rows minus headers and footers, and rowText builds one
 * row through the adapter.
 */
package com.galbenia.easystore.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.income.BoundCardActivity;
import com.galbenia.easystore.ui.income.BoundCardInfoActivity;
import com.galbenia.easystore.ui.income.BoundSuccessActivity;
import com.galbenia.easystore.ui.income.FreezeMoneyActivity;
import com.galbenia.easystore.ui.income.IncomeActivity;
import com.galbenia.easystore.ui.income.IncomeKitingActivity;
import com.galbenia.easystore.ui.income.IncomeMainActivity;
import com.galbenia.easystore.ui.income.KitingActivity;
import com.galbenia.easystore.utils.JsonUtil;
import java.util.List;
import me.maxwin.view.XListView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14: money overview, withdraw, withdrawals, frozen money, statement, bank card. */
public class IncomeTest extends AppTestCase {

    @Test
    public void overviewShowsTotalFrozenAndUsable() {
        logIn();
        IncomeMainActivity a = start(IncomeMainActivity.class);
        waitFor(() -> text(a, R.id.tv_usable).startsWith("￥"));
        // seed for 1001: usable 356.80, profit of paid orders not yet done 510.00, withdrawn 200.00
        assertEquals("￥356.80", text(a, R.id.tv_usable));
        assertEquals("￥510.00", text(a, R.id.tv_freeze));
        // The total is the sum of the three figures: 356.80 + 510.00 + 200.00 = 1066.80.
        assertEquals("￥1066.80", text(a, R.id.tv_all));
    }

    @Test
    public void withdrawMovesAllUsableMoneyIntoAWithdrawal() {
        logIn();
        IncomeMainActivity a = start(IncomeMainActivity.class);
        waitFor(() -> text(a, R.id.tv_usable).equals("￥356.80"));
        // The action withdraws the whole usable amount, so the usable figure drops to ￥0.
        click(a, R.id.btn_action);
        waitFor(() -> text(a, R.id.tv_usable).equals("￥0"));

        // A fresh overview screen also shows ￥0, so the change lives on the server, not only in
        // the first screen.
        IncomeMainActivity again = start(IncomeMainActivity.class);
        waitFor(() -> text(again, R.id.tv_usable).equals("￥0"));
        KitingActivity list = start(KitingActivity.class);
        // Two rows: the seeded withdrawal plus the new one. Their total is 200.00 + 356.80 =
        // 556.80, and the newest is in row 0.
        waitFor(() -> rows(list) == 2);
        assertEquals("￥556.80", text(list, R.id.tv_money));
        assertEquals("+356.80", rowText(list, 0));
    }

    @Test
    public void olderWithdrawScreenWithdrawsTheTypedAmount() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeKitingActivity.class).putExtra("money", "356.80");
        IncomeKitingActivity a = start(IncomeKitingActivity.class, intent);
        // The screen shows the amount passed in the money extra. Typing 100 leaves 356.80 - 100 =
        // 256.80 on the server and records a 100.00 withdrawal as the last entry.
        assertEquals("356.80", text(a, R.id.tv_money));
        type(a, R.id.et_money, "100");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        synchronized (server.state()) {
            assertEquals("256.80", server.state().user("1001").getString("Money"));
            List<JSONObject> w = server.state().withdrawals;
            assertEquals("100.00", w.get(w.size() - 1).getString("Cash"));
        }
    }

    @Test
    public void withdrawalsListTheAgentsWithdrawalsWithTheirTotal() {
        logIn();
        KitingActivity a = start(KitingActivity.class);
        waitFor(() -> rows(a) == 1);
        assertEquals("￥200.00", text(a, R.id.tv_money));
        assertEquals("+200.00", rowText(a, 0));
    }

    @Test
    public void aFullPageOfWithdrawalsLoadsTheNextOne() {
        logIn();
        synchronized (server.state()) {
            // Ten more withdrawals make 11 with the seeded one. A page holds 10, so the footer
            // click loads the 11th.
            for (int i = 2; i <= 11; i++) {
                server.state().withdrawals.add(new JSONObject(true).fluentPut("WithdrawID", String.valueOf(i)).fluentPut("SiteUnionUserID", "1001")
                        .fluentPut("Cash", "10.00").fluentPut("Status", "1").fluentPut("Time", "2024-01-01 09:00:00"));
            }
        }
        KitingActivity a = start(KitingActivity.class);
        waitFor(() -> rows(a) == 10);
        ((XListView) a.findViewById(R.id.xlistview)).getmFooterView().performClick();
        waitFor(() -> rows(a) == 11);
    }

    @Test
    public void frozenMoneyListsTheProfitOfOpenOrders() {
        logIn();
        FreezeMoneyActivity a = start(FreezeMoneyActivity.class);
        waitFor(() -> rows(a) > 0);
        double sum = 0;
        // The frozen rows must add up to the 510.00 that the overview shows as frozen.
        for (int i = 0; i < rows(a); i++) {
            sum += Double.parseDouble(rowText(a, i));
        }
        assertEquals(510.00, sum, 0.001);
    }

    @Test
    public void statementListsMoneyInAndOut() {
        logIn();
        IncomeActivity a = start(IncomeActivity.class);
        // Four statement rows, with money in shown with + and money out with -.
        waitFor(() -> rows(a) == 4);
        assertEquals("+188.00", rowText(a, 0));
        assertEquals("-200.00", rowText(a, 1));
    }

    @Test
    public void bindingACardSavesItAndShowsTheSuccessScreen() {
        // The card is removed from the user record before logIn, so the app starts without one.
        removeCard();
        logIn();
        IncomeMainActivity main = start(IncomeMainActivity.class);
        click(main, R.id.tv_card);
        BoundCardActivity a = start(BoundCardActivity.class, nextStarted(BoundCardActivity.class));
        fillCard(a, "4111111111111111", "11010519491231002X");
        click(a, R.id.btn_right);
        BoundSuccessActivity done = start(BoundSuccessActivity.class, awaitStarted(BoundSuccessActivity.class));
        // The success screen masks the name after its first character. It shows the ID number's
        // first and last four characters, giving 4 + 10 stars + 4 = 18 characters.
        assertEquals("王**", text(done, R.id.tv_name));
        assertEquals("1101**********002X", text(done, R.id.tv_number));
        synchronized (server.state()) {
            assertEquals("4111111111111111", server.state().user("1001").getString("AccCard"));
            assertEquals("招商银行", server.state().user("1001").getString("AccName"));
        }
        // After binding, the user the app keeps locally holds the card too.
        assertEquals("4111111111111111", JsonUtil.getUser(a).getAccCard());
    }

    @Test
    public void cardInfoShowsTheCardAndOffersTheChangeOnlyWithoutPendingWithdrawal() {
        logIn();
        BoundCardInfoActivity a = start(BoundCardInfoActivity.class);
        // The card number is masked down to its first and last four digits.
        assertEquals("6217***********4569", text(a, R.id.tv_num));
        // With no pending withdrawal the change button shows. The test then withdraws and opens a
        // new info screen, where a withdrawal is pending, so the notice shows and the button is
        // gone.
        waitFor(() -> a.findViewById(R.id.btn_action).getVisibility() == View.VISIBLE);
        click(a, R.id.btn_action);
        nextStarted(BoundCardActivity.class);

        IncomeMainActivity main = start(IncomeMainActivity.class);
        waitFor(() -> text(main, R.id.tv_usable).equals("￥356.80"));
        click(main, R.id.btn_action);
        waitFor(() -> text(main, R.id.tv_usable).equals("￥0"));
        BoundCardInfoActivity pending = start(BoundCardInfoActivity.class);
        waitFor(() -> pending.findViewById(R.id.tv_toast).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pending.findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void withdrawIsRefusedWithoutCardOrWithoutUsableMoney() {
        removeCard();
        logIn();
        IncomeMainActivity a = start(IncomeMainActivity.class);
        click(a, R.id.btn_action);
        // Without a card, the refusal also leads to the bind form.
        waitForToast("请先绑定银行卡");
        nextStarted(BoundCardActivity.class);

        synchronized (server.state()) {
            JSONObject u = server.state().user("1001");
            u.put("AccCard", "6217000010001234569");
            u.put("Money", "0.00");
        }
        // Logs in again after the record gets a card and zero money, so the new screen starts from
        // those values.
        logIn();
        IncomeMainActivity empty = start(IncomeMainActivity.class);
        click(empty, R.id.btn_action);
        waitForToast("没有可提现的金额");
        synchronized (server.state()) {
            // Only the seeded withdrawal remains, since neither refused attempt created one.
            assertEquals(1, server.state().withdrawals.size());
        }
    }

    @Test
    public void cardFormRefusesDifferentCardNumbersAndABadIdNumber() {
        removeCard();
        logIn();
        BoundCardActivity a = start(BoundCardActivity.class);
        fillCard(a, "4111111111111111", "11010519491231002X");
        // The confirmation field is overwritten with a number whose last digit differs from the
        // first entry.
        type(a, R.id.et_number_ok, "4111111111111112");
        click(a, R.id.btn_right);
        waitForToast("两次输入卡号不一致");

        // This ID differs from the accepted one only in its last character, and it is refused.
        fillCard(a, "4111111111111111", "110105194912310021");
        click(a, R.id.btn_right);
        waitForToast("请输入正确的身份证号");
        synchronized (server.state()) {
            // Both refusals leave the card unset on the server.
            assertNull(server.state().user("1001").getString("AccCard"));
        }
    }

    /**
     * Clears agent 1001's card and holder fields while holding the lock. Callers run it before
     * logIn.
     */
    private void removeCard() {
        synchronized (server.state()) {
            JSONObject u = server.state().user("1001");
            u.remove("AccCard");
            u.remove("AccName");
            u.remove("TrueName");
            u.remove("IDCard");
        }
    }

    /**
     * Fills every field of the card form, typing the same card number into both number fields.
     */
    private static void fillCard(Activity a, String card, String id) {
        type(a, R.id.et_band, "招商银行");
        type(a, R.id.et_number, card);
        type(a, R.id.et_number_ok, card);
        type(a, R.id.et_name, "王小明");
        type(a, R.id.et_idcard, id);
    }

    private static int rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.xlistview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The amount a row shows (some adapters bind rows through a worker thread, so it waits for the text). */
    private static String rowText(Activity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.xlistview);
        // Passing null makes the adapter build a fresh row for position i past the headers,
        // whatever rows are laid out on screen.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        waitFor(() -> text(row, R.id.tv_money).length() > 0);
        return text(row, R.id.tv_money);
    }
}
