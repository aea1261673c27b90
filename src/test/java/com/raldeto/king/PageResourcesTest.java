/*
 * Checks the background download queue. With version 3 installed and a stale queue entry, an
 * update to 5 starts the game, drops the old entry and rewrites the version, while js/b.js is not
 * yet on disk. The page then pushes js/c.js ahead with advanceDownload and starts the queue with
 * updateResList. Afterwards isFileExist answers 1 for both listed files, and deleteResList removes
 * only the file it names.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageResourcesTest extends ShellTestSupport {

    @Test
    public void anUpdateOfWaitingFilesOnlyStartsTheGameThenTheyDownloadInTheBackgroundAnswerAndDelete() throws Exception {
        writeNativeParams();
        writeFile("gk_version.conf", "nativeVersion=3");
        // Both the waiting and current queue files start with an entry of the installed version 3,
        // which the update must replace.
        writeFile("gk_needDownload.conf", "3/js/old.js;");
        writeFile("gk_curDownload.conf", "3/js/old.js;");
        serveChannel("publish", 5, "");
        serve("mygame/h5/5/5.json", "{\"js/a.js\":5,\"js/b.js\":5}");
        serve("mygame/h5/5/js/a.js", "a");
        serve("mygame/h5/5/js/b.js", "b");
        serve("mygame/h5/5/js/c.js", "c");
        MainActivity activity = launch();
        // Waits for the game page and for the stale entry to leave the queue, since the queue is
        // rewritten in the background.
        waitFor(() -> nativeIndex().equals(lastUrl(activity)) && !readFile("gk_needDownload.conf").contains("old.js"));
        assertEquals("nativeVersion=5", readFile("gk_version.conf"));
        // isFileExist takes a JSON string literal "version/path" and answers 0 while that file is
        // still missing.
        assertEquals(0, YAPlatform.isFileExist("\"5/js/b.js\""));

        // js/c.js is not in the version list, so advanceDownload is the only reason it is fetched.
        YAPlatform.advanceDownload("\"5/js/c.js\"");
        YAPlatform.updateResList();
        File a = new File(app.getFilesDir(), "game/js/a.js");
        File c = new File(app.getFilesDir(), "game/js/c.js");
        waitFor(() -> a.exists() && c.exists() && YAPlatform.isFileExist("\"5/js/a.js\"") == 1
                && YAPlatform.isFileExist("\"5/js/b.js\"") == 1);

        // The path is given without a version prefix; c.js must survive.
        YAPlatform.deleteResList(new String[]{"js/a.js"});
        assertFalse(a.exists());
        assertTrue(c.exists());
    }
}
