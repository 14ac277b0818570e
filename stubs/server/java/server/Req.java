/*
 * Part of the stand-in backend: one request's parameters. Query and form fields are read by name
 * case-insensitively; the JSON object in the form field "params" by any of several key spellings
 * (also case-insensitively); a multipart body's first file part becomes the upload.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    final String rawQuery;
    final String token;
    private final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Object> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Upload upload;

    private Req(String rawQuery, String token) {
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.token = token;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("token"));
        r.form(r.rawQuery);
        byte[] body = ex.getRequestBody().readAllBytes();
        String header = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String type = header.toLowerCase();
        if (type.startsWith("multipart/")) {
            r.multipart(body, header);
        } else if (type.contains("json")) {
            r.params(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            r.form(new String(body, StandardCharsets.ISO_8859_1));
        }
        if (r.fields.containsKey("params")) r.params(r.fields.get("params"));
        return r;
    }

    /** A query or form value ("" when absent). */
    String q(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    int i(String name, int def) {
        try {
            return Integer.parseInt(q(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A comma list value; empty when the value is empty. */
    List<String> list(String name) {
        String v = q(name);
        return v.isEmpty() ? new ArrayList<>() : Arrays.asList(v.split("\\s*,\\s*"));
    }

    /** A value of the posted JSON "params" under the first key spelling present, else a query value. */
    String p(String... names) {
        for (String n : names) {
            Object v = params.get(n);
            if (v != null) return String.valueOf(v).trim();
        }
        for (String n : names) {
            if (fields.containsKey(n)) return q(n);
        }
        return "";
    }

    private void params(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            if (o != null) params.putAll(o);
        } catch (RuntimeException ignored) {
            // not JSON: the fields stay as they are
        }
    }

    /** Parses "a=1&b=x%20y" (raw bytes as ISO-8859-1 chars, or already decoded text) into fields. */
    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            fields.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Percent-decoding to UTF-8 that also takes raw UTF-8 and bad escapes without failing. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                b.write(' ');
            } else if (c <= 0xFF) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void multipart(byte[] body, String header) {
        int at = header.toLowerCase().indexOf("boundary=");
        if (at < 0) return;
        String sep = "--" + header.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int i = text.indexOf(sep);
        while (i >= 0) {
            int start = i + sep.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf(sep, start);
            if (next < 0) break;
            int head = text.indexOf("\r\n\r\n", start);
            if (head < 0 || head > next) break;
            String headers = text.substring(start, head);
            int end = next >= 2 && text.startsWith("\r\n", next - 2) ? next - 2 : next;
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (file != null || "".equals(name) || headers.toLowerCase().contains("content-type: image")) {
                if (upload == null) upload = new Upload(file == null ? "" : file, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
