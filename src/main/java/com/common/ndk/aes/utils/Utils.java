/*
 * Helpers that walk the app's bundled assets and the local file system, read whole files into byte
 * arrays, and write bytes out. Asset walks either ask AssetManager whether a path has children or
 * treat any path without a dot as a folder. decodeAssetsFilesAndWrite uses the dot rule and hands
 * each file to fileDecodeAndWrite, which streams it through NativeAes.crypt in 1024-byte reads and
 * mirrors the asset path under a target folder. The reading helpers return null on an IOException
 * instead of throwing, and the writer reports failure through its boolean result; no state is kept
 * between calls.
 */
package com.common.ndk.aes.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.common.ndk.aes.NativeAes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * 获取assets文件夹下所有文件
     */
    public static List<String> getAssetsFilesByPath2(Context context, String path) {
        // A fresh list is made on each call and the results of subfolders are merged into it, so
        // the caller gets one flat list, such as [web/css/a.css, web/index.html] for path web.
        List<String> allFile = new ArrayList<String>();

        AssetManager assets = context.getAssets();
        try {
            // 获取assets中当前路径下的所有文件(及文件夹)
            String[] listFiles = assets.list(path);

            // 遍历文件(及文件夹), 并判断文件(及文件夹)是否可以继续遍历
            if (listFiles != null && listFiles.length > 0) {
                for (String fileName : listFiles) {

                    // Paths are joined with a slash, so a path that already ends in a slash
                    // produces names with a double slash.
                    String filePath = path + "/" + fileName;

                    // 判断当前路径是否可以继续遍历
                    String[] subFiles = assets.list(filePath);
                    // 可以继续遍历, 即当前filePath是文件夹
                    if (subFiles != null && subFiles.length > 0) {
                        // A path counts as a folder only when list returns entries for it, so an
                        // empty folder ends up in the result as if it were a file.
                        allFile.addAll(getAssetsFilesByPath2(context,filePath));
                    } else {
                        // 否则为文件
                        allFile.add(filePath);
                    }
                }
            }
        } catch (IOException e) {
            // On an IOException the walk stops at this level, and the entries gathered so far are
            // still returned.
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: "+e.getMessage());
        }

        return allFile;
    }

    /**
     * 获取assets文件夹下所有文件
     *
     */
    public static List<String> getAssetsFilesByPath(Context context,String path, List<String> allFile) {

        // Appends into the caller's list instead of building new ones, so one list object collects
        // the whole tree and is also the return value.
        AssetManager assets = context.getAssets();
        try {
            // 获取assets中当前路径下的所有文件(及文件夹)
            String[] listFiles = assets.list(path);

            // 遍历文件(及文件夹), 并判断文件(及文件夹)是否可以继续遍历
            if (listFiles != null && listFiles.length > 0) {
                for (String fileName : listFiles) {

                    String filePath = path + "/" + fileName;

                    // 判断当前路径是否可以继续遍历
                    String[] subFiles = assets.list(filePath);

                    // 可以继续遍历, 即当前filePath是文件夹
                    if (subFiles != null && subFiles.length > 0) {
                        getAssetsFilesByPath(context,filePath, allFile);
                    } else {
                        // 否则为文件
                        allFile.add(filePath);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: "+e.getMessage());
        }

        return allFile;
    }

    /**
     * Same walk without the second list call per entry: any path without a dot is recursed into as
     * a folder and any path with one is added as a file. The test looks at the whole path, so a
     * dot in path itself, as in v1.2, makes every child count as a file.
     */
    public static List<String> getFilesFromAssetsDir(AssetManager assets, String path, List<String> allFile) {
        try {
            String[] listFiles = assets.list(path);
            if (listFiles != null && listFiles.length > 0) {
                for (String fileName : listFiles) {
                    String filePath = path + "/" + fileName;
                    if (!filePath.contains(".")) {
                        getFilesFromAssetsDir(assets, filePath, allFile);
                    } else {
                        allFile.add(filePath);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: " + e.getMessage());
        }

        return allFile;
    }

    /**
     * 将assets文件夹下所有文件进行decode并且写入指定文件夹下
     *
     * @param path 文件夹名称
     * @param toPath  解密文件要写入的文件夹路径
     */
    public static void decodeAssetsFilesAndWrite(Context context, String path, String toPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] listFiles = assets.list(path);

            // 遍历文件(及文件夹)(并判断文件(及文件夹)是否可以继续遍历)
            if (listFiles != null && listFiles.length > 0) {
                for (String fileName : listFiles) {
                    String filePath = path + "/" + fileName;
                    // 如果当前字段不包含.则认为是一个文件夹
                    if (!filePath.contains(".")) {
                        decodeAssetsFilesAndWrite(context, filePath ,toPath);
                    } else {
                        // The target mirrors the asset path: cfg/a.json under toPath /data/out is
                        // written to /data/out/cfg/a.json. toPath stays fixed through the
                        // recursion because filePath already carries the folder prefix.
                        fileDecodeAndWrite(context, assets, filePath, toPath+"/"+filePath);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("decodeAssetsFilesAndWrite: "+e.getMessage());
        }
    }

    /**
     * 截取byte[]数组的前readLen个字节
     */
    private static byte[] firstBytes(byte[] bytes, int readLen) {
        // Trims the reused buffer so only bytes from the last read are passed on; a final 300-byte
        // read gives a 300-byte array, not 1024. readLen above bytes.length throws
        // ArrayIndexOutOfBoundsException.
        byte[] newByteArray = new byte[readLen];
        for (int i = 0; i < newByteArray.length; i++) {
            newByteArray[i] = bytes[i];

        }
        return newByteArray;
    }

    /**
     * 将文件读取出来进行解密, 之后写到指定路径下
     */
    public static void fileDecodeAndWrite(Context context,
                                          AssetManager assets, String fromPath, String toPath) {
        InputStream inputStream = null;
        FileOutputStream fos = null;


        File file = new File(toPath);
        // The parent folder is the absolute path up to the last slash. A failed mkdirs is only
        // logged; the FileOutputStream below then fails and its exception is caught.
        int lastSlash = file.getAbsolutePath().lastIndexOf("/");
        String parentPath = file.getAbsolutePath().substring(0, lastSlash);
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            boolean created = parentDir.mkdirs();
            if (!created) {
                CommonLog.logError("create dir fail: "+parentDir.getAbsolutePath());
            }
        }

        try {
            inputStream = assets.open(fromPath);
            fos = new FileOutputStream(toPath);
            //读写文件
            byte[] bs = new byte[1024];
            int readLen = 0;
            // read returns -1 at end of stream, which ends the loop. Each chunk is passed to
            // NativeAes.crypt on its own with argument 1, so the written file is the concatenation
            // of per-chunk results.
            while ((readLen = inputStream.read(bs)) > 0) {
                byte[] crypt = NativeAes.crypt(firstBytes(bs, readLen), 1);
                //write
                fos.write(crypt);
            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("fileDecodeAndWrite: "+e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取路径下的所有文件
     */
    public static List<String> getFilesByPath(Context context, String rootPath) {
        // Recurses into folders and collects absolute paths of regular files. A rootPath naming a
        // file is returned as given, a missing one gives an empty list, and a folder whose
        // listFiles returns null is skipped.
        List<String> list = new ArrayList<String>();
        File file = new File(rootPath);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        List<String> filesByPath = getFilesByPath(context, child.getAbsolutePath());
                        if (filesByPath != null && filesByPath.size() > 0) {
                            list.addAll(filesByPath);
                        }
                    } else {
                        list.add(child.getAbsolutePath());
                    }
                }
            }
        } else {
            if (file.exists()) {
                list.add(rootPath);
            }
        }
        return list;
    }

    /**
     * 获取assets文件夹下文件byte数组
     */
    public static byte[] getAssetsFileFdByte(Context context, String fileName) {
        CommonLog.logDebug("getFileByte-fileName: " + fileName);
        AssetManager assets = context.getAssets();
        byte[] bs = null;
        // openFd works only for assets stored uncompressed in the package; for others it throws
        // FileNotFoundException, an IOException, so the method returns null. The buffer is sized
        // from available() and filled by a single read.
        try (FileInputStream inputStream = assets.openFd(fileName).createInputStream()) {
            int available = inputStream.available();
            CommonLog.logDebug("getAssetsFileFdByte: " + available);
            bs = new byte[available];
            inputStream.read(bs);
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFileFdByte ioException: " + e.getMessage());
            bs = null;
        }
        return bs;
    }

    /**
     * 获取assets文件夹下文件byte数组
     */
    public static byte[] getAssetsFileByte(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        byte[] bs = null;
        // Same as getAssetsFileFdByte, but open also accepts compressed assets.
        try (InputStream inputStream = assets.open(fileName)) {
            int available = inputStream.available();
            bs = new byte[available];
            inputStream.read(bs);
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFileByteioException: " + e.getMessage());
            bs = null;
        }
        return bs;
    }

    /**
     * 获取路径下文件byte数组
     */
    public static byte[] getSdFileContent(Context context, String fileName) {
        CommonLog.logDebug("getSdFileContent-fileName: " + fileName);
        byte[] bs = null;
        // fileName is a file system path, not an asset name; a missing file or a read error gives
        // null.
        try (FileInputStream fis = new FileInputStream(fileName)) {
            int available = fis.available();
            CommonLog.logDebug("getSdFileContent: " + available);
            bs = new byte[available];
            fis.read(bs);
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getSdFileContent ioException: " + e.getMessage());
            bs = null;
        }
        return bs;
    }

    /**
     * 外部存储已挂载时写入文件
     * @param path 文件路径(包括文件名)
     * @param data 即将写入的数据
     * @return 写入是否成功
     */
    public static boolean writeContent2File(String path,byte[] data){
        // Writes only when external storage reports MEDIA_MOUNTED; otherwise it returns false
        // without touching the file, even when path lies on internal storage.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file = new File(path);
            int lastSlash = file.getAbsolutePath().lastIndexOf("/");
            String parentPath = file.getAbsolutePath().substring(0, lastSlash);
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                boolean created = parentDir.mkdirs();
                if (!created) {
                    CommonLog.logError("create dir fail: "+parentDir.getAbsolutePath());
                }
            }
            // Existing content at path is replaced, not appended. An IOException while closing is
            // also caught, so true means both the write and the close finished.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonLog.logError("saveSettingFile: "+e.getMessage());
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                CommonLog.logError("saveSettingFile2: "+e.getMessage());
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
