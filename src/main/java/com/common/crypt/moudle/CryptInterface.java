/*
 * init must run first, since copy and decode reach the files dir and assets through the stored
 * context. Single-file calls run on the caller's thread and answer before they return, while
 * folder calls return at once and answer later. A file counts as done only if its target path
 * exists afterwards, and finish maps that to SUCCESS or FAILED with the out path or folder as
 * data.
 */
package com.common.crypt.moudle;

import android.app.Application;
import android.content.Context;

import com.common.ndk.aes.utils.Utils;
import com.raldeto.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies or decodes (through the native library common-sdk) assets into the app's files. A single
 * file is done at once; a folder's files are done on a worker thread, landing at
 * outDir/<path below assetDir>, with progress reported file by file.
 */
public class CryptInterface {

    public static final int SUCCESS = 10;
    public static final int FAILED = 11;

    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static void copyAssetsFile(String asset, String outPath, CryptCallBack callBack) {
        finish(copy(asset, outPath), outPath, callBack);
    }

    public static void decodeAssetsFile(String asset, String outPath, CryptCallBack callBack) {
        finish(decode(asset, outPath), outPath, callBack);
    }

    public static void copyAssetsFilesFromDir(String assetDir, String outDir, CryptCallBack callBack) {
        fromDir(assetDir, outDir, false, callBack);
    }

    public static void decodeAssetsFilesFromDir(String assetDir, String outDir, CryptCallBack callBack) {
        fromDir(assetDir, outDir, true, callBack);
    }

    /**
     * FileUtil.copyAssetsFile lands the asset at files/<asset>, the out path every caller passes.
     */
    private static boolean copy(String asset, String outPath) {
        // Creates the parent folders of a nested asset, e.g. a/b.txt needs files/a.
        new File(context.getFilesDir(), asset).getParentFile().mkdirs();
        FileUtil.copyAssetsFile(context, asset);
        return new File(outPath).exists();
    }

    private static boolean decode(String asset, String outPath) {
        Utils.fileDecodeAndWrite(context, context.getAssets(), asset, outPath);
        return new File(outPath).exists();
    }

    private static void fromDir(final String assetDir, final String outDir, final boolean isDecode,
                                final CryptCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files = Utils.getAssetsFilesByPath(context, assetDir, new ArrayList<String>());
                // An empty folder reports FAILED without ever calling progress.
                boolean ok = !files.isEmpty();
                for (int i = 0; i < files.size(); i++) {
                    // Every listed path must start with assetDir: e.g. assetDir res, file
                    // res/img/a.png and outDir /x give /x/img/a.png.
                    String target = outDir + files.get(i).substring(assetDir.length());
                    // The non-short-circuit &= still processes every file after a failure, and a
                    // single failure makes the whole result FAILED.
                    ok &= isDecode ? decode(files.get(i), target) : copy(files.get(i), target);
                    // Integer percent after each file, e.g. 3 files give 33, 66, 100.
                    callBack.progress((i + 1) * 100 / files.size());
                }
                finish(ok, outDir, callBack);
            }
        }).start();
    }

    private static void finish(boolean ok, Object data, CryptCallBack callBack) {
        callBack.callback(ok ? SUCCESS : FAILED, data);
    }
}
