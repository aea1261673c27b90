/*
 * On a first install with no version file, launching copies the packaged game into files/game and
 * logs progress under KING_GAME up to "progress:100". It then records nativeVersion=3 and loads
 * the copied index page. The channel offers version 3, the same as the package, so nothing newer
 * is fetched.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativePackageTest extends ShellTestSupport {

    @Test
    public void firstInstallCopiesTheGameWithProgressWritesTheVersionAndStartsIt() throws Exception {
        writeNativeParams();
        serveChannel("publish", 3, "");
        MainActivity activity = launch();
        waitFor(() -> nativeIndex().equals(lastUrl(activity)));
        // Nothing serves this content, so it can only come from the package copied on install.
        assertEquals("<html>native</html>", readFile("game/index.html"));
        assertTrue(new File(app.getFilesDir(), "game/js/main.js").exists());
        assertEquals("nativeVersion=3", readFile("gk_version.conf"));
        assertTrue(ShadowLog.getLogsForTag("KING_GAME").stream().anyMatch(l -> l.msg.equals("progress:100")));
    }
}
