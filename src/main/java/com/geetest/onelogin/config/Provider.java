/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package com.geetest.onelogin.config;

public interface Provider {
}
