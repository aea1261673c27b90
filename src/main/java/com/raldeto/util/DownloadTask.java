/*
 * Runs the activity's startDownload on an AsyncTask background thread, using the resource list and
 * must-download flag given to the constructor. Execute parameters are ignored and the task always
 * returns null, so onPostExecute gets no result.
 */
package com.raldeto.util;

import android.os.AsyncTask;

import com.raldeto.king.MainActivity;

import java.util.ArrayList;

// 异步任务
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    // 声明共性属性
    private boolean isMustDownload;
    private MainActivity context;
    private ArrayList downloadResList;

    public DownloadTask(MainActivity context, ArrayList downloadResList, boolean isMustDownload) {
        this.context = context;
        this.downloadResList = downloadResList;
        this.isMustDownload = isMustDownload;
    }

    // 执行线程任务前的操作
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 执行线程耗时任务
    @Override
    protected Integer doInBackground(String... inputParams) {
        // Holds this background thread until startDownload returns.
        this.context.startDownload(this.downloadResList, this.isMustDownload);
        return null;
    }

}
