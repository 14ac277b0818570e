/*
 * Part of the stand-in backend: sales figures (today and yesterday), the last seven days of order money,
 * order counts and visitors, and visits by source per day.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import static server.Reply.money;
import static server.Reply.ok;
import static server.Reply.page;

final class SalesApi {

    private final State s;

    SalesApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetSaleInfo", this::info);
        routes.put("GetOrderTotalMoney", r -> week(day -> orderMoney(r.q("AgentID"), day)));
        routes.put("GetOrderMoneyCensus", r -> week(day -> dayOrders(r.q("AgentID"), day).size()));
        routes.put("GetUserVistCensus", r -> week(day -> visitTotal(r.q("InfoID"), day)));
        routes.put("GetUserVistFrom", this::sources);
    }

    /** The agent's deals (paid, not cancelled) of that day. */
    private List<JSONObject> dayOrders(String agent, int daysAgo) {
        String day = LocalDate.now().minusDays(daysAgo).toString();
        return State.where(s.orders, o -> o.getString("AgentID").equals(agent) && o.getString("Time").startsWith(day) && State.counted(o));
    }

    private double orderMoney(String agent, int daysAgo) {
        return dayOrders(agent, daysAgo).stream().mapToDouble(s::total).sum();
    }

    /** [wx, qq, sina, other] for the store that many days ago. */
    private int[] visits(String infoId, int daysAgo) {
        JSONArray days = s.visits.getJSONArray(infoId);
        int[] v = new int[4];
        if (days != null && daysAgo < days.size()) for (int i = 0; i < 4; i++) v[i] = days.getJSONArray(daysAgo).getIntValue(i);
        return v;
    }

    private int visitTotal(String infoId, int daysAgo) {
        int[] v = visits(infoId, daysAgo);
        return v[0] + v[1] + v[2] + v[3];
    }

    /** SaleInfo: all values are strings. */
    private JSONObject info(Req r) {
        String agent = r.q("AgentID"), info = r.q("InfoID");
        return ok(new JSONObject(true).fluentPut("OrderTodayCount", String.valueOf(dayOrders(agent, 0).size()))
                .fluentPut("OrderYesterdayCount", String.valueOf(dayOrders(agent, 1).size()))
                .fluentPut("OrderTodayMoney", money(orderMoney(agent, 0))).fluentPut("OrderYesterdayMoney", money(orderMoney(agent, 1)))
                .fluentPut("VistTodayCount", String.valueOf(visitTotal(info, 0))).fluentPut("VistYesterdayCount", String.valueOf(visitTotal(info, 1))));
    }

    /** Seven points {Date "MM-dd", Count (whole number)}, oldest first. */
    private JSONObject week(ToDoubleFunction<Integer> value) {
        JSONArray out = new JSONArray();
        for (int d = 6; d >= 0; d--)
            out.add(new JSONObject(true).fluentPut("Date", LocalDate.now().minusDays(d).toString().substring(5)).fluentPut("Count", (int) value.applyAsDouble(d)));
        return ok(out);
    }

    /** SourceEntity rows, one per day the store has figures for, today first (dates "MM-dd" as on the chart). */
    private JSONObject sources(Req r) {
        JSONArray days = s.visits.getJSONArray(r.q("InfoID"));
        List<JSONObject> rows = new ArrayList<>();
        for (int d = 0; days != null && d < days.size(); d++) {
            int[] v = visits(r.q("InfoID"), d);
            rows.add(new JSONObject(true).fluentPut("Date", LocalDate.now().minusDays(d).toString().substring(5)).fluentPut("WxCount", String.valueOf(v[0]))
                    .fluentPut("QqCount", String.valueOf(v[1])).fluentPut("SinaCount", String.valueOf(v[2])).fluentPut("OtherCount", String.valueOf(v[3]))
                    .fluentPut("Total", String.valueOf(visitTotal(r.q("InfoID"), d))));
        }
        return page(r, rows);
    }
}
