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
 * outDir/<path below assetDir>, with progress reported as they go.
 */
public class CryptInterface {

    public static final int SUCCESS = 10;
    public static final int FAILED = 11;

    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static void copyAssetsFile(String asset, String outPath, CryptCallBack callBack) {
        File copied = new File(context.getFilesDir(), asset);
        FileUtil.copyAssetsFile(context, asset);
        if (!copied.getPath().equals(outPath)) {
            copied.renameTo(new File(outPath));
        }
        finish(new File(outPath).exists(), outPath, callBack);
    }

    public static void decodeAssetsFile(String asset, String outPath, CryptCallBack callBack) {
        Utils.fileDecodeAndWrite(context, context.getAssets(), asset, outPath);
        finish(new File(outPath).exists(), outPath, callBack);
    }

    public static void copyAssetsFilesFromDir(final String assetDir, final String outDir, final CryptCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files = Utils.getAssetsFilesByPath(context, assetDir, new ArrayList<String>());
                FileUtil.copyAssets(context, assetDir, outDir);
                callBack.progress(100);
                finish(allLanded(files, assetDir, outDir), outDir, callBack);
            }
        }).start();
    }

    public static void decodeAssetsFilesFromDir(final String assetDir, final String outDir, final CryptCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files = Utils.getAssetsFilesByPath(context, assetDir, new ArrayList<String>());
                for (int i = 0; i < files.size(); i++) {
                    Utils.fileDecodeAndWrite(context, context.getAssets(), files.get(i), target(files.get(i), assetDir, outDir));
                    callBack.progress((i + 1) * 100 / files.size());
                }
                finish(allLanded(files, assetDir, outDir), outDir, callBack);
            }
        }).start();
    }

    private static String target(String assetFile, String assetDir, String outDir) {
        return outDir + assetFile.substring(assetDir.length());
    }

    private static boolean allLanded(List<String> files, String assetDir, String outDir) {
        for (String file : files) {
            if (!new File(target(file, assetDir, outDir)).exists()) {
                return false;
            }
        }
        return !files.isEmpty();
    }

    private static void finish(boolean ok, Object data, CryptCallBack callBack) {
        callBack.callback(ok ? SUCCESS : FAILED, data);
    }
}
