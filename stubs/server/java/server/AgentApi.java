/*
 * Part of the stand-in backend: the brands I hold with my level, invite code and profit, my subordinate
 * agents (whose agency names me as parent) and their figures, invite codes, and supplier applications.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Reply.fail;
import static server.Reply.money;
import static server.Reply.ok;
import static server.Reply.page;

final class AgentApi {

    private final State s;

    AgentApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetCurAgentBrandList", this::brands);
        routes.put("GetNextAgentInfo", this::figures);
        routes.put("GetNextChildAgentInfo", this::figures);
        routes.put("GetNextAgentList", this::subordinates);
        routes.put("GetBrandViteCode", this::inviteCodes);
        routes.put("AddSupplyApply", this::supplier);
    }

    private List<JSONObject> granted(String agent) {
        return State.where(s.agentBrands, x -> x.getString("SiteUnionUserID").equals(agent) && x.getIntValue("Status") == 2);
    }

    private List<JSONObject> children(String agent, String brandId) {
        return State.where(s.agentBrands, x -> agent.equals(x.getString("parent_id")) && x.getIntValue("Status") == 2
                && (brandId == null || x.getString("brand_id").equals(brandId)));
    }

    /** AgentBrand rows. */
    private JSONObject brands(Req r) {
        return page(r, granted(r.q("AgentID")).stream().map(x -> {
            JSONObject b = s.brand(x.get("brand_id"));
            return new JSONObject(true).fluentPut("AgentBrandID", x.getIntValue("AgentBrandID")).fluentPut("AgentLevelID", x.getIntValue("AgentLevelID"))
                    .fluentPut("SiteUnionUserID", x.getString("SiteUnionUserID")).fluentPut("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID"))
                    .fluentPut("Status", 2).fluentPut("ApplyDate", x.getString("Time")).fluentPut("InviteCode", x.getString("InviteCode"))
                    .fluentPut("brandName", b.getString("name")).fluentPut("logo", b.getString("logo"))
                    .fluentPut("levelName", State.levelName(x.getIntValue("AgentLevelID"))).fluentPut("brand_id", b.getIntValue("brand_id"))
                    .fluentPut("money", money(s.brandProfit(x.getString("SiteUnionUserID"), b.get("brand_id")))).fluentPut("Type", b.getIntValue("Type"));
        }).collect(Collectors.toList()));
    }

    /** AgentOrders for an agent and brand: own profit and sales, number of subordinates, theirs summed. */
    private JSONObject figures(Req r) {
        String agent = r.q("AgentID"), brand = r.q("brand_id");
        List<JSONObject> subs = children(agent, brand);
        return ok(new JSONObject(true).fluentPut("SelfMoney", money(s.brandProfit(agent, brand))).fluentPut("SelfPrice", money(s.brandSales(agent, brand)))
                .fluentPut("Count", subs.size())
                .fluentPut("NextMoney", money(subs.stream().mapToDouble(x -> s.brandProfit(x.getString("SiteUnionUserID"), brand)).sum()))
                .fluentPut("NextPrice", money(subs.stream().mapToDouble(x -> s.brandSales(x.getString("SiteUnionUserID"), brand)).sum())));
    }

    /** NextAgentInfo rows: the agencies that name this agent as parent, in the brand of the agent's level AgentLevelID. */
    private JSONObject subordinates(Req r) {
        return page(r, children(r.q("AgentID"), String.valueOf(r.i("AgentLevelID", 0) / 10)).stream().map(x -> {
            String id = x.getString("SiteUnionUserID");
            Object brandId = x.get("brand_id");
            JSONObject b = s.brand(brandId), st = State.find(s.stores, "SiteUnionUserID", id);
            return new JSONObject(true).fluentPut("SiteUnionUserID", id).fluentPut("AgentLevelID", x.getIntValue("AgentLevelID"))
                    .fluentPut("BrandLevelID", x.getIntValue("AgentLevelID")).fluentPut("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID"))
                    .fluentPut("parent_id", x.getIntValue("parent_id")).fluentPut("BrandName", b.getString("name"))
                    .fluentPut("ShopName", st == null ? id : st.getString("Name")).fluentPut("Sign", st == null ? "" : st.getString("Sign"))
                    .fluentPut("orderCount", State.where(s.orders, o -> o.getString("AgentID").equals(id) && State.counted(o)).size())
                    .fluentPut("Count", children(id, String.valueOf(brandId)).size())
                    .fluentPut("price", money(s.brandSales(id, brandId))).fluentPut("money", money(s.brandProfit(id, brandId)));
        }).collect(Collectors.toList()));
    }

    /** InviteCode rows: my granted agencies that have a code to hand on. */
    private JSONObject inviteCodes(Req r) {
        String agent = r.q("AgentID");
        JSONObject st = State.find(s.stores, "SiteUnionUserID", agent);
        JSONObject u = s.user(agent);
        return page(r, State.where(granted(agent), x -> !x.getString("InviteCode").isEmpty()).stream().map(x -> {
            JSONObject b = s.brand(x.get("brand_id"));
            return new JSONObject(true).fluentPut("AgentBrandID", x.getIntValue("AgentBrandID")).fluentPut("SiteUnionUserID", agent)
                    .fluentPut("ManufacturerBrandID", b.getString("ManufacturerBrandID")).fluentPut("Status", "2")
                    .fluentPut("ApplyDate", x.getString("Time")).fluentPut("InviteCode", x.getString("InviteCode"))
                    .fluentPut("levelImg", u == null ? "" : s.userView(u).getString("levelImg")).fluentPut("shopName", st == null ? "" : st.getString("Name"))
                    .fluentPut("brandName", b.getString("name")).fluentPut("brand_id", b.getIntValue("brand_id")).fluentPut("Sign", st == null ? "" : st.getString("Sign"));
        }).collect(Collectors.toList()));
    }

    private JSONObject supplier(Req r) {
        String name = r.p("name"), phone = r.p("phone");
        if (name.isEmpty() || phone.isEmpty()) return fail("请填写联系人和电话");
        s.supplierApplies.add(new JSONObject(true).fluentPut("ApplyID", s.newId()).fluentPut("SiteUnionUserID", r.p("siteunionuserid"))
                .fluentPut("Name", name).fluentPut("Phone", phone).fluentPut("QQ", r.p("qq")).fluentPut("Product", r.p("product"))
                .fluentPut("Status", 1).fluentPut("Time", State.now()));
        return ok("", "提交成功，我们会尽快与您联系");
    }
}
