/*
 * Fetches the private preference file named by SP_NAME from the application context on each call,
 * so the singleton keeps no state of its own. setObjectValue and getObjectValue form a pair by
 * key, while the string methods store and read text as it is.
 */
package com.elnedex.store.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elnedex.store.MeApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The store's preferences. Objects are kept as their Java serialization in Base64; an absent key
 * reads as "".
 */
public class SharePreferenceUtil {

    private static final String TAG = "SharePreferenceUtil";
    private static final String SP_NAME = "store";
    private static SharePreferenceUtil instance;

    public static synchronized SharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences getSp() {
        return MeApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Has three kinds of result: the stored object, the String "" when the key is missing or holds
     * an empty string, or null when decoding or deserialization fails. Callers should check for
     * both before casting.
     */
    public Object getObjectValue(String key) {
        String value = getSp().getString(key, "");
        if (value.equals("")) {
            return "";
        }
        try {
            // The Base64 flag has to match the one setObjectValue uses; otherwise decoding fails
            // and the catch below returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            Logcat.d(TAG, ">>>>>>" + key + ":" + e);
            return null;
        }
    }

    public void setObjectValue(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // commit writes before it returns, so a getObjectValue that follows sees the new
            // value.
            getSp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // On failure, for example when the value is not Serializable, the earlier entry stays
            // untouched and only this debug line records the error.
            Logcat.d(TAG, ">>>>>>" + key + ":" + e);
        }
    }

    public String getStringValue(String key) {
        return getSp().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }
}
