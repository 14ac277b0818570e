/*
 * Part of the stand-in backend: all its state, in memory, loaded from server-seed.json, with the finders
 * and the row builders the endpoints share. Records are fastjson JSONObjects keyed as in the seed.
 * Callers hold the lock (synchronized on this object) while they read or change it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.Reply.money;
import static server.Reply.num;

public class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Order states after which an order's profit is no longer frozen (done or cancelled). */
    static final List<Integer> CLOSED = Arrays.asList(4, 5, 6, 11, 12);

    public final List<JSONObject> users, stores, categories, hotCats, brands, goods, agentBrands, agentGoods,
            clients, orders, msgTypes, messages, withdrawals, accountDetails, supplierApplies, feedbacks;
    /** StoreLevID -> {LevelName, levelImg}; InfoID -> [[wx,qq,sina,other] per day, today first]; latest app version. */
    public final JSONObject storeLevels, visits, version;
    /** phone -> SMS code not yet used. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    final StandInServer server;
    private final String base;
    private int seq = 10000;

    private State(JSONObject seed, StandInServer server) {
        this.server = server;
        String url = server.url();
        this.base = url.substring(0, url.length() - 1);
        users = list(seed, "users");
        stores = list(seed, "stores");
        categories = list(seed, "categories");
        hotCats = list(seed, "hotCats");
        brands = list(seed, "brands");
        goods = list(seed, "goods");
        agentBrands = list(seed, "agentBrands");
        agentGoods = list(seed, "agentGoods");
        clients = list(seed, "clients");
        orders = list(seed, "orders");
        msgTypes = list(seed, "msgTypes");
        messages = list(seed, "messages");
        withdrawals = list(seed, "withdrawals");
        accountDetails = list(seed, "accountDetails");
        supplierApplies = list(seed, "supplierApplies");
        feedbacks = list(seed, "feedbacks");
        storeLevels = expand(seed.getJSONObject("storeLevels"));
        visits = seed.getJSONObject("visits");
        version = expand(seed.getJSONObject("version"));
    }

    static State load(StandInServer server) {
        try (InputStream in = State.class.getResourceAsStream("/server-seed.json")) {
            return new State(JSON.parseObject(new String(Objects.requireNonNull(in, "server-seed.json not on the class path").readAllBytes(), StandardCharsets.UTF_8)), server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed records: "~/x" becomes a full URL on this server, "Day" (days from today) a "Time". */
    private List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            JSONObject o = expand(a.getJSONObject(i));
            if (o.containsKey("Day")) {
                LocalDateTime t = LocalDateTime.now().withHour(9).withMinute(i * 7 % 60).withSecond(0).plusDays(o.getIntValue("Day"));
                o.put("Time", TIME.format(t.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : t));
                o.remove("Day");
            }
            out.add(o);
        }
        return out;
    }

    private JSONObject expand(JSONObject o) {
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("~/")) e.setValue(base + ((String) e.getValue()).substring(1));
            else if (e.getValue() instanceof JSONObject) expand((JSONObject) e.getValue());
            else if (e.getValue() instanceof JSONArray) for (Object x : (JSONArray) e.getValue()) if (x instanceof JSONObject) expand((JSONObject) x);
        }
        return o;
    }

    int newId() {
        return seq++;
    }

    static String now() {
        return TIME.format(LocalDateTime.now());
    }

    void log(String line) {
        log.add("[server] " + line);
    }

    void message(String agentId, int type, String title) {
        messages.add(new JSONObject(true).fluentPut("MessageID", newId()).fluentPut("AgentID", agentId).fluentPut("MsgType", type)
                .fluentPut("Title", title).fluentPut("Status", 2).fluentPut("Time", now()));
    }

    /** Rows sorted by one of their keys (numbers as numbers), "asc" or else descending; no key keeps the order. */
    static List<JSONObject> sorted(List<JSONObject> rows, String key, String orderby) {
        if (key.isEmpty()) return rows;
        Comparator<JSONObject> c = (a, b) -> {
            String x = a.getString(key), y = b.getString(key);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        rows.sort("asc".equalsIgnoreCase(orderby) ? c : c.reversed());
        return rows;
    }

    /** By Time, newest first; of equal times the one added last comes first. */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return sorted(rows, "Time", "desc");
    }

    static String storeLink(String infoId) {
        return "http://store.example/" + infoId;
    }

    // ---- finders ----

    public static JSONObject find(List<JSONObject> l, String key, Object value) {
        String v = String.valueOf(value);
        for (JSONObject o : l) if (v.equals(o.getString(key))) return o;
        return null;
    }

    public static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    public JSONObject user(String agentId) {
        return find(users, "SiteUnionUserID", agentId);
    }

    public JSONObject store(String infoId) {
        return find(stores, "InfoID", infoId);
    }

    JSONObject brand(Object brandId) {
        return find(brands, "brand_id", brandId);
    }

    JSONObject brandByMfr(Object mfrId) {
        return find(brands, "ManufacturerBrandID", mfrId);
    }

    JSONObject goods(Object goodsId) {
        return find(goods, "goods_id", goodsId);
    }

    /** The agent's own entry for the goods, unless deleted. */
    JSONObject myGoods(String agentId, Object goodsId) {
        for (JSONObject ag : agentGoods)
            if (ag.getString("SiteUnionUserID").equals(agentId) && ag.getString("goods_id").equals(String.valueOf(goodsId)) && !deleted(ag)) return ag;
        return null;
    }

    static boolean deleted(JSONObject ag) {
        return ag.getIntValue("IsDelete") == 2;
    }

    /** The agent's live application or agency for the brand (Status 1 pending, 2 granted), or null. */
    JSONObject relation(String agentId, Object brandId) {
        for (JSONObject r : agentBrands)
            if (r.getString("SiteUnionUserID").equals(agentId) && r.getString("brand_id").equals(String.valueOf(brandId)) && r.getIntValue("Status") != 3) return r;
        return null;
    }

    /** 1 pending, 2 granted, 3 not applied (or left). */
    int brandStatus(String agentId, Object brandId) {
        JSONObject r = relation(agentId, brandId);
        return r == null ? 3 : r.getIntValue("Status");
    }

    /** Sub-category id -> top category id. */
    int topOf(int cid) {
        for (JSONObject c : categories)
            for (Object ch : c.getJSONArray("child")) if (((JSONObject) ch).getIntValue("id") == cid) return c.getIntValue("id");
        return cid;
    }

    int sellers(Object goodsId) {
        return (int) agentGoods.stream().filter(ag -> ag.getString("goods_id").equals(String.valueOf(goodsId)) && ag.getIntValue("Status") == 1 && !deleted(ag)).count();
    }

    /** An agency level's id names its brand and the depth within it: brand_id * 10 + depth (1 = first level). */
    static int levelId(Object brandId, int depth) {
        return Integer.parseInt(String.valueOf(brandId)) * 10 + depth;
    }

    static String levelName(int level) {
        int depth = level % 10;
        return depth <= 1 ? "一级代理" : depth == 2 ? "二级代理" : "三级代理";
    }

    static String firstImage(String imgs) {
        return imgs.split(",")[0];
    }

    static String goodsImages(JSONObject g) {
        String id = g.getString("goods_id");
        return "/files/goods-" + id + ".png,/files/goods-" + id + "-2.png";
    }

    /**
     * Applies for a brand with an invite code: the brand's own code, or the code of an agent who holds the
     * brand (who then becomes the parent). Brands with isCheck 2 grant at once, the others stay pending.
     * Gives the new agentBrands record, or the error text.
     */
    Object apply(String agentId, String code, String mfrId) {
        String c = code.trim().toUpperCase();
        JSONObject parent = codeOwner(c), b = parent != null ? brand(parent.get("brand_id")) : codeBrand(c);
        if (b == null) return "邀请码错误";
        if (!mfrId.isEmpty() && !mfrId.equals("0") && !mfrId.equals(b.getString("ManufacturerBrandID"))) return "邀请码与品牌不符";
        if (parent != null && parent.getString("SiteUnionUserID").equals(agentId)) return "不能使用自己的邀请码";
        if (relation(agentId, b.get("brand_id")) != null) return "您已申请过该品牌";
        boolean granted = b.getIntValue("isCheck") == 2;
        JSONObject rel = new JSONObject(true).fluentPut("AgentBrandID", newId()).fluentPut("SiteUnionUserID", agentId)
                .fluentPut("brand_id", b.getIntValue("brand_id")).fluentPut("Status", granted ? 2 : 1)
                .fluentPut("AgentLevelID", parent == null ? levelId(b.get("brand_id"), 1) : parent.getIntValue("AgentLevelID") + 1)
                .fluentPut("InviteCode", granted ? "IV" + seq : "").fluentPut("InputInviteCode", c)
                .fluentPut("parent_id", parent == null ? "" : parent.getString("SiteUnionUserID")).fluentPut("Time", now());
        agentBrands.add(rel);
        String kind = b.getIntValue("Type") == 2 ? "代理" : "分销";
        message(agentId, 3, "品牌「" + b.getString("name") + "」" + kind + (granted ? "授权已通过" : "申请已提交，等待审核"));
        return rel;
    }

    /** The brand whose own invite code this is, or null. */
    JSONObject codeBrand(String code) {
        for (JSONObject b : brands) if (!code.isEmpty() && b.getJSONArray("InviteCodes").contains(code)) return b;
        return null;
    }

    /** The granted agency whose invite code this is (its agent becomes the parent), or null. */
    JSONObject codeOwner(String code) {
        return code.isEmpty() ? null : find(where(agentBrands, r -> r.getIntValue("Status") == 2), "InviteCode", code);
    }

    /** Paid and not cancelled: counts for sales and profit. */
    static boolean counted(JSONObject o) {
        return o.getIntValue("PayStatus") == 2 && !Arrays.asList(5, 6, 12).contains(o.getIntValue("OrderStatus"));
    }

    private Predicate<JSONObject> ofBrand(Object brandId) {
        return d -> goods(d.get("goods_id")).getString("brand_id").equals(String.valueOf(brandId));
    }

    /** The agent's profit on one brand's goods. */
    double brandProfit(String agentId, Object brandId) {
        return where(orders, o -> o.getString("AgentID").equals(agentId) && counted(o)).stream().mapToDouble(o -> profit(o, ofBrand(brandId))).sum();
    }

    /** The agent's sales of one brand's goods. */
    double brandSales(String agentId, Object brandId) {
        return where(orders, o -> o.getString("AgentID").equals(agentId) && counted(o)).stream().mapToDouble(o -> goodsTotal(o, ofBrand(brandId))).sum();
    }

    // ---- rows as the app's beans read them ----

    /** The User bean (login/register data). */
    JSONObject userView(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.putAll(u);
        v.remove("Money");
        v.remove("DeviceID");
        v.put("PWD", "");
        v.put("MobileTelephone", u.getString("Account"));
        JSONObject st = store(u.getString("InfoID"));
        JSONObject lv = storeLevels.getJSONObject(st == null ? "1" : st.getString("StoreLevID"));
        v.put("shopName", st == null ? "" : st.getString("Name"));
        v.put("levelName", lv.getString("LevelName"));
        v.put("levelImg", lv.getString("levelImg"));
        v.put("levelType", st == null ? "1" : st.getString("StoreLevID"));
        return v;
    }

    JSONObject storeView(JSONObject st) {
        JSONObject v = new JSONObject(true);
        v.putAll(st);
        v.put("LevelName", storeLevels.getJSONObject(st.getString("StoreLevID")).getString("LevelName"));
        v.put("QrCode", base + "/files/qr-" + st.getString("InfoID") + ".png");
        return v;
    }

    /** A catalogue goods as the agent sees it (GoodsEntity, Product and ProductSearchEntity keys). */
    JSONObject goodsRow(String agentId, JSONObject g) {
        JSONObject b = brand(g.get("brand_id"));
        JSONObject rel = relation(agentId, g.get("brand_id"));
        JSONObject mine = myGoods(agentId, g.get("goods_id"));
        int status = rel == null ? 3 : rel.getIntValue("Status") == 1 ? 1 : mine != null ? 4 : 2;
        String sale = mine != null ? mine.getString("SalePrice") : g.getString("SalePrice");
        JSONObject v = new JSONObject(true);
        v.put("goods_id", g.getIntValue("goods_id"));
        v.put("AgentGoodsID", mine == null ? 0 : mine.getIntValue("AgentGoodsID"));
        v.put("brand_id", b.getIntValue("brand_id"));
        v.put("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID"));
        v.put("BrandLevelID", rel == null ? 0 : rel.getIntValue("AgentLevelID"));
        v.put("name", g.getString("name"));
        v.put("good_name", g.getString("name"));
        v.put("goods_no", g.getString("goods_id"));
        v.put("img_url", "/files/goods-" + g.getString("goods_id") + ".png");
        v.put("rack_status", g.getIntValue("rack_status") == 2 ? 2 : 1);
        v.put("market_price", g.getString("market_price"));
        v.put("MarketPrice", g.getString("market_price"));
        v.put("PurchasePrice", g.getString("PurchasePrice"));
        v.put("SalePrice", sale);
        v.put("money", money(num(sale) - num(g.get("PurchasePrice"))));
        v.put("SaleCount", g.getIntValue("SaleCount"));
        v.put("StoreCount", g.getIntValue("StoreCount"));
        v.put("StorageCount", g.getString("StoreCount"));
        v.put("Number", String.valueOf(sellers(g.get("goods_id"))));
        v.put("Status", status);
        v.put("GoodStatus", mine == null ? 0 : mine.getIntValue("Status"));
        v.put("IsSetSalePrice", g.getIntValue("isChangePrice"));
        v.put("isChangePrice", g.getIntValue("isChangePrice"));
        v.put("Type", b.getIntValue("Type"));
        v.put("isCheck", b.getIntValue("isCheck"));
        v.put("up_time", g.getString("Time"));
        v.put("DistributeDate", mine == null ? "" : mine.getString("Time"));
        v.put("content", g.getString("name"));
        return v;
    }

    /** An agent's goods (AgentProductInfo / ProductInfo keys); ag may be null for goods the agent does not sell. */
    JSONObject agentGoodsRow(JSONObject g, JSONObject ag, String agentId) {
        JSONObject b = brand(g.get("brand_id"));
        JSONObject rel = relation(agentId, g.get("brand_id"));
        String sale = ag != null ? ag.getString("SalePrice") : g.getString("SalePrice");
        JSONObject v = new JSONObject(true);
        v.put("AgentGoodsID", ag == null ? "" : ag.getString("AgentGoodsID"));
        v.put("goods_id", g.getString("goods_id"));
        v.put("SiteUnionUserID", agentId);
        v.put("BrandLevelID", rel == null ? "0" : rel.getString("AgentLevelID"));
        v.put("ApplyDate", ag == null ? "" : ag.getString("Time"));
        v.put("DistributeDate", ag == null ? "" : ag.getString("Time"));
        v.put("MarketPrice", g.getString("market_price"));
        v.put("PurchasePrice", g.getString("PurchasePrice"));
        v.put("SalePrice", sale);
        v.put("money", money(num(sale) - num(g.get("PurchasePrice"))));
        v.put("Status", ag == null ? 0 : ag.getIntValue("Status"));
        v.put("IsDelete", ag == null ? 1 : Math.max(1, ag.getIntValue("IsDelete")));
        v.put("IsHot", ag == null ? 2 : ag.getIntValue("IsHot"));
        v.put("Source", 1);
        v.put("Type", b.getIntValue("Type"));
        v.put("good_name", g.getString("name"));
        v.put("goods_no", g.getString("goods_id"));
        v.put("goods_code", String.format("ES%06d", g.getIntValue("goods_id")));
        v.put("content", g.getString("name"));
        v.put("img_url", goodsImages(g));
        v.put("brandName", b.getString("name"));
        v.put("logo", b.getString("logo"));
        v.put("rack_status", g.getIntValue("rack_status") == 2 ? 2 : 1);
        v.put("brand_id", b.getIntValue("brand_id"));
        v.put("ManufacturerBrandID", b.getIntValue("ManufacturerBrandID"));
        v.put("ManufacturerID", String.valueOf(b.getIntValue("ManufacturerBrandID")));
        v.put("Number", String.valueOf(sellers(g.get("goods_id"))));
        v.put("StoreCount", g.getIntValue("StoreCount"));
        v.put("isChangePrice", g.getIntValue("isChangePrice"));
        v.put("SaleCount", ag == null ? g.getIntValue("SaleCount") : ag.getIntValue("SaleCount"));
        v.put("IsAppGoods", 1);
        v.put("pvs", g.getString("pvs") == null ? "" : g.getString("pvs"));
        v.put("collectCount", g.getIntValue("SaleCount") / 10);
        return v;
    }

    /** A brand as the agent sees it (BrandEntity, MyBrandEntity, ClassBrand, BrandProduct keys). */
    JSONObject brandRow(String agentId, JSONObject b) {
        List<JSONObject> own = where(goods, g -> g.getString("brand_id").equals(b.getString("brand_id")));
        JSONObject v = new JSONObject(true);
        v.putAll(b);
        v.remove("InviteCodes");
        v.put("ProductBrandID", b.getString("brand_id"));
        v.put("Status", brandStatus(agentId, b.get("brand_id")));
        v.put("Number", where(agentBrands, r -> r.getString("brand_id").equals(b.getString("brand_id")) && r.getIntValue("Status") == 2).size());
        v.put("goodsCount", where(own, g -> g.getIntValue("rack_status") != 2 && myGoods(agentId, g.get("goods_id")) == null).size());
        v.put("goodsImgs", own.stream().limit(4).map(g -> "/files/goods-" + g.getString("goods_id") + ".png").collect(Collectors.joining(",")));
        v.put("website_url", "http://brand.shop.example/brand/" + b.getString("brand_id"));
        return v;
    }

    JSONObject detailRow(JSONObject o, JSONObject d) {
        JSONObject g = goods(d.get("goods_id"));
        JSONObject ag = find(where(agentGoods, x -> x.getString("SiteUnionUserID").equals(o.getString("AgentID"))), "goods_id", d.get("goods_id"));
        JSONObject v = new JSONObject(true);
        v.putAll(d);
        v.put("MerchandiseName", g.getString("name"));
        v.put("img_url", "/files/goods-" + g.getString("goods_id") + ".png");
        v.put("brand_id", g.getIntValue("brand_id"));
        v.put("AgentGoodsID", ag == null ? 0 : ag.getIntValue("AgentGoodsID"));
        v.put("Money", money(profit(d)));
        v.put("Status", o.getIntValue("OrderStatus"));
        v.put("Type", brand(g.get("brand_id")).getIntValue("Type"));
        return v;
    }

    double profit(JSONObject d) {
        return (num(d.get("PriceCount")) - num(goods(d.get("goods_id")).get("PurchasePrice"))) * d.getIntValue("MerchandiseCount");
    }

    double profit(JSONObject o, Predicate<JSONObject> detail) {
        return o.getJSONArray("OrderDetail").stream().map(x -> (JSONObject) x).filter(detail).mapToDouble(this::profit).sum();
    }

    double goodsTotal(JSONObject o, Predicate<JSONObject> detail) {
        return o.getJSONArray("OrderDetail").stream().map(x -> (JSONObject) x).filter(detail)
                .mapToDouble(d -> num(d.get("PriceCount")) * d.getIntValue("MerchandiseCount")).sum();
    }

    double total(JSONObject o) {
        return goodsTotal(o, d -> true) + num(o.get("DeliverPrice"));
    }

    /** Paid and neither done nor cancelled: its profit is frozen. */
    static boolean frozen(JSONObject o) {
        return o.getIntValue("PayStatus") == 2 && !CLOSED.contains(o.getIntValue("OrderStatus"));
    }

    /** Orders (list rows and OrdersInfo): the status timeline follows OrderStatus. */
    JSONObject orderRow(JSONObject o) {
        JSONObject c = find(clients, "AppUserID", o.get("AppUserID"));
        LocalDateTime t = LocalDateTime.parse(o.getString("Time"), TIME);
        int st = o.getIntValue("OrderStatus");
        boolean paid = o.getIntValue("PayStatus") == 2;
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        v.remove("OrderDetail");
        v.remove("Time");
        v.put("OrderCode", "E" + t.toLocalDate().toString().replace("-", "") + o.getString("OrderID"));
        v.put("SellRejectSheetStatus", o.containsKey("SellRejectSheetStatus") ? o.getIntValue("SellRejectSheetStatus") : -1);
        v.put("RightsStatus", o.getIntValue("RightsStatus"));
        v.put("OrderTotalPrices", money(total(o)));
        v.put("OrderPrices", money(total(o)));
        v.put("OrderCreateTime", o.getString("Time"));
        v.put("OrderPayTime", paid ? TIME.format(t.plusMinutes(5)) : "");
        v.put("OrderConfirmTime", paid && st != 0 ? TIME.format(t.plusHours(1)) : "");
        v.put("OrderAssignTime", paid && st != 0 ? TIME.format(t.plusHours(2)) : "");
        v.put("OrderDeliverTime", Arrays.asList(3, 4, 7, 11, 13).contains(st) ? TIME.format(t.plusDays(1)) : "");
        v.put("OrderReceiptTime", Arrays.asList(4, 7, 11, 13).contains(st) ? TIME.format(t.plusDays(3)) : "");
        v.put("OrderFinishTime", st == 4 ? TIME.format(t.plusDays(5)) : "");
        v.put("OrderCancelTime", Arrays.asList(5, 6, 12).contains(st) ? TIME.format(t.plusHours(1)) : "");
        for (String k : new String[]{"TransportationCompanyName", "TransportationCompanyCode", "RightMsg"}) v.putIfAbsent(k, "");
        v.put("ReciveName", c == null ? "" : c.getString("UserName"));
        v.put("MobilePhone", c == null ? "" : c.getString("Phone"));
        v.put("UserAccount", c == null ? "" : c.getString("Phone"));
        v.put("Address", c == null ? "" : c.getString("Address"));
        JSONArray details = new JSONArray();
        for (Object d : o.getJSONArray("OrderDetail")) details.add(detailRow(o, (JSONObject) d));
        v.put("OrderDetail", details);
        return v;
    }
}
