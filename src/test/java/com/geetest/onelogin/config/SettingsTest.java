/*
 * Unit test of Settings. putEntry replaces an entry under the same name, an unknown name gives
 * null, and clearCredentials drops the token but keeps the client id.
 */
package com.geetest.onelogin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void entriesReplaceByNameAndClearCredentialsKeepsTheRest() {
        Settings settings = new Settings();
        Provider first = new Provider() { };
        Provider second = new Provider() { };
        settings.putEntry("cm", first);
        settings.putEntry("cm", second);
        assertSame(second, settings.getEntry("cm"));
        assertNull(settings.getEntry("ct"));
        // Two puts under "cm" leave one entry.
        assertEquals(1, settings.entryCount());
        settings.setToken("tok");
        settings.setClientId("client");
        settings.clearCredentials();
        assertNull(settings.getToken());
        assertEquals("client", settings.getClientId());
    }
}
