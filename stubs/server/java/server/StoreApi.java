/*
 * Part of the stand-in backend: the agent's store (name, WeChat id, notice, signage and cover images).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static server.Reply.fail;
import static server.Reply.ok;

final class StoreApi {

    private final State s;

    StoreApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetShopInfo", this::info);
        routes.put("UpdateShopInfo", this::update);
        routes.put("UpdateShopSign", r -> image(r, "Sign"));
        routes.put("UpdateShopCover", r -> image(r, "Cover"));
    }

    private JSONObject info(Req r) {
        JSONObject st = State.find(s.stores, "SiteUnionUserID", r.q("AgentID"));
        return st == null ? fail("店铺不存在") : ok(s.storeView(st));
    }

    /** The app sends name, WeChat id and notice together (JSON of StoreInfoEntity in "params"). */
    private JSONObject update(Req r) {
        JSONObject st = s.store(r.p("infoID"));
        String name = r.p("name");
        if (st == null) return fail("店铺不存在");
        if (name.isEmpty()) return fail("店铺名称不能为空");
        st.put("Name", name);
        st.put("WeChatNum", r.p("weChatNum"));
        st.put("Notice", r.p("notice"));
        return ok("", "保存成功");
    }

    private JSONObject image(Req r, String field) {
        JSONObject st = s.store(r.q("shopID"));
        if (st == null) return fail("店铺不存在");
        if (r.upload == null) return fail("请选择图片");
        String url = s.server.saveFile(field.toLowerCase(), r.upload);
        st.put(field, url);
        return ok(url);
    }
}
