/*
 * Part of the stand-in backend: login, SMS codes, registration and password reset.
 * Passwords are kept and compared as the MD5 hex the app sends; SMS codes are made here and written to the log.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.Reply.fail;
import static server.Reply.ok;

final class AccountApi {

    private final State s;
    private final SecureRandom random = new SecureRandom();
    /** Tokens replaced by a later login of the same account (logged in elsewhere). */
    private final Set<String> staleTokens = new HashSet<>();
    /** The account endpoints, which run before a login and so take any token. */
    private final Set<String> open = new HashSet<>();

    AccountApi(State s, Map<String, StandInServer.Handler> routes) {
        this.s = s;
        routes.put("GetVerifyAccount", this::login);
        routes.put("GetSendSms", r -> sms(r.q("Mobile"), "1".equals(r.q("Type"))));
        routes.put("GetFindPwdSms", r -> sms(r.q("Mobile"), false));
        routes.put("RegisterAccount", this::register);
        routes.put("GetUpdateAgentPwd", this::resetPassword);
        open.addAll(routes.keySet());
    }

    /** Whether the request carries a token that a later login replaced (the app then answers status "100"). */
    boolean stale(String method, Req r) {
        return r.token != null && staleTokens.contains(r.token) && !open.contains(method);
    }

    private JSONObject account(String phone) {
        return State.find(s.users, "Account", phone);
    }

    private JSONObject login(Req r) {
        JSONObject u = account(r.q("Account"));
        if (u == null) return fail("该账号不存在");
        if (!r.q("Pwd").equalsIgnoreCase(u.getString("PWD"))) return fail("密码错误，请重新输入");
        if (u.getString("Token") != null) staleTokens.add(u.getString("Token"));
        u.put("Token", UUID.randomUUID().toString().replace("-", ""));
        u.put("DeviceID", r.q("DeviceID"));
        return ok(s.userView(u));
    }

    /** Registration codes go only to new phones, reset codes only to registered ones. */
    private JSONObject sms(String phone, boolean forRegister) {
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if (forRegister && account(phone) != null) return fail("该手机号已注册");
        if (!forRegister && account(phone) == null) return fail("该手机号尚未注册");
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.smsCodes.put(phone, code);
        String line = "SMS code for " + phone + ": " + code;
        s.log(line);
        System.out.println("[server] " + line);
        return ok("", "验证码已发送");
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(phone));
    }

    private JSONObject register(Req r) {
        String phone = r.p("account");
        String pwd = r.p("pwd");
        String code = r.p("code");
        String name = r.p("name");
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if (account(phone) != null) return fail("该手机号已注册");
        if (!codeOk(phone, code)) return fail("验证码错误");
        if (pwd.isEmpty()) return fail("密码不能为空");
        s.smsCodes.remove(phone);
        String id = String.valueOf(s.newId()), infoId = String.valueOf(s.newId());
        String nick = name.isEmpty() ? "用户" + phone.substring(7) : name;
        s.stores.add(new JSONObject(true).fluentPut("InfoID", infoId).fluentPut("SiteUnionUserID", id).fluentPut("StoreLevID", "1")
                .fluentPut("Name", nick + "的店").fluentPut("WeChatNum", "").fluentPut("Notice", "").fluentPut("StoreAdd", r.p("address"))
                .fluentPut("Sign", s.server.url() + "files/sign-" + infoId + ".png").fluentPut("Cover", s.server.url() + "files/cover-" + infoId + ".png"));
        JSONObject u = new JSONObject(true).fluentPut("SiteUnionUserID", id).fluentPut("Account", phone).fluentPut("PWD", pwd.toLowerCase())
                .fluentPut("Name", nick).fluentPut("EMail", r.p("email")).fluentPut("Address", r.p("address")).fluentPut("InfoID", infoId)
                .fluentPut("IsMsg", 1).fluentPut("RegTime", State.now()).fluentPut("AccName", "").fluentPut("AccCard", "")
                .fluentPut("TrueName", "").fluentPut("IDCard", "").fluentPut("IDCardFace", "").fluentPut("IDCardBack", "")
                .fluentPut("Money", "0.00").fluentPut("DeviceID", r.p("deviceid"))
                .fluentPut("Token", UUID.randomUUID().toString().replace("-", ""));
        s.users.add(u);
        s.message(id, 1, "欢迎使用易店，开始您的开店之旅");
        String invite = r.p("invitecode");
        if (!invite.isEmpty()) s.apply(id, invite, "");
        return ok(s.userView(u));
    }

    private JSONObject resetPassword(Req r) {
        String phone = r.q("Account");
        JSONObject u = account(phone);
        if (u == null) return fail("该手机号尚未注册");
        if (!codeOk(phone, r.q("Code"))) return fail("验证码错误");
        if (r.q("Pwd").isEmpty()) return fail("密码不能为空");
        s.smsCodes.remove(phone);
        u.put("PWD", r.q("Pwd").toLowerCase());
        u.put("Token", "");
        return ok("", "密码修改成功");
    }
}
