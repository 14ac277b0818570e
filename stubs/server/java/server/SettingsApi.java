/*
 * Part of the stand-in backend: push switch, nickname/address, ID card photos, feedback, update check.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static server.Reply.fail;
import static server.Reply.info;
import static server.Reply.ok;

final class SettingsApi {

    private final State s;

    SettingsApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetUpdateIsMsg", this::pushSwitch);
        routes.put("GetUpdateAgentOtherInfo", this::profile);
        routes.put("UpdateIDCardFace", r -> idCard(r, "IDCardFace"));
        routes.put("UpdateIDCardBack", r -> idCard(r, "IDCardBack"));
        routes.put("AddFeedBack", this::feedback);
        routes.put("GetVersion", this::version);
    }

    /** IsMsg 1 = pushes on, 2 = off; kept on the user, so the next login carries it. */
    private JSONObject pushSwitch(Req r) {
        JSONObject u = State.find(s.users, "InfoID", r.q("InfoID"));
        int on = r.i("IsMsg", 0);
        if (u == null) return fail("用户不存在");
        if (on != 1 && on != 2) return fail("参数错误");
        u.put("IsMsg", on);
        return ok("");
    }

    private JSONObject profile(Req r) {
        JSONObject u = s.user(r.q("AgentID"));
        if (u == null) return fail("用户不存在");
        if (r.has("Name")) {
            if (r.q("Name").isEmpty()) return fail("昵称不能为空");
            u.put("Name", r.q("Name"));
        }
        if (r.has("Address")) u.put("Address", r.q("Address"));
        return ok("", "修改成功");
    }

    private JSONObject idCard(Req r, String field) {
        JSONObject u = s.user(r.q("AgentID"));
        if (u == null) return fail("用户不存在");
        if (r.upload == null) return fail("请选择图片");
        String url = s.server.saveFile("idcard", r.upload);
        u.put(field, url);
        return ok(url);
    }

    private JSONObject feedback(Req r) {
        String agent = r.p("siteunionuserid");
        String content = r.p("content");
        if (content.isEmpty()) return fail("反馈内容不能为空");
        s.feedbacks.add(new JSONObject(true).fluentPut("FeedBackID", s.newId()).fluentPut("SiteUnionUserID", agent)
                .fluentPut("Content", content).fluentPut("Time", State.now()));
        return ok("", "感谢您的反馈");
    }

    /** data = the download URL when the app's versionCode is older (what the settings screen opens). */
    private JSONObject version(Req r) {
        if (r.i("Version", 0) < s.version.getIntValue("Version")) return ok(s.version.getString("Url"));
        return info("已是最新版本");
    }
}
