/*
 * Persists login state in the private "easystore" SharedPreferences file. Whole objects are stored
 * via Java serialization as Base64 strings keyed by class name, next to a user name and password
 * pair. saveUserName with an empty name doubles as logout, dropping the serialized User in the
 * same commit. Every write uses commit, so it finishes before the call returns.
 */
package com.galbenia.easystore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.galbenia.easystore.json.service.account.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地保存：登录用户对象、用户名和密码
 */
public class PreferenceUtils {

    private static final String NAME = "easystore";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";

    private SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // 每次取当前应用的SharedPreferences(系统已缓存)，不持有旧的Context
        return new PreferenceUtils(context.getApplicationContext());
    }

    /**
     * 保存对象(以类名为键)
     * @return 是否保存成功
     */
    public boolean saveObject(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // The key is the runtime class name, so a subclass instance is stored under its own
            // name and getObject with the parent class will not find it. The method returns
            // commit's result.
            return preferences.edit().putString(object.getClass().getName(),
                    Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // Any failure, such as a non-serializable field, gives false and writes nothing.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取保存的对象，没有时返回null
     */
    public <T> T getObject(Class<T> cls) {
        String text = preferences.getString(cls.getName(), null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            // If the stored object is not a cls, this throws ClassCastException, which is caught
            // below.
            return cls.cast(object);
        } catch (Exception e) {
            // Data that no longer deserializes, for example after the class changed, returns null
            // instead of throwing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存用户名和密码；用户名为空即退出登录，同时清除保存的用户
     */
    public void saveUserName(String userName, String password) {
        SharedPreferences.Editor editor = preferences.edit().putString(KEY_USER_NAME, userName)
                .putString(KEY_PASSWORD, password);
        // On logout, the stored User is removed in the same commit as the empty name, so both
        // change together.
        if (TextUtils.isEmpty(userName)) {
            editor.remove(User.class.getName());
        }
        editor.commit();
    }

    public String getUserName() {
        // Returns an empty string, not null, when nothing is saved; SplashActivity treats empty as
        // logged out.
        return preferences.getString(KEY_USER_NAME, "");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }
}
