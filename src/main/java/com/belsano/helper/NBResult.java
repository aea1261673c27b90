/*
 * Callback contract that delivers an integer code with a result string.
 */
package com.belsano.helper;

public interface NBResult {
    String DEFAULT_RESULT = "";

    void onResult(int code, String result);
}
