/*
 * Part of the stand-in backend: the reply envelopes the app's callbacks read.
 * Plain: {"status","msg","data"} (data never null: "" for nothing). Paged: {"page":{"P","Count","Allcount"},"data":[...]}.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

final class Reply {

    static final int PAGE_SIZE = 10;

    private Reply() {
    }

    static JSONObject ok(Object data) {
        return ok(data, "");
    }

    static JSONObject ok(Object data, String msg) {
        return envelope("1", msg).fluentPut("data", data == null ? "" : data);
    }

    /** status "0": the app toasts msg. */
    static JSONObject fail(String msg) {
        return envelope("0", msg).fluentPut("data", "");
    }

    /** status "101": information, toasted only by callers that ask for it. */
    static JSONObject info(String msg) {
        return envelope("101", msg).fluentPut("data", "");
    }

    /** status "100" without data or page: the app goes back to its account screen. */
    static JSONObject loggedInElsewhere() {
        return envelope("100", "您的账号已在其他设备登录，请重新登录");
    }

    /** One page (pageIndex, 1-based) of rows. */
    static JSONObject page(Req r, List<?> rows) {
        int p = Math.max(1, r.i("pageIndex", 1));
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        JSONArray data = new JSONArray();
        data.addAll(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        JSONObject page = new JSONObject(true).fluentPut("P", p).fluentPut("Count", PAGE_SIZE).fluentPut("Allcount", rows.size());
        return envelope("1", "").fluentPut("page", page).fluentPut("data", data);
    }

    private static JSONObject envelope(String status, String msg) {
        return new JSONObject(true).fluentPut("status", status).fluentPut("msg", msg);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).replace("+", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
