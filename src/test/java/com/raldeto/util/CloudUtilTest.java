/*
 * Checks CloudUtil.getAuthUrl, which signs a CDN resource URL using cdnKey and cdnTime from the
 * init data given to CommonUtil.setInitDatas. Each test recomputes the expected signature itself.
 * cloudType 1 puts the time and an MD5 hex digest before the path, cloudType 2 appends a verify
 * query carrying an HMAC-SHA256 token, and any other type gives "".
 */
package com.raldeto.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudUtilTest {
    private static final String CDN = "http://cdn.test/mygame/h5";
    private static final String RES = CDN + "/5/a.png";

    /**
     * Only cloudType differs between tests; the CDN, game name, key "key" and time are the same.
     */
    private void cloud(int type) throws Exception {
        CommonUtil.setInitDatas(new JSONObject("{\"cdnUrl\":\"" + CDN + "\",\"gameName\":\"mygame\","
                + "\"cdnKey\":\"key\",\"cdnTime\":\"1700000000\",\"cloudType\":" + type + "}"));
    }

    @Test
    public void tencentSignsThePathWithTimeAndMd5() throws Exception {
        cloud(1);
        // The digest input is the fixed prefix, the key, the time and the path, which is RES
        // without its host. "%032x" restores leading zeros that BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("CDN_SECRET_PREFIXkey1700000000/mygame/h5/5/a.png".getBytes())));
        assertEquals("http://cdn.test/1700000000/" + md5 + "/mygame/h5/5/a.png", CloudUtil.getAuthUrl(RES));
    }

    @Test
    public void cloudflareAddsAVerifyToken() throws Exception {
        cloud(2);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes(), "HmacSHA256"));
        // The HMAC covers the path followed by the time and is Base64-encoded without line breaks.
        // It is then URL-encoded, because Base64 may contain "+", "/" and "=".
        String hash = Base64.encodeToString(mac.doFinal("/mygame/h5/5/a.png1700000000".getBytes()), Base64.NO_WRAP);
        assertEquals(RES + "?verify=1700000000-" + URLEncoder.encode(hash, "utf-8"), CloudUtil.getAuthUrl(RES));
    }

    @Test
    public void otherCloudTypesGiveEmpty() throws Exception {
        cloud(3);
        assertEquals("", CloudUtil.getAuthUrl(RES));
    }
}
