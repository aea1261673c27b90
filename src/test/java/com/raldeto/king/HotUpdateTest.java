/*
 * Checks the hot-update path of a native package that has version 3 installed while the channel
 * announces version 5. Files the version list marks 5 must be on disk before the game page loads,
 * the progress label must reach 100% and the version file must be rewritten. Entries marked below
 * 5 are left for later. With openAuth and cloudType 1 on, the resource is only reachable at a
 * signed URL the test builds itself. A second case shows that a file that can't be fetched still
 * lets the game start.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest extends ShellTestSupport {

    @Test
    public void mustFilesDownloadBehindTheProgressBarSignedWhenAuthIsOnAndTheRestWait() throws Exception {
        writeNativeParams();
        writeFile("gk_version.conf", "nativeVersion=3");
        // The extra text turns on signing, so every CDN request must carry the time and digest
        // built from cdnKey "k" and cdnTime.
        serveChannel("publish", 5, ",\"openAuth\":1,\"cloudType\":1,\"cdnKey\":\"k\",\"cdnTime\":\"1700000000\"");
        serve("mygame/h5/5/5.json", "{\"index.html\":5,\"resource/default.res.json\":5,"
                + "\"resource/zip1.png\":5,\"js/a.js\":4,\"js/old.js\":2}");
        // index.html is served at the CDN root, not under 5/ like the other files, and this is the
        // only place the test provides it.
        serve("mygame/h5/index.html", "v5");
        serve("mygame/h5/5/resource/default.res.json", "{}");
        String signedPath = "/mygame/h5/5/resource/zip1.png";
        // The digest is MD5 over the fixed prefix, cdnKey, cdnTime and the path. "%032x" keeps
        // leading zeros that BigInteger drops. The file is then served under
        // "1700000000/<digest>/mygame/...", so the download only succeeds if the app signs the URL
        // the same way.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("CDN_SECRET_PREFIXk1700000000" + signedPath).getBytes())));
        serve("1700000000/" + md5 + signedPath, "png");

        MainActivity activity = launch();
        waitFor(() -> nativeIndex().equals(lastUrl(activity)));
        assertEquals("v5", readFile("game/index.html"));
        assertEquals("png", readFile("game/resource/zip1.png"));
        assertTrue(new File(app.getFilesDir(), "game/resource/default.res.json").exists());
        assertEquals("100%", ((android.widget.TextView) view(activity, "ya_tvProgress")).getText().toString());
        assertEquals("nativeVersion=5", readFile("gk_version.conf"));
        // js/a.js at 4 is expected in the queue file as "4/js/a.js;", while js/old.js at 2 is not.
        // The queue is written in the background, so it is polled.
        waitFor(() -> readFile("gk_needDownload.conf").equals("4/js/a.js;"));
    }

    @Test
    public void aMustFileThatFailsToDownloadStillLetsTheGameStart() throws Exception {
        writeNativeParams();
        writeFile("gk_version.conf", "nativeVersion=3");
        serveChannel("publish", 5, "");
        // Nothing serves index.html, so its download fails, yet the game page must still load.
        serve("mygame/h5/5/5.json", "{\"index.html\":5}");

        MainActivity activity = launch();
        waitFor(() -> nativeIndex().equals(lastUrl(activity)));
    }
}
