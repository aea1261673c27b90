/*
 * Checks the server for newer web resources and starts downloading them. checkUpdate fetches a
 * version JSON on a new thread, and its callback sorts each file newer than nativeVersion into one
 * of two groups. Core files form a must batch, which goes straight to updateResList. All other
 * files join the need list together with entries left from earlier runs, and that list is stored
 * through FileUtil and then pruned of files already recorded as downloaded. updateResList keeps
 * one DownloadTask in the static field, cancelling the old one before starting another.
 */
package com.raldeto.util;

import com.raldeto.king.MainActivity;
import com.raldeto.king.YAPlatform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {

    private static DownloadTask downloadTask = null;


    public static void checkUpdate(MainActivity context, int nativeVersion, int version) {
        LogUtil.info(String.format("checkUpdate: nativeVersion=%d version=%d", nativeVersion, version));

        ArrayList<String> mustDownloadResList = new ArrayList<>();

        requestVersionData(version, new HttpUtil.HttpListener() {

            @Override
            public void onListener(String jsonData) {
                try {  YAPlatform.trackEventExtra("reqVersionData_success");
                    JSONObject dataJson = new JSONObject(jsonData);
                    Iterator<String> keys = dataJson.keys();

                    String needDownloadContent = FileUtil.getNeedDownloadContent(context);//上次未下载完成的内容
                    String mustDownloadContent = FileUtil.getMustDownloadContent(context);
                    String[] needDownloadFiles = needDownloadContent.split(FileUtil.seperator);

                    Map<String, String> versionMap = new LinkedHashMap<>();

                    // Leftover need entries go into the map first, keyed by file name, so a newer
                    // server version below overwrites the value but keeps the entry's original
                    // place in the LinkedHashMap. For example, leftover "3/a.png;" and server
                    // a.png=5 with native 4 become "5/a.png;".
                    for (int i = 0; i < needDownloadFiles.length; i++) {
                        String fileContent = needDownloadFiles[i];

                        if (fileContent.equals("")) continue;

                        // Only the first slash splits the entry, so "5/resource/a.png" gives
                        // version "5" and file "resource/a.png".
                        int index = fileContent.indexOf("/");
                        String serverVersion = fileContent.substring(0, index);
                        String filename = fileContent.substring(index + 1, fileContent.length());

                        versionMap.put(filename, serverVersion);
                    }

                    while (keys.hasNext()) {
                        String filename = keys.next();//文件名
                        int serverVersion = dataJson.getInt(filename);//服务器版本号
                        boolean isMustDownload = false;

                        // A key like "/img/a.png" is stored as "resource/img/a.png", which also
                        // lets the prefix check below match it.
                        if (filename.startsWith("/")) filename = "resource" + filename;

                        // Files at or below the native version are skipped entirely.
                        if (serverVersion > nativeVersion) {

                            String[] filterFiles = new String[]{"index.html", "manifest.json", "resource/default.res.json",
                                    "resource/default.thm.json", "js/zip.min.js", "resource/zip"};


                            // Matching is by prefix, so "resource/zip" also covers any path
                            // beginning with it.
                            for (int i = 0; i < filterFiles.length; i++) {
                                if (filename.startsWith(filterFiles[i])) {
                                    isMustDownload = true;
                                    break;
                                }
                            }

                            String filePath = String.format("%d/%s", serverVersion, filename);

                            // Must files never enter the need list. One is queued only when its
                            // "version/path" text is not already in the must file.
                            if (!isMustDownload) {
                                versionMap.put(filename, serverVersion + "");
                            } else if (mustDownloadContent.indexOf(filePath) < 0) {
                                mustDownloadResList.add(filePath);
                            }
                        }
                    }

                    String newDownloadUrl = "";
                    for (Map.Entry<String, String> entry : versionMap.entrySet()) {
                        String url = entry.getValue() + "/" + entry.getKey() + FileUtil.seperator;

                        newDownloadUrl = newDownloadUrl + url;
                    }

                    // The must batch goes to updateResList first, even when empty; then the need
                    // list is stored and reduced by the cur file.
                    updateResList(context, mustDownloadResList, true);
                    FileUtil.writeNeedDownloadContent(context, newDownloadUrl);
                    FileUtil.clearDownloadedContent(context);

                } catch (JSONException e) {
                    LogUtil.info(e.getMessage());
                }
            }
            
            // A failed request is ignored, so no list is written and no task starts.
            @Override
            public void onFailed(String errorinfo) {
            
            }
            
        });
    }

    public static void updateResList(MainActivity context, ArrayList downList, boolean isMustDownload) {
        LogUtil.info("updateResListCount:" + downList.size());

        YAPlatform.trackEventExtra("updateResList");

        //执行更新
        if (downList.size() > 0 || isMustDownload) {
            // Only one task runs at a time. A new non-empty list, or a must list even when empty,
            // cancels the running task. An empty must batch goes straight on to start the game.
            if (downloadTask != null) {
                LogUtil.info("downloadTask not null: ");
                downloadTask.cancel(true);
                downloadTask = null;
            }

            downloadTask = new DownloadTask(context, downList, isMustDownload);
            downloadTask.execute();
        }
    }

    private static void requestVersionData(int version, HttpUtil.HttpListener listener) {
        YAPlatform.trackEventExtra("reqVersionData");

        new Thread(new Runnable() {
            public void run() {
                // Version 12, for example, asks for <cdn>/12/12.json; the request runs on its own
                // thread, off the caller's.
                String url = String.format("%s/%d/%d.json", CommonUtil.getCdnUrl(), version, version);
                LogUtil.info("version url:" + url);
                HttpUtil.reqHttp(url, listener);
            }
        }).start();
    }

}
