/*
 * Turns a CDN resource URL into a signed URL, choosing the signing scheme from
 * CommonUtil.getCloudType. The Tencent scheme puts a timestamp and an MD5 of secret, timestamp and
 * path into the URL path. The Cloudflare scheme appends a verify query built from an HMAC-SHA256
 * of path and timestamp. Both build the signed path as "/" + game name + "/h5" + the part of the
 * URL after the CDN base.
 */
package com.raldeto.util;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudUtil {
	public static String getAuthUrl(String resUrl) {
		String authUrl = "";
		int cloudType = CommonUtil.getCloudType();
		
		// Any cloud type other than the two constants leaves authUrl empty, so callers get ""
		// rather than the original URL.
		switch (cloudType) {
			case CloudType.Tencent:
				authUrl = getTencentAuthUrl(resUrl);
				break;
			case CloudType.Cloudflare:
				authUrl = getCloudflareAuthUrl(resUrl);
				break;
		}
		
		return authUrl;
	}
	
	// 腾讯鉴权
	private static String getTencentAuthUrl(String resUrl) {
        String cdnUrl = CommonUtil.getCdnUrl();
        String gameName = CommonUtil.getGameName();
        String timestamp = CommonUtil.getCdnTime();
        // Example: game name g and a resUrl equal to the CDN base plus "/a.png" give filePath
        // "/g/h5/a.png".
        String filePath = "/" + gameName + "/h5" + resUrl.replace(cdnUrl, "");
		String sct = "CDN_SECRET_PREFIX" + CommonUtil.getCdnKey();
        String str = sct + timestamp + filePath;
        String md5Str = CommonUtil.md5(str);
        String split = gameName + "/h5";
        // Splitting the CDN base on gameName + "/h5" keeps the text before it, so the result reads
        // prefix + timestamp + "/" + md5 + filePath.
        String authUrl = cdnUrl.split(split)[0] + timestamp + "/" + md5Str + filePath;
        return authUrl;
	}
	
	// cloudflare鉴权
	private static String getCloudflareAuthUrl(String resUrl) {
		String token = "";
		try {
            String cdnUrl = CommonUtil.getCdnUrl();
            String gameName = CommonUtil.getGameName();
			String cdnKey = CommonUtil.getCdnKey();
			String timestamp = CommonUtil.getCdnTime();
			String filePath = "/" + gameName + "/h5" + resUrl.replace(cdnUrl, "");
            String message = filePath + timestamp;
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(cdnKey.getBytes(), "HmacSHA256");
            sha256HMAC.init(secretKey);  
            byte[] rawHmac = sha256HMAC.doFinal(message.getBytes());
            // Base64.DEFAULT ends its output with a newline, which trim removes before
            // URL-encoding.
            String hash = new String(Base64.encode(rawHmac,Base64.DEFAULT));
            token = "?verify=" + timestamp + "-" + URLEncoder.encode(hash.trim(), "utf-8");  
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		// If signing throws, token stays empty and the unsigned URL is returned unchanged.
		return resUrl + token;
	}
	
	class CloudType {
		private static final int Tencent = 1; // tencent
		private static final int Cloudflare = 2; // cloudflare
	}
}
