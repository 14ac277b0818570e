/*
 * Static helpers shared by screens: toasts, progress and alert dialogs, window dimming, view
 * measuring, MD5 hashing, input checks, text masking, server date parsing, the device id,
 * analytics events and opening a browser. Every validator shows a toast with the reason before
 * returning false, so callers only need to stop on false.
 */
package com.galbenia.easystore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 窗口工具：提示、对话框、输入校验等
 */
public class WindowUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示进度对话框，由调用者关闭
     */
    public static ProgressDialog showProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Outside taps do not close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 分享结果等提示框
     */
    public static void showSuccessDialog(Activity activity, String msg) {
        // Showing a dialog on a finishing activity would fail with a bad window token, so the call
        // is dropped instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void showNoticeDialog(Activity activity, String title, String msg, String ok, String cancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both buttons only close the dialog; neither has an action attached.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
    }

    /**
     * 改变Activity窗口的透明度(弹窗时变暗)
     */
    public static void changeActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 1.0 is fully opaque; InviteCodePopupWindow uses 0.3 to dim the window and 1.0 to restore
        // it.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 测量View的大小
     * @return {宽, 高}
     */
    public static int[] getViewMeasureSize(View view) {
        // UNSPECIFIED lets the view take its natural size, so this works before layout and ignores
        // any limits set by the parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    /**
     * 密码的MD5值(32位小写十六进制)
     */
    public static String getMd5Pwd(String passwd) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(passwd.getBytes(Charset.forName("UTF-8")));
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0–255, so each byte becomes exactly two digits: -1 becomes "ff" and 10
            // becomes "0a". The 16 bytes make 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * 校验手机号，不合格时提示
     */
    public static boolean isPhoneValid(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, "手机号不能为空");
            return false;
        }
        // Requires eleven digits, with 1 first and 3–9 second; a number whose second digit is 2
        // fails.
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 校验密码(6-16位，不含空格)，不合格时提示
     */
    public static boolean isPasswd(Context context, String passwd) {
        if (TextUtils.isEmpty(passwd)) {
            showToast(context, "密码不能为空");
            return false;
        }
        // \S rejects any whitespace, tabs included, and the length is counted in characters.
        if (!passwd.matches("^\\S{6,16}$")) {
            showToast(context, "密码为6-16位字符，不能含空格");
            return false;
        }
        return true;
    }

    public static boolean isEmail(Context context, String email) {
        // At least one dotted part is needed after @, so a name@host form without a dot fails;
        // null also fails.
        if (email == null || !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            showToast(context, "请输入正确的邮箱");
            return false;
        }
        return true;
    }

    /**
     * 校验银行卡号(16-19位数字，Luhn校验)，不合格时提示
     */
    public static boolean isBandCard(Context context, String card) {
        if (card != null && card.matches("^\\d{16,19}$")) {
            int sum = 0;
            // This is the Luhn check. Counting from the right, every second digit is doubled, and
            // 9 is subtracted when the result is above 9: 7 gives 14, which becomes 5. For
            // 4111111111111111, the doubled 4 gives 8, the seven other doubled 1s give 14 and the
            // eight plain 1s give 8. The total of 30 is a multiple of 10, so the number passes.
            for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
                int d = card.charAt(i) - '0';
                if (n % 2 == 1) {
                    d *= 2;
                    if (d > 9) {
                        d -= 9;
                    }
                }
                sum += d;
            }
            if (sum % 10 == 0) {
                return true;
            }
        }
        showToast(context, "请输入正确的银行卡号");
        return false;
    }

    /**
     * 校验身份证号(15位，或18位含校验码)，不合格时提示
     */
    public static boolean isIdCard(Context context, String idCard) {
        if (idCard != null) {
            // A 15-digit number is accepted without any checksum.
            if (idCard.matches("^\\d{15}$")) {
                return true;
            }
            if (idCard.matches("^\\d{17}[\\dXx]$")) {
                int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
                String checks = "10X98765432";
                int sum = 0;
                // The weighted sum of the first 17 digits, taken mod 11, picks the expected last
                // character from checks. toUpperCase lets a lowercase x match X.
                for (int i = 0; i < 17; i++) {
                    sum += (idCard.charAt(i) - '0') * weights[i];
                }
                if (Character.toUpperCase(idCard.charAt(17)) == checks.charAt(sum % 11)) {
                    return true;
                }
            }
        }
        showToast(context, "请输入正确的身份证号");
        return false;
    }

    /**
     * 保留前start位和后end位，中间每个字符替换为str
     */
    public static String replaceStr(String text, String str, int start, int end) {
        // Null, or text too short to mask, is returned unchanged. For example, ("abcdefgh", "*",
        // 2, 3) gives "ab***fgh". str is appended once per hidden character, so a longer str makes
        // the result longer.
        if (text == null || text.length() <= start + end) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, start));
        for (int i = start; i < text.length() - end; i++) {
            builder.append(str);
        }
        builder.append(text.substring(text.length() - end));
        return builder.toString();
    }

    /**
     * 服务器日期文本转为 yyyy-MM-dd：支持 "/Date(毫秒)/" 和 "yyyy-MM-dd HH:mm:ss" 等以日期开头的文本
     */
    public static String getDateByText(String text) {
        // The millisecond form wins wherever it appears in the text, and it is formatted in the
        // device time zone.
        Matcher matcher = Pattern.compile("Date\\((-?\\d+)").matcher(text);
        if (matcher.find()) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(matcher.group(1))));
        }
        // Otherwise, everything before the first space or T is returned, and text with neither
        // comes back whole. text must not be null.
        return text.split("[ T]")[0];
    }

    /**
     * 设备号(ANDROID_ID)；取不到时返回空串，由调用者改用推送注册号
     */
    public static String getDriviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the system becomes an empty string, so callers can test it with isEmpty.
        return id == null ? "" : id;
    }

    /**
     * 统计事件
     */
    public static void tcOnEvent(Context context, String eventId, String label) {
        TCAgent.onEvent(context, eventId, label);
    }

    /**
     * 用浏览器打开url
     */
    public static void OpenBrowser(Activity activity, String url) {
        try {
            // When no app handles the view intent, a toast is shown instead of letting the
            // exception escape.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(activity, "无法打开链接");
        }
    }
}
