// Stand-in for xUtils 2's HttpUtils: sends a request (or downloads a file) with HttpURLConnection on a
// background thread; onStart runs on the calling thread, the other callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final String CHARSET = "UTF-8";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final int timeoutMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeoutMs) {
        this.timeoutMs = connTimeoutMs;
    }

    /**
     * Returns nothing, so a caller cannot cancel a request and onCancelled is never called, unlike
     * the library's send, which returns an HttpHandler for that.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // onStart runs here, on whatever thread called send, before the work is queued, while the
        // library calls it from its task on the main thread.
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    if (params != null) {
                        for (Map.Entry<String, String> h : params.getHeaders()) {
                            conn.addRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if (method == HttpRequest.HttpMethod.POST) {
                        conn.setRequestMethod("POST");
                        writeBody(conn, params);
                    }
                    checkStatus(conn);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(conn.getInputStream(), body);
                    postSuccess(callBack, new String(body.toByteArray(), charsetOf(conn)));
                } catch (Exception e) {
                    postFailure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Returns nothing, so a download cannot be cancelled, while the library's download returns an
     * HttpHandler.
     */
    public void download(final String url, final String targetPath, final RequestCallBack<File> callBack) {
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    checkStatus(conn);
                    File target = new File(targetPath);
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] chunk = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(chunk)) != -1; ) {
                            out.write(chunk, 0, n);
                            current += n;
                            final long done = current;
                            // One progress call is posted to the main thread for every chunk read,
                            // while the library limits these calls to the callback's update rate.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, done, false);
                                }
                            });
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    postSuccess(callBack, target);
                } catch (Exception e) {
                    postFailure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        return conn;
    }

    /** Percent-encodes (UTF-8) what may not stand in a URL, such as spaces and non-ASCII, and keeps the rest. */
    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            if (cp < 128 && (Character.isLetterOrDigit(cp) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(cp) >= 0)) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(CHARSET)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        boolean multipart = false;
        if (params != null) {
            for (Map.Entry<String, Object> p : params.getBodyParams()) {
                multipart |= p.getValue() instanceof File;
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (multipart) {
            String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> p : params.getBodyParams()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
                if (p.getValue() instanceof File) {
                    File file = (File) p.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(type != null ? type : "application/octet-stream")
                            .append("\r\n\r\n");
                    body.write(head.toString().getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(p.getValue());
                    body.write(head.toString().getBytes(CHARSET));
                }
                body.write("\r\n".getBytes(CHARSET));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> p : params.getBodyParams()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(p.getKey(), CHARSET)).append('=')
                            .append(URLEncoder.encode(String.valueOf(p.getValue()), CHARSET));
                }
            }
            body.write(form.toString().getBytes(CHARSET));
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.size());
        OutputStream out = conn.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
    }

    private static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    private static String charsetOf(URLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return CHARSET;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        try {
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private <T> void postSuccess(final RequestCallBack<T> callBack, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private void postFailure(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e
                : new HttpException(String.valueOf(e.getMessage()), e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
