package com.fendalor.xiaowo.account.shield.config;

/**
 * All state is static, so every caller in the process shares one set of values; the fields have no
 * locking, and the last write wins.
 */
public class Config {

    private static String token = "";
    private static String sessionId = "";
    private static String phone = "";
    private static String operator = "";
    private static String channel = "";
    private static String version = "";
    private static int timeout = 5000;
    /**
     * Status stays -1 until setStatus is called; the class never resets this or any other field.
     */
    private static int status = -1;
    private static String code = "";
    private static String message = "";
    private static int retryCount = 0;
    private static boolean enabled = false;
    
    /**
     * Sets the token
     * @param token token
     */
    public static void setToken(String token) {
        // No null check here or in the other string setters, so a getter can return null even
        // though the fields start as empty strings.
        Config.token = token;
    }

    /**
     * Sets the sessionId
     * @param sessionId the sessionId
     */
    public static void setSessionId(String sessionId) {
        Config.sessionId = sessionId;
    }

    /**
     * Sets the phone number
     * @param phone the phone number
     */
    public static void setPhone(String phone) {
        Config.phone = phone;
    }

    /**
     * Sets the operator
     * @param operator the operator
     */
    public static void setOperator(String operator) {
        Config.operator = operator;
    }

    /**
     * Sets the channel
     * @param channel the channel
     */
    public static void setChannel(String channel) {
        Config.channel = channel;
    }

    /**
     * Sets the timeout
     * @param timeout the timeout
     */
    public static void setTimeout(int timeout) {
        // Any int is stored, including zero or negative; nothing checks the range.
        Config.timeout = timeout;
    }

    /**
     * Sets the status code
     * @param status the status code
     */
    public static void setStatus(int status) {
        Config.status = status;
    }

    /**
     * Sets the code
     * @param code the code
     */
    public static void setCode(String code) {
        Config.code = code;
    }

    /**
     * Sets the message
     * @param message the message
     */
    public static void setMessage(String message) {
        Config.message = message;
    }

    /**
     * Sets the retry count
     * @param retryCount the retry count
     */
    public static void setRetryCount(int retryCount) {
        // Only this setter changes the count; nothing in this class increments it.
        Config.retryCount = retryCount;
    }

    /**
     * Gets the token
     * @return the token
     */
    public static String getToken() {
        return token;
    }

    /**
     * Gets the sessionId
     * @return the sessionId
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Gets the phone number
     * @return the phone number
     */
    public static String getPhone() {
        return phone;
    }

    /**
     * Gets the operator
     * @return the operator
     */
    public static String getOperator() {
        return operator;
    }

    /**
     * Gets the channel
     * @return the channel
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * Gets the timeout
     * @return the timeout
     */
    public static int getTimeout() {
        return timeout;
    }

    /**
     * Gets the status code
     * @return the status code
     */
    public static int getStatus() {
        return status;
    }

    /**
     * Gets the code
     * @return the code
     */
    public static String getCode() {
        return code;
    }

    /**
     * Gets the message
     * @return the message
     */
    public static String getMessage() {
        return message;
    }

    /**
     * Gets the retry count
     * @return the retry count
     */
    public static int getRetryCount() {
        return retryCount;
    }
    
}
