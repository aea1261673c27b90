package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageResourcesTest extends ShellTestSupport {

    @Test
    public void waitingFilesDownloadInTheBackgroundAdvancedOnesTooThenAnswerAndDelete() throws Exception {
        writeFile("param.conf", "hasSdk=0", "serverKey=" + SERVER, "nativePackage=1", "nativeVersion=5");
        writeFile("gk_version.conf", "nativeVersion=5");
        writeFile("gk_needDownload.conf", "5/js/a.js;");
        serveChannel("publish", 5, "");
        serve("mygame/h5/5/js/a.js", "a");
        serve("mygame/h5/5/js/b.js", "b");
        MainActivity activity = launch();
        waitFor(() -> lastUrl(activity) != null);
        assertEquals(0, YAPlatform.isFileExist("\"5/js/a.js\""));

        YAPlatform.advanceDownload("\"5/js/b.js\"");
        YAPlatform.updateResList();
        File a = new File(app.getFilesDir(), "game/js/a.js");
        File b = new File(app.getFilesDir(), "game/js/b.js");
        waitFor(() -> a.exists() && b.exists() && YAPlatform.isFileExist("\"5/js/a.js\"") == 1);
        assertTrue(readFile("gk_curDownload.conf").contains("5/js/a.js;"));

        YAPlatform.deleteResList(new ArrayList<>(Collections.singletonList("js/a.js")));
        assertFalse(a.exists());
        assertTrue(b.exists());
    }
}
