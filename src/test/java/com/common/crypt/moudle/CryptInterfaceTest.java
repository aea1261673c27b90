/*
 * Robolectric test that loads the common-sdk native library and initialises CryptInterface with
 * the application. It then decodes the param.conf asset into the files dir, checks the callback
 * code, and requires the written file to equal the asset read directly. A missing asset must give
 * FAILED.
 */
package com.common.crypt.moudle;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptInterfaceTest {
    static {
        // Loaded in the static initialiser, so the library is present before any test method runs.
        System.loadLibrary("common-sdk");
    }

    /**
     * Each check reads this right after decodeAssetsFile, so the callback must have run before
     * that call returns.
     */
    private int code;

    @Test
    public void encryptModeDecodesParamConfThroughTheNativeLibraryAndFailsOnAMissingAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CryptInterface.init(app);
        File out = new File(app.getFilesDir(), "param.conf");
        CryptInterface.decodeAssetsFile("param.conf", out.getPath(), new CryptCallBack() {
            public void callback(int c, Object data) { code = c; }
        });
        assertEquals(CryptInterface.SUCCESS, code);
        assertEquals(new String(Files.readAllBytes(out.toPath())), readAsset(app, "param.conf"));
        CryptInterface.decodeAssetsFile("none.conf", new File(app.getFilesDir(), "none.conf").getPath(),
                new CryptCallBack() {
                    public void callback(int c, Object data) { code = c; }
                });
        assertEquals(CryptInterface.FAILED, code);
    }

    private static String readAsset(Application app, String name) throws Exception {
        // Both sides of the comparison are decoded with the platform charset.
        return new String(app.getAssets().open(name).readAllBytes());
    }
}
