/*
 * Part of the stand-in backend: message types, an agent's messages (Status 1 read, 2 unread), marking one
 * read, and the unread count for the home screen's badge (GetNoReadMsgCount).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Reply.fail;
import static server.Reply.ok;
import static server.Reply.page;

final class MessageApi {

    private final State s;

    MessageApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetMsgType", r -> ok(s.msgTypes));
        routes.put("GetMsgList", this::list);
        routes.put("GetUpdateMsgStatus", this::read);
        routes.put("GetNoReadMsgCount", r -> ok(String.valueOf(State.where(s.messages,
                m -> m.getString("AgentID").equals(r.q("AgentID")) && m.getIntValue("Status") == 2).size())));
    }

    /** MsgType 0 = all types. */
    private JSONObject list(Req r) {
        int type = r.i("MsgType", 0);
        List<JSONObject> rows = State.newestFirst(State.where(s.messages,
                m -> m.getString("AgentID").equals(r.q("AgentID")) && (type == 0 || m.getIntValue("MsgType") == type)));
        return page(r, rows.stream().map(m -> new JSONObject(true).fluentPut("MessageID", m.getIntValue("MessageID"))
                .fluentPut("Status", m.getIntValue("Status")).fluentPut("Title", m.getString("Title"))
                .fluentPut("SendDate", m.getString("Time"))).collect(Collectors.toList()));
    }

    private JSONObject read(Req r) {
        JSONObject m = State.find(s.messages, "MessageID", r.q("MsgID"));
        if (m == null) return fail("消息不存在");
        m.put("Status", 1);
        return ok("");
    }
}
