/*
 * Static holders for two settings sources: a string map set by setParamMap and a JSON object set
 * by setInitDatas. Map lookups give an empty string for a missing key. JSON lookups use the opt
 * getters, which give an empty string or 0 when a key is absent.
 */
package com.raldeto.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's settings: param.conf (the param map, read at start) and the channel config
 * channel.json (the init data, fetched from serverKey). The README lists the keys of both.
 */
public class CommonUtil {

    /**
     * getGameUrl uses its own parameter of the same name, not this field.
     */
    public static String gamePath = "";

    private static Map<String, String> paramMap = new HashMap<String, String>();
    private static JSONObject initDatas = new JSONObject();

    public static void setParamMap(Map<String, String> map) {
        // Keeps the given map itself; a null map makes every later lookup throw.
        paramMap = map;
    }

    public static String getValueByKey(String key) {
        String value = paramMap.get(key);
        return value == null ? "" : value;
    }

    public static boolean hasSdk() {
        // Only the exact string 1 counts, so values such as true or 01 give false.
        return "1".equals(getValueByKey("hasSdk"));
    }

    public static boolean isNativePackage() {
        return "1".equals(getValueByKey("nativePackage"));
    }

    public static int getInitNativeVersion() {
        String version = getValueByKey("nativeVersion");
        // A missing value gives 0; a non-numeric value throws NumberFormatException.
        return version.equals("") ? 0 : Integer.parseInt(version);
    }

    public static String getDirectGameUrl() {
        return getValueByKey("directGameUrl");
    }

    public static String getApiUrl() {
        return getValueByKey("serverKey");
    }

    public static void setInitDatas(JSONObject jsonObject) {
        initDatas = jsonObject;
    }

    public static String getInitDatas() {
        return initDatas.toString();
    }

    public static int getVersion() {
        return initDatas.optInt("version");
    }

    /**
     * A native package runs the unpacked index.html; otherwise the channel's game URL.
     */
    public static String getGameUrl(String gamePath) {
        if (isNativePackage()) {
            return "file://" + gamePath + "/index.html";
        }
        return initDatas.optString("gameUrl");
    }

    public static String getTestGameUrl() {
        return initDatas.optString("testGameUrl");
    }

    public static String getCdnUrl() {
        return initDatas.optString("cdnUrl");
    }

    public static String getGameName() {
        return initDatas.optString("gameName");
    }

    public static String getCdnKey() {
        return initDatas.optString("cdnKey");
    }

    public static String getCdnTime() {
        return initDatas.optString("cdnTime");
    }

    public static int getCloudType() {
        return initDatas.optInt("cloudType");
    }

    public static boolean isOpenAuth() {
        // optInt also accepts the numeric string 1, which counts as enabled as well.
        return initDatas.optInt("openAuth") == 1;
    }

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // Zero-padding to 32 digits keeps leading zero bytes: a digest starting 0x0a would
            // otherwise print only 31 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            LogUtil.error("md5: " + e.getMessage());
            // Returns an empty string on failure, never null.
            return "";
        }
    }
}
