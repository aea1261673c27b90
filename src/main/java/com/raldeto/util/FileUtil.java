/*
 * Tracks which files of a hot update still need downloading, using small files in the app's
 * private storage, and copies bundled assets out to disk. The need, cur and must lists hold
 * entries like "version/path", each ending in seperator, and need and cur are cached in static
 * strings after their first read. writeNeedDownloadContent sets the need list, and
 * writeDownloadContent moves each finished entry into cur or must. clearDownloadedContent then
 * subtracts cur from need and empties cur. The native version sits in its own properties file.
 */
package com.raldeto.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FileUtil {

    public static final String FILE_NEEDDOWNLOAD_NAME = "gk_needDownload.conf";
    private static final String FILE_CURDOWNLOAD_NAME = "gk_curDownload.conf";
    private static final String FILE_MUSTDOWNLOAD_NAME = "gk_mustDownload.conf";
    private static final String FILE_VERSION_NAME = "gk_version.conf";
    private static final String FILE_PARAM_NAME = "param.conf";

    private static String needDownloadContent = null;
    private static String curDownloadContent = null;
    private static String mustDownloadContent = null;

    /**
     * Ends every entry in the three lists; split on it drops the trailing empty piece, so
     * "1/a;2/b;" gives two entries.
     */
    public static String seperator = ";";

    private Map<String,String> paramMap=null;
    /**
     * Writes the string as UTF-8 through Context.openFileOutput, so MODE_PRIVATE replaces the file
     * and MODE_APPEND adds to its end. Errors are printed and swallowed, so the caller can't tell
     * that nothing was written.
     */
    public static void writeFile(Context context, String fileName, String fileContent, int fileMode){
        try (FileOutputStream fileout = context.openFileOutput(fileName, fileMode);
             OutputStreamWriter outstream = new OutputStreamWriter(fileout, "UTF-8")) {
            outstream.write(fileContent);
            outstream.flush();
            fileout.flush();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param fileName
     * @return props
    */
    public static Map<String,String> readFile(Context context,String fileName){
        // Parses the file as Java properties and trims keys and values. When two keys are equal
        // only after trimming, the first one the Properties iteration yields is kept. Any failure,
        // such as a missing file, is logged and gives an empty map.
        Map<String , String> tempMap =new HashMap<>();
        try (InputStreamReader reader = new InputStreamReader(context.openFileInput(fileName), "UTF-8")) {
            Properties p = new Properties();
            p.load(reader);
            Set<Map.Entry<Object,Object>> entrySet = p.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                String key=entry.getKey().toString().trim();
                String value=entry.getValue().toString().trim();
                if(!tempMap.containsKey(key)){
                    tempMap.put(key,value);
                }
            }

        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
        return tempMap;
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset. A missing
     * or unreadable file is logged and gives the bytes read so far, usually an empty string, which
     * callers treat as an empty list.
     */
    public static String readFileContent(Context context, String fileName){
        // The bytes are decoded once, so a character split across two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int length;
        byte[] buffer = new byte[1024];
        try {
            FileInputStream input = context.openFileInput(fileName);
            length = input.read(buffer);
            while(length > 0) {
                bytes.write(buffer, 0, length);
                length = input.read(buffer);
            }
            input.close();
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
        return bytes.toString();
    }

    /**
     * Copies an asset folder tree into desDir. A name containing a dot is copied as a file and
     * replaces any existing target, and a name without one is copied by recursion as a folder. For
     * example, with assetDir "" and desDir "/d/", entry "img" recurses as ("img", "/d/img/"),
     * whose "a.png" lands at "/d/img/a.png". If the listing fails, nothing is copied.
     */
    public static void copyAssets(Context context, String assetDir, String desDir) {
        String[] files;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File desDirPath = new File(desDir);
        // A folder that can't be made is not handled here; each file's open then fails, is
        // printed, and the loop moves on to the next entry.
        if (!desDirPath.exists()&&!desDirPath.mkdirs()){
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                if (fileName.contains(".")) {
                    File outFile = new File(desDirPath, fileName);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in;
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }
                    OutputStream out = new FileOutputStream(outFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } else {
                    if (assetDir.length() == 0) {
                        copyAssets(context, fileName, desDir + fileName + "/");
                    } else {
                        copyAssets(context, assetDir + "/" + fileName, desDir + "/" + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Copies one asset to the same relative name under getFilesDir, replacing any old copy; its
     * parent folders must already exist. Errors are printed, and both streams are closed in
     * finally.
     */
    public static void copyAssetsFile(Context context, String assetFile) {
        File outFile = new File(context.getFilesDir().getPath(), assetFile);
        if (outFile.exists()) {
            outFile.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetFile);
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null)out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rereads the must file on every call, unlike the cur and need getters, which read their file
     * only while their cache is null.
     */
    public static String getMustDownloadContent(Context context) {
        mustDownloadContent = readFileContent(context, FILE_MUSTDOWNLOAD_NAME);
        return mustDownloadContent;
    }

    public static String getCurDownloadContent(Context context) {
        if (curDownloadContent == null) {
            curDownloadContent = readFileContent(context, FILE_CURDOWNLOAD_NAME);
        }
        return curDownloadContent;
    }

    public static String getNeedDownloadContent(Context context) {
        if (needDownloadContent == null) {
            needDownloadContent = readFileContent(context, FILE_NEEDDOWNLOAD_NAME);
        }
        return needDownloadContent;
    }

    /**
     * Returns -1 when the version file or its nativeVersion key is absent; a value that isn't an
     * integer makes parseInt throw NumberFormatException to the caller.
     */
    public static int getNativeVersion(Context context) {
        Map<String, String> props = readFile(context, FILE_VERSION_NAME);
        String nativeVersion = props.get("nativeVersion");

        if (nativeVersion == null) {
            return -1;
        } else {
            return Integer.parseInt(nativeVersion);
        }
    }

    /**
     * Replaces the whole file with one properties line, e.g. "nativeVersion=7", which
     * getNativeVersion reads back as 7.
     */
    public static void writeNativeVersion(Context context, int nativeVersion) {
        String versionContent = "nativeVersion=" + nativeVersion;
        writeFile(context, FILE_VERSION_NAME, versionContent, Context.MODE_PRIVATE);
        LogUtil.info("versionContent: " + versionContent);
    }

    /**
     * Records one finished download: "5/img/a.png" appends "5/img/a.png;" to cur, or to must when
     * isMustDownload is true, and removes every "5/img/a.png;" from the cached need string. Only
     * the cache changes, and the need file keeps the entry until clearDownloadedContent rewrites
     * it. The cache must already hold a value from getNeedDownloadContent or
     * writeNeedDownloadContent.
     */
    public static synchronized void writeDownloadContent(Context context, String fileDownloadPath, boolean isMustDownload) {
        String fileName = FILE_CURDOWNLOAD_NAME;

        if (isMustDownload) {
            fileName = FILE_MUSTDOWNLOAD_NAME;
        }

        writeFile(context, fileName, fileDownloadPath + seperator, Context.MODE_APPEND);

        needDownloadContent = needDownloadContent.replace(fileDownloadPath + seperator, "");
    }

    /**
     * Overwrites the need file and sets the cache to the same string, so later
     * getNeedDownloadContent calls see it without reading the file.
     */
    public static void writeNeedDownloadContent(Context context, String newDownloadUrl) {
        String fileName = FILE_NEEDDOWNLOAD_NAME;

        writeFile(context, fileName, newDownloadUrl, Context.MODE_PRIVATE);

        needDownloadContent = newDownloadUrl;
    }

    public static void clearMustDownloadContent(Context context) {
        writeFile(context, FILE_MUSTDOWNLOAD_NAME, "", Context.MODE_PRIVATE);
    }

    public static void clearCurDownloadContent(Context context) {
        writeFile(context, FILE_CURDOWNLOAD_NAME, "", Context.MODE_PRIVATE);
    }

    /**
     * Removes entries that are already downloaded from the need list, then empties the cur file.
     * For example, need "1/a;2/b;" with cur "2/b;" leaves need "1/a;", keeping the trailing
     * separator that writeDownloadContent removes with each entry. If either list is empty,
     * nothing is changed, not even the cur file.
     */
    public static void clearDownloadedContent(Context context) {
        String needDownloadContent = getNeedDownloadContent(context);
        String curDownloadContent = getCurDownloadContent(context);

        if (needDownloadContent.equals("") || curDownloadContent.equals("")) return;

        // The lists are copied into ArrayLists because the fixed-size lists from Arrays.asList
        // reject removeAll.
        List<String> curDownloadFiles = Arrays.asList(curDownloadContent.split(FileUtil.seperator));
        ArrayList<String> curList = new ArrayList<>(curDownloadFiles);
        List<String> needDownloadFiles = Arrays.asList(needDownloadContent.split(FileUtil.seperator));
        ArrayList<String> needList = new ArrayList<>(needDownloadFiles);

        // removeAll drops every need entry equal to any cur entry, duplicates included.
        needList.removeAll(curList);
        String newDownloadUrl = TextUtils.join(seperator, needList);
        // The separator is added back only when something remains, so a fully downloaded need list
        // is stored as an empty string.
        if (!newDownloadUrl.equals("")) newDownloadUrl += seperator;
        FileUtil.needDownloadContent = newDownloadUrl;

        FileUtil.writeNeedDownloadContent(context, newDownloadUrl);

        clearCurDownloadContent(context);
    }
}
