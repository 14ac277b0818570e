/*
 * Part of the stand-in backend: the agent's money. Usable money is kept on the user; frozen money is the
 * profit of paid orders not yet done; total = usable + frozen + withdrawn. Withdrawals need a bank card,
 * lower the usable money and stay pending (Status "0"), which keeps the card from being changed.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Reply.fail;
import static server.Reply.info;
import static server.Reply.money;
import static server.Reply.num;
import static server.Reply.ok;
import static server.Reply.page;

final class IncomeApi {

    private final State s;

    IncomeApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetAgentMoney", this::balance);
        routes.put("AddAppWithdraw", this::withdraw);
        routes.put("GetAppWithdraw", this::withdrawals);
        routes.put("GetFrozenMoneyList", this::frozen);
        routes.put("GetAgentAccountDetail", this::statement);
        routes.put("UpdateAgentBank", this::bindCard);
        routes.put("GetIsUpBankInfo", r -> pending(r.q("AgentID")).isEmpty() ? ok("") : info("您有提现正在处理中，暂不能修改银行卡"));
    }

    private List<JSONObject> mine(List<JSONObject> l, String agent) {
        return State.newestFirst(State.where(l, x -> agent.equals(x.getString("SiteUnionUserID"))));
    }

    private List<JSONObject> pending(String agent) {
        return State.where(mine(s.withdrawals, agent), w -> "0".equals(w.getString("Status")));
    }

    private List<JSONObject> frozenOrders(String agent) {
        return State.newestFirst(State.where(s.orders, o -> o.getString("AgentID").equals(agent) && State.frozen(o)));
    }

    private JSONObject balance(Req r) {
        JSONObject u = s.user(r.q("AgentID"));
        if (u == null) return fail("用户不存在");
        double usable = num(u.get("Money"));
        double frozen = frozenOrders(r.q("AgentID")).stream().mapToDouble(o -> s.profit(o, d -> true)).sum();
        double out = mine(s.withdrawals, r.q("AgentID")).stream().mapToDouble(w -> num(w.get("Cash"))).sum();
        return ok(new JSONObject(true).fluentPut("Total", money(usable + frozen + out)).fluentPut("Frozen", money(frozen)).fluentPut("Money", money(usable)));
    }

    /** Withdraws the amount given, or all the usable money when none is given. */
    private JSONObject withdraw(Req r) {
        String agent = r.p("siteunionuserid");
        JSONObject u = s.user(agent);
        if (u == null) return fail("用户不存在");
        if (u.getString("AccCard") == null || u.getString("AccCard").isEmpty()) return fail("请先绑定银行卡");
        double usable = num(u.get("Money"));
        String given = r.p("money");
        double amount = given.isEmpty() ? usable : num(given);
        if (amount <= 0) return fail(given.isEmpty() ? "没有可提现的金额" : "提现金额不正确");
        if (amount > usable + 1e-9) return fail("可提现金额不足");
        u.put("Money", money(usable - amount));
        int id = s.newId();
        s.withdrawals.add(new JSONObject(true).fluentPut("WithdrawID", String.valueOf(id)).fluentPut("SiteUnionUserID", agent)
                .fluentPut("Cash", money(amount)).fluentPut("Status", "0").fluentPut("Time", State.now()));
        s.accountDetails.add(new JSONObject(true).fluentPut("AccountDetailsID", String.valueOf(s.newId())).fluentPut("SiteUnionUserID", agent)
                .fluentPut("MoneyAccountUsed", "-" + money(amount)).fluentPut("Time", State.now()));
        return ok("", "提现申请已提交");
    }

    private static String serial(String prefix, JSONObject x, String id) {
        return prefix + x.getString("Time").substring(0, 10).replace("-", "") + id;
    }

    /** The page's data is {"cash": all withdrawn, "data": [IncomeKiting rows]}. */
    private JSONObject withdrawals(Req r) {
        List<JSONObject> all = mine(s.withdrawals, r.q("AgentID"));
        JSONObject reply = page(r, all.stream().map(w -> new JSONObject(true).fluentPut("WithdrawID", w.getString("WithdrawID"))
                .fluentPut("SerialCode", serial("TX", w, w.getString("WithdrawID"))).fluentPut("SiteUnionUserID", w.getString("SiteUnionUserID"))
                .fluentPut("Cash", w.getString("Cash")).fluentPut("Status", w.getString("Status")).fluentPut("WithdrawDate", w.getString("Time")))
                .collect(Collectors.toList()));
        return reply.fluentPut("data", new JSONObject(true).fluentPut("cash", money(all.stream().mapToDouble(w -> num(w.get("Cash"))).sum()))
                .fluentPut("data", reply.get("data")));
    }

    /** FreezeEntity rows: each frozen order's profit. */
    private JSONObject frozen(Req r) {
        return page(r, frozenOrders(r.q("AgentID")).stream().map(o -> {
            JSONObject row = s.orderRow(o);
            return new JSONObject(true).fluentPut("OrderCode", row.getString("OrderCode")).fluentPut("totalMoney", money(s.profit(o, d -> true)))
                    .fluentPut("FrozenDate", row.getString("OrderPayTime"));
        }).collect(Collectors.toList()));
    }

    /** IncomeWater rows: money in (+) and withdrawals (-), newest first. */
    private JSONObject statement(Req r) {
        return page(r, mine(s.accountDetails, r.q("AgentID")).stream().map(a -> new JSONObject(true)
                .fluentPut("month", a.getString("Time").substring(0, 7)).fluentPut("AccountDetailsID", a.getString("AccountDetailsID"))
                .fluentPut("AccountDetailsCode", serial("LS", a, a.getString("AccountDetailsID"))).fluentPut("TradingHours", a.getString("Time"))
                .fluentPut("MoneyAccountUsed", a.getString("MoneyAccountUsed"))).collect(Collectors.toList()));
    }

    /** The card goes on the user (AccName = bank, AccCard = number), so the next login carries it. */
    private JSONObject bindCard(Req r) {
        JSONObject u = s.user(r.p("siteunionuserid"));
        String bank = r.p("accname"), card = r.p("acccard"), name = r.p("truename"), id = r.p("idcard");
        if (u == null) return fail("用户不存在");
        if (bank.isEmpty() || card.isEmpty() || name.isEmpty() || id.isEmpty()) return fail("请填写完整的银行卡信息");
        u.put("AccName", bank);
        u.put("AccCard", card);
        u.put("TrueName", name);
        u.put("IDCard", id);
        return ok("", "绑定成功");
    }
}
