/*
 * Base for copy and decode results: callback must be implemented, while progress does nothing
 * unless overridden.
 */
package com.common.crypt.moudle;

/**
 * Result of a copy or decode; code is CryptInterface.SUCCESS when every file landed.
 */
public abstract class CryptCallBack {

    public abstract void callback(int code, Object data);

    /**
     * Percent of a folder's files done so far.
     */
    public void progress(int percent) {
    }
}
