/*
 * Part of the stand-in backend: the agent's orders (filtered by status lists), one order with its goods and
 * logistics, and the agent's clients (buyers) with their orders.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Reply.fail;
import static server.Reply.money;
import static server.Reply.ok;
import static server.Reply.page;

final class OrderApi {

    private final State s;

    OrderApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetOrderList", r -> orders(r, ""));
        routes.put("GetUserOrderList", r -> orders(r, r.q("AppuserID")));
        routes.put("GetUserOrderModel", r -> {
            JSONObject o = State.find(s.orders, "OrderID", r.q("OrderID"));
            return o == null ? fail("订单不存在") : ok(s.orderRow(o));
        });
        routes.put("GetUserOrderCensus", this::clients);
    }

    /** Each status parameter is a comma list ("in"); empty or absent = any. SellRejectSheetStatus -1 = none. */
    private JSONObject orders(Req r, String client) {
        List<String> os = r.list("OrderStatus"), ps = r.list("PayStatus"), rs = r.list("SellRejectSheetStatus");
        List<JSONObject> rows = State.newestFirst(State.where(s.orders, o -> o.getString("AgentID").equals(r.q("AgentID"))
                && (client.isEmpty() || o.getString("AppUserID").equals(client)))).stream().map(s::orderRow)
                .filter(o -> in(os, o.get("OrderStatus")) && in(ps, o.get("PayStatus")) && in(rs, o.get("SellRejectSheetStatus")))
                .collect(Collectors.toList());
        return page(r, rows);
    }

    private static boolean in(List<String> allowed, Object v) {
        return allowed.isEmpty() || allowed.contains(String.valueOf(v));
    }

    /** ClientManage rows: buyers of the agent's shop with their paid order count and amount, biggest first. */
    private JSONObject clients(Req r) {
        Map<String, List<JSONObject>> by = new LinkedHashMap<>();
        for (JSONObject o : s.orders)
            if (o.getString("AgentID").equals(r.q("AgentID")) && o.getIntValue("PayStatus") == 2) by.computeIfAbsent(o.getString("AppUserID"), k -> new ArrayList<>()).add(o);
        List<JSONObject> rows = by.entrySet().stream().map(e -> {
            JSONObject c = State.find(s.clients, "AppUserID", e.getKey());
            return new JSONObject(true).fluentPut("AppUserID", e.getKey()).fluentPut("UserName", c == null ? e.getKey() : c.getString("UserName"))
                    .fluentPut("Img", c == null ? "" : c.getString("Img")).fluentPut("Count", String.valueOf(e.getValue().size()))
                    .fluentPut("Price", money(e.getValue().stream().mapToDouble(s::total).sum()));
        }).collect(Collectors.toList());
        return page(r, State.sorted(rows, "Price", "desc"));
    }
}
