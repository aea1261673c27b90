/*
 * Mutable holder for login configuration: credentials, client id, redirect URL, SDK version,
 * enabled and debug flags, plus named Provider entries kept in a map. Callers fill it through
 * setters and read it back through getters, and no value is checked.
 */
package com.geetest.onelogin.config;

import java.util.HashMap;
import java.util.Map;

public class Settings {
    /**
     * Holds one Provider per name; putEntry with an existing name replaces the earlier one.
     */
    private Map<String, Provider> entries = new HashMap<>();
    private String token;
    private String secret;
    private boolean enabled;
    private String clientId;
    private String redirectUrl;
    private String sdkVersion;
    private boolean debug;

    public Settings() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void putEntry(String name, Provider provider) {
        this.entries.put(name, provider);
    }

    public Provider getEntry(String name) {
        // Returns null for a name never added; a name mapped to null also gives null.
        return this.entries.containsKey(name) ? this.entries.get(name) : null;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void clearCredentials() {
        // Drops only token and secret; client id, redirect URL, flags and entries stay.
        this.token = null;
        this.secret = null;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getToken() {
        return this.token;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int entryCount() {
        return this.entries.size();
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public boolean isDebug() {
        return this.debug;
    }
}
