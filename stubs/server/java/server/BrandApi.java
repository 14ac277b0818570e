/*
 * Part of the stand-in backend: the brand hall and my brands, a brand's goods, invite codes and
 * applications (granted at once or left pending, per brand), leaving a brand, and the old brand lists by category.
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

final class BrandApi {

    private final State s;

    BrandApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetMyBrand", this::brands);
        routes.put("GetBrandByID", this::brand);
        routes.put("GetMyBrandGoods", this::brandGoods);
        routes.put("GetBrandGoods", this::brandGoods);
        routes.put("GetMutilAgentGoods", this::addAll);
        routes.put("GetBrandByInviteCode", this::byInviteCode);
        routes.put("SetAgentBrand", this::apply);
        routes.put("GetAgentBrandList", this::applications);
        routes.put("GetIsForbidBrnad", this::leave);
        routes.put("GetCatsBrandList", this::byCategory);
        routes.put("GetCatsBrand", this::byCategory);
        routes.put("GetGoodsListByBrand", r -> ProductApi.held(ProductApi.catalogue(s, r, g -> g.getString("brand_id").equals(r.q("brand_id")),
                ProductApi.needs(r.i("type", 0)))));
    }

    /** Type 1 = my brands (applied or granted), 2 = the whole hall; Mode 1 = distribution brands, 2 = agency brands, 0 = all. */
    private JSONObject brands(Req r) {
        String agent = r.q("AgentID");
        int type = r.i("Type", 1), mode = r.i("Mode", 0);
        return page(r, State.where(s.brands, b -> (type == 2 || s.brandStatus(agent, b.get("brand_id")) != 3)
                && (mode == 0 || b.getIntValue("Type") == mode)).stream().map(b -> s.brandRow(agent, b)).collect(Collectors.toList()));
    }

    private JSONObject brand(Req r) {
        JSONObject b = s.brand(r.q("brand_id"));
        return b == null ? fail("品牌不存在") : ok(s.brandRow(r.q("AgentID"), b));
    }

    /** type 1 = not yet in my shop, 2 = by sales, 3 = by how many sell it, 4 = newest. */
    private JSONObject brandGoods(Req r) {
        String agent = r.q("AgentID");
        int type = r.i("type", 3);
        List<JSONObject> rows = State.where(s.goods, g -> g.getString("brand_id").equals(r.q("brand_id"))
                && (type != 1 || g.getIntValue("rack_status") != 2 && s.myGoods(agent, g.get("goods_id")) == null))
                .stream().map(g -> s.goodsRow(agent, g)).collect(Collectors.toList());
        return page(r, State.sorted(rows, type == 2 ? "SaleCount" : type == 4 ? "up_time" : "Number", "desc"));
    }

    /** Puts every goods of a granted brand that is not yet in the shop on sale at its suggested price. */
    private JSONObject addAll(Req r) {
        String agent = r.q("AgentID");
        JSONObject b = s.brand(r.q("brand_id"));
        if (b == null) b = s.brandByMfr(r.q("ManufacturerBrandID"));
        if (b == null) return fail("品牌不存在");
        if (s.brandStatus(agent, b.get("brand_id")) != 2) return fail("请先获得品牌授权");
        int n = 0;
        String brandId = b.getString("brand_id");
        for (JSONObject g : State.where(s.goods, g -> g.getString("brand_id").equals(brandId))) {
            if (g.getIntValue("rack_status") == 2 || s.myGoods(agent, g.get("goods_id")) != null) continue;
            s.agentGoods.add(new JSONObject(true).fluentPut("AgentGoodsID", s.newId()).fluentPut("SiteUnionUserID", agent)
                    .fluentPut("goods_id", g.getIntValue("goods_id")).fluentPut("SalePrice", money(Reply.num(g.get("SalePrice"))))
                    .fluentPut("Status", 1).fluentPut("SaleCount", 0).fluentPut("IsHot", 2).fluentPut("IsDelete", 1).fluentPut("Time", State.now()));
            n++;
        }
        return n == 0 ? fail("没有可上架的商品") : ok("", "已上架" + n + "件商品");
    }

    /** A brand's own code or a granted agent's code; Status = how the brand grants (1 after review, 2 at once), ApplyStatus 2 = already applied. */
    private JSONObject byInviteCode(Req r) {
        String agent = r.q("AgentID"), code = r.q("InviteCode").toUpperCase();
        JSONObject owner = s.codeOwner(code), b = owner != null ? s.brand(owner.get("brand_id")) : s.codeBrand(code);
        if (b == null) return fail("邀请码错误");
        JSONObject rel = s.relation(agent, b.get("brand_id"));
        return ok(new JSONObject(true).fluentPut("brand_id", b.getIntValue("brand_id")).fluentPut("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID"))
                .fluentPut("Status", b.getIntValue("isCheck")).fluentPut("Type", b.getIntValue("Type")).fluentPut("ApplyStatus", rel == null ? 1 : 2)
                .fluentPut("InputInviteCode", code).fluentPut("InviteCode", code).fluentPut("SiteUnionUserID", agent)
                .fluentPut("AgentBrandID", rel == null ? 0 : rel.getIntValue("AgentBrandID")).fluentPut("ApplyDate", rel == null ? "" : rel.getString("Time"))
                .fluentPut("name", b.getString("name")).fluentPut("logo", b.getString("logo")).fluentPut("remark", b.getString("remark")));
    }

    /** With an invite code; the older apply screen may send a description (Remark) and no code: then it waits for review. */
    private JSONObject apply(Req r) {
        String agent = r.p("siteunionuserid"), code = r.p("inputinvitecode");
        if (s.user(agent) == null) return fail("用户不存在");
        Object res = code.isEmpty() && !r.p("remark").isEmpty() ? request(agent, r.p("manufacturerbrandid"), r.p("remark"))
                : s.apply(agent, code, r.p("manufacturerbrandid"));
        if (res instanceof String) return fail((String) res);
        return ok("", ((JSONObject) res).getIntValue("Status") == 2 ? "授权成功" : "申请已提交，请等待审核");
    }

    /** A pending application (Status 1) on a description alone, or the error text. */
    private Object request(String agent, String mfrId, String remark) {
        JSONObject b = s.brandByMfr(mfrId);
        if (b == null) return "品牌不存在";
        if (s.relation(agent, b.get("brand_id")) != null) return "您已申请过该品牌";
        JSONObject rel = new JSONObject(true).fluentPut("AgentBrandID", s.newId()).fluentPut("SiteUnionUserID", agent)
                .fluentPut("brand_id", b.getIntValue("brand_id")).fluentPut("Status", 1).fluentPut("AgentLevelID", State.levelId(b.get("brand_id"), 1)).fluentPut("InviteCode", "")
                .fluentPut("InputInviteCode", "").fluentPut("Remark", remark).fluentPut("parent_id", "").fluentPut("Time", State.now());
        s.agentBrands.add(rel);
        s.message(agent, 3, "品牌「" + b.getString("name") + "」" + (b.getIntValue("Type") == 2 ? "代理" : "分销") + "申请已提交，等待审核");
        return rel;
    }

    /** CheckBrand rows: my applications, pending (1) and granted (2). */
    private JSONObject applications(Req r) {
        List<JSONObject> rows = State.newestFirst(State.where(s.agentBrands, x -> x.getString("SiteUnionUserID").equals(r.q("AgentID")) && x.getIntValue("Status") != 3));
        return page(r, rows.stream().map(x -> {
            JSONObject b = s.brand(x.get("brand_id"));
            return new JSONObject(true).fluentPut("AgentBrandID", x.getIntValue("AgentBrandID")).fluentPut("SiteUnionUserID", x.getString("SiteUnionUserID"))
                    .fluentPut("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID")).fluentPut("Status", x.getIntValue("Status"))
                    .fluentPut("ApplyDate", x.getString("Time")).fluentPut("InviteCode", x.getString("InputInviteCode"))
                    .fluentPut("brandName", b.getString("name")).fluentPut("logo", b.getString("logo")).fluentPut("remark", b.getString("remark"));
        }).collect(Collectors.toList()));
    }

    /** Leaves the brand (Status 3) and takes its goods off sale in the shop. */
    private JSONObject leave(Req r) {
        String agent = r.q("AgentID");
        JSONObject b = s.brandByMfr(r.q("ManufacturerBrandID"));
        JSONObject rel = b == null ? null : s.relation(agent, b.get("brand_id"));
        if (rel == null) return fail("您尚未代理该品牌");
        rel.put("Status", 3);
        for (JSONObject ag : s.agentGoods)
            if (ag.getString("SiteUnionUserID").equals(agent) && s.goods(ag.get("goods_id")).getString("brand_id").equals(b.getString("brand_id"))) ag.put("Status", 2);
        return ok("", "已退出该品牌");
    }

    /** Brands with goods in the category; GetCatsBrandList Type 1 = not granted to me, 2 = granted. */
    private JSONObject byCategory(Req r) {
        String agent = r.q("AgentID"), cat = r.q("category_id");
        int type = r.i("Type", 0);
        return page(r, State.where(s.brands, b -> s.goods.stream().anyMatch(g -> g.getString("brand_id").equals(b.getString("brand_id"))
                && (g.getString("cid").equals(cat) || String.valueOf(s.topOf(g.getIntValue("cid"))).equals(cat)))
                && (type == 0 || (s.brandStatus(agent, b.get("brand_id")) == 2) == (type == 2)))
                .stream().map(b -> s.brandRow(agent, b)).collect(Collectors.toList()));
    }
}
