/*
 * Part of the stand-in backend: the agent's goods (on/off sale, delete, price), the catalogue by category,
 * hot list, recommendation and search, adding goods to the shop, and goods details.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.Reply.fail;
import static server.Reply.money;
import static server.Reply.num;
import static server.Reply.ok;
import static server.Reply.page;

final class ProductApi {

    private final State s;

    ProductApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetGoodsManager", this::myGoods);
        routes.put("GetAgentGoodsList", this::myGoods);
        routes.put("GetAgentGoodsStatus", this::allOnOff);
        routes.put("GetUpdateGoodStatus", this::onOff);
        routes.put("GetDelAgentGood", this::delete);
        routes.put("GetUpdateGoodSalePrice", this::price);
        routes.put("SetAgentGoods", this::add);
        routes.put("GetTopCategory", this::topCategories);
        routes.put("GetAllParentCats", this::categories);
        routes.put("GetHotGoodsCats", r -> ok(s.hotCats));
        routes.put("GetGoodsCategory", r -> {
            List<String> cids = r.list("RootCids");
            return catalogue(s, r, g -> cids.contains(g.getString("cid")) || cids.contains(String.valueOf(s.topOf(g.getIntValue("cid")))),
                    needs(r.i("type", 0)).and(NOT_ON_SALE));
        });
        routes.put("GetGoodsRecommend", r -> catalogue(s, r, g -> g.getIntValue("rec") == 1, needs(r.i("type", 0)).and(NOT_ON_SALE)));
        routes.put("GetGoodsListByHotSale", r -> held(catalogue(s, r, g -> g.getString("hot") != null && g.getString("hot").equals(r.q("HotGoodCatsID")), x -> true)));
        routes.put("GetSearchGoods", this::search);
        routes.put("GetGoodsInfo", this::info);
        routes.put("GetAgentGood", this::agentInfo);
    }

    /** Rows already in the agent's shop and on sale (Status 4, GoodStatus 1) are not offered for adding. */
    static final Predicate<JSONObject> NOT_ON_SALE = row -> row.getIntValue("Status") != 4 || row.getIntValue("GoodStatus") != 1;

    /** type 1 = goods whose brand needs an application first (Status 1 or 3), 2 = no application needed, else all. */
    static Predicate<JSONObject> needs(int type) {
        return row -> type == 1 ? row.getIntValue("Status") % 2 == 1 : type != 2 || row.getIntValue("Status") % 2 == 0;
    }

    /** For the older hot and by-brand lists, which know no 4 (in my shop): every goods of a brand I hold is 2 there. */
    static JSONObject held(JSONObject page) {
        for (Object row : page.getJSONArray("data")) if (((JSONObject) row).getIntValue("Status") == 4) ((JSONObject) row).put("Status", 2);
        return page;
    }

    /** One page of catalogue goods (as the agent sees them), sorted by "sort"/"orderby". */
    static JSONObject catalogue(State s, Req r, Predicate<JSONObject> goods, Predicate<JSONObject> rows) {
        List<JSONObject> out = State.where(s.goods, goods).stream().map(g -> s.goodsRow(r.q("AgentID"), g)).filter(rows).collect(Collectors.toList());
        return page(r, State.sorted(out, r.q("sort"), r.q("orderby")));
    }

    private JSONObject myGoods(Req r) {
        String agent = r.q("AgentID");
        int status = r.i("Status", 1);
        List<JSONObject> rows = State.where(s.agentGoods, ag -> ag.getString("SiteUnionUserID").equals(agent) && !State.deleted(ag)
                && ag.getIntValue("Status") == status).stream().map(ag -> s.agentGoodsRow(s.goods(ag.get("goods_id")), ag, agent)).collect(Collectors.toList());
        return page(r, State.sorted(rows, r.q("sort"), r.q("orderby")));
    }

    private JSONObject agentGoods(Req r) {
        JSONObject ag = State.find(s.agentGoods, "AgentGoodsID", r.q("AgentGoodsID"));
        return ag == null || State.deleted(ag) ? null : ag;
    }

    /** Why the agent may not put these goods on sale (supplier took them down, brand not granted), or null. */
    private String unsellable(JSONObject ag) {
        JSONObject g = s.goods(ag.get("goods_id"));
        if (g.getIntValue("rack_status") == 2) return "该商品已被供应商下架";
        return s.brandStatus(ag.getString("SiteUnionUserID"), g.get("brand_id")) == 2 ? null : "请先获得品牌授权";
    }

    /** Type 2 takes all the agent's goods off sale, 1 puts back those it may sell. */
    private JSONObject allOnOff(Req r) {
        int type = r.i("Type", 0);
        if (type != 1 && type != 2) return fail("参数错误");
        for (JSONObject ag : s.agentGoods)
            if (ag.getString("SiteUnionUserID").equals(r.q("AgentID")) && !State.deleted(ag) && (type == 2 || unsellable(ag) == null)) ag.put("Status", type);
        return ok("", type == 2 ? "已全部下架" : "已全部上架");
    }

    private JSONObject onOff(Req r) {
        JSONObject ag = agentGoods(r);
        int status = r.i("Status", 0);
        if (ag == null) return fail("商品不存在");
        if (status != 1 && status != 2) return fail("参数错误");
        if (status == 1 && unsellable(ag) != null) return fail(unsellable(ag));
        ag.put("Status", status);
        return ok("", status == 1 ? "上架成功" : "下架成功");
    }

    private JSONObject delete(Req r) {
        JSONObject ag = agentGoods(r);
        if (ag == null) return fail("商品不存在");
        ag.put("IsDelete", 2);
        ag.put("Status", 2);
        return ok("", "删除成功");
    }

    private JSONObject price(Req r) {
        JSONObject ag = agentGoods(r);
        if (ag == null) return fail("商品不存在");
        if (!r.q("SalePrice").matches("\\d+(\\.\\d+)?")) return fail("价格格式不正确");
        if (num(r.q("SalePrice")) < num(s.goods(ag.get("goods_id")).get("PurchasePrice"))) return fail("销售价不能低于进货价");
        ag.put("SalePrice", money(num(r.q("SalePrice"))));
        return ok("", "修改成功");
    }

    /** Puts a catalogue goods in the agent's shop, on sale; needs the brand granted. data = the AgentGoodsID. */
    private JSONObject add(Req r) {
        String agent = r.p("siteunionuserid", "agentid");
        JSONObject g = s.goods(r.p("goods_id", "goodsid"));
        if (s.user(agent) == null) return fail("用户不存在");
        if (g == null) return fail("商品不存在");
        if (g.getIntValue("rack_status") == 2) return fail("该商品已被供应商下架");
        int st = s.brandStatus(agent, g.get("brand_id"));
        if (st != 2) return fail(st == 1 ? "品牌授权审核中，暂不能上架" : "请先申请品牌授权");
        String sale = r.p("saleprice").isEmpty() ? g.getString("SalePrice") : r.p("saleprice");
        if (num(sale) < num(g.get("PurchasePrice"))) return fail("销售价不能低于进货价");
        JSONObject ag = s.myGoods(agent, g.get("goods_id"));
        if (ag == null) {
            ag = new JSONObject(true).fluentPut("AgentGoodsID", s.newId()).fluentPut("SiteUnionUserID", agent).fluentPut("goods_id", g.getIntValue("goods_id"))
                    .fluentPut("SaleCount", 0).fluentPut("IsHot", "1".equals(r.p("ishot")) ? 1 : 2).fluentPut("IsDelete", 1).fluentPut("Time", State.now());
            s.agentGoods.add(ag);
        }
        ag.put("SalePrice", money(num(sale)));
        ag.put("Status", 1);
        return ok(ag.getString("AgentGoodsID"), "上架成功");
    }

    /** Tab 0 (TopCategoryID 0) is the recommendation tab; the others carry their sub-categories in "child". */
    private JSONObject topCategories(Req r) {
        JSONArray out = new JSONArray();
        out.add(top(0, "精选推荐", "", 0));
        for (JSONObject c : s.categories) {
            JSONObject t = top(c.getIntValue("id"), c.getString("Name"), c.getString("id"), 0);
            JSONArray child = new JSONArray();
            for (Object ch : c.getJSONArray("child")) {
                JSONObject sub = (JSONObject) ch;
                child.add(top(sub.getIntValue("id"), sub.getString("Name"), sub.getString("id"), c.getIntValue("id")));
            }
            t.put("HaveChildCategory", child.isEmpty() ? 0 : 1);
            t.put("child", child);
            out.add(t);
        }
        return ok(out);
    }

    private static JSONObject top(int id, String name, String rootCids, int parent) {
        return new JSONObject(true).fluentPut("TopCategoryID", id).fluentPut("ParentId", parent).fluentPut("OrderBy", id)
                .fluentPut("RootCids", rootCids).fluentPut("Name", name).fluentPut("IsDisplay", 1).fluentPut("HaveChildCategory", 0);
    }

    /** ProductCategory rows; every one has "child" (sub-categories, or "" for none). */
    private JSONObject categories(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.categories) {
            JSONArray child = new JSONArray();
            for (Object ch : c.getJSONArray("child")) child.add(category((JSONObject) ch, c.getString("img_url")).fluentPut("child", ""));
            out.add(category(c, c.getString("img_url")).fluentPut("child", child));
        }
        return ok(out);
    }

    private static JSONObject category(JSONObject c, String img) {
        return new JSONObject(true).fluentPut("ProductClassID", c.getString("id")).fluentPut("category_id", c.getString("id"))
                .fluentPut("name", c.getString("Name")).fluentPut("img_url", img);
    }

    /** Matches goods name, brand name or goods code. */
    private JSONObject search(Req r) {
        String q = r.q("Condition").toLowerCase();
        return catalogue(s, r, g -> !q.isEmpty() && (g.getString("name").toLowerCase().contains(q)
                || s.brand(g.get("brand_id")).getString("name").toLowerCase().contains(q)
                || String.format("es%06d", g.getIntValue("goods_id")).contains(q)), x -> true);
    }

    /** A catalogue goods' details; AgentGoodsID is set when the agent sells it. */
    private JSONObject info(Req r) {
        JSONObject g = s.goods(r.q("goods_id"));
        if (g == null) return fail("商品不存在");
        return ok(s.agentGoodsRow(g, s.myGoods(r.q("AgentID"), g.get("goods_id")), r.q("AgentID")));
    }

    private JSONObject agentInfo(Req r) {
        JSONObject ag = State.find(s.agentGoods, "AgentGoodsID", r.q("AgentGoodsID"));
        if (ag == null) return fail("商品不存在");
        return ok(s.agentGoodsRow(s.goods(ag.get("goods_id")), ag, ag.getString("SiteUnionUserID")));
    }
}
