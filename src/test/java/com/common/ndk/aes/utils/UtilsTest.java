/*
 * Robolectric tests for the static Utils helpers with the common-sdk native library loaded. They
 * cover decoding an asset folder into a mirrored output tree, three ways of listing asset files,
 * the byte readers, and writing gated on external storage state. They rely on assets nested/a.txt
 * holding alpha and nested/sub/b.txt holding bravo.
 */
package com.common.ndk.aes.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    static {
        System.loadLibrary("common-sdk");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The expected listing, already sorted. Results are sorted before comparing, so the order in
     * which they arrive does not matter.
     */
    private final List<String> nested = Arrays.asList("nested/a.txt", "nested/sub/b.txt");

    /**
     * Sorts the list in place and returns it, for use inside an assertion.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void decodesNestedAssetFolderThroughNativeLibraryIntoMirroredPaths() {
        File out = new File(context.getFilesDir(), "out");
        // The output keeps the folder name, giving out/nested/sub/b.txt, whose content decodes
        // back to bravo.
        Utils.decodeAssetsFilesAndWrite(context, "nested", out.getPath());
        assertArrayEquals("bravo".getBytes(),
                Utils.getSdFileContent(context, new File(out, "nested/sub/b.txt").getPath()));
        // Walks the output tree and gives absolute paths, two of them here.
        List<String> written = Utils.getFilesByPath(context, out.getPath());
        assertEquals(2, written.size());
        assertTrue(written.contains(new File(out, "nested/a.txt").getAbsolutePath()));
    }

    @Test
    public void listsAssetFoldersEachWay() {
        assertEquals(nested, sorted(Utils.getAssetsFilesByPath2(context, "nested")));
        // An empty list is passed in and comes back holding the paths.
        assertEquals(nested, sorted(Utils.getAssetsFilesByPath(context, "nested", new ArrayList<>())));
        assertEquals(nested, sorted(Utils.getFilesFromAssetsDir(context.getAssets(), "nested", new ArrayList<>())));
        // A missing folder gives an empty list, not null or an exception.
        assertTrue(Utils.getAssetsFilesByPath2(context, "missing").isEmpty());
    }

    @Test
    public void byteReadersGiveNullOnFailure() {
        assertArrayEquals("alpha".getBytes(), Utils.getAssetsFileByte(context, "nested/a.txt"));
        // Both readers give the same bytes for the same asset, and null rather than an exception
        // for a missing one.
        assertArrayEquals("alpha".getBytes(), Utils.getAssetsFileFdByte(context, "nested/a.txt"));
        assertNull(Utils.getAssetsFileByte(context, "nested/none.txt"));
        assertNull(Utils.getAssetsFileFdByte(context, "nested/none.txt"));
        assertNull(Utils.getSdFileContent(context, "/no/such/file"));
        // A missing directory gives an empty list.
        assertTrue(Utils.getFilesByPath(context, "/no/such").isEmpty());
    }

    @Test
    public void writesContentOnlyWhenStorageIsMounted() {
        String path = new File(context.getFilesDir(), "w/x.bin").getPath();
        // While storage is unmounted the write returns false and creates nothing, even though the
        // path is under the app's files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(Utils.writeContent2File(path, new byte[] {1}));
        assertFalse(new File(path).exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, the write creates w/x.bin and the bytes read back exactly.
        assertTrue(Utils.writeContent2File(path, new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, Utils.getSdFileContent(context, path));
    }
}
