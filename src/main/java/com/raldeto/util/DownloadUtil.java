/*
 * Downloads game resources from the CDN into the local game directory, at most three at a time, on
 * a shared thread pool. batch works in rounds. Each round takes up to three paths from the advance
 * queue, submits a DownloadWorker for each with a shared CountDownLatch, and waits for all of them
 * before the next round. In normal mode the advance queue is refilled from the normal queue every
 * round, and advanceDownload can move a path forward while batch runs. Every change to the two
 * queues happens while holding the class lock.
 */
package com.raldeto.util;

import com.raldeto.king.YAPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class DownloadUtil {
    private static final int DOWNLOAD_THREAD_NUM = 3;

    /**
     * Number of successful downloads in the current batch; batch resets it, and must mode reports
     * it as progress.
     */
    private static int downloadCount = 0;
    /**
     * Set to the size of the list given to batch, so paths added later by advanceDownload do not
     * raise it.
     */
    public static int downloadTotalCount = 0;
    /**
     * Mode of the running batch, read by every worker; a new batch overwrites it.
     */
    private static boolean isMustDownload = false;

    private static ArrayList<String> normalDownloadList = new ArrayList<String>();
    private static ArrayList<String> advanceDownloadList = new ArrayList<String>();
    private static ExecutorService downloadExecutorService = ThreadUtil.buildDownloadBatchThreadPool(DOWNLOAD_THREAD_NUM);
    public static boolean download(String filePath) {
        boolean isDownloadSuccess = false;
        // CDN base plus "/" plus the trimmed relative path, before the index or manifest override
        // below.
        String fileDownloadPath = CommonUtil.getCdnUrl() + '/' + filePath.trim();
        String fileOutputPath;
        try{
            // The output folder is the text between the first and last slash, so the first path
            // segment is dropped: "res/img/a.png" gives start 4, end 7 and folder gamePath +
            // "/img".
            int startIndex = filePath.indexOf("/") + 1;
            int endIndex = filePath.lastIndexOf("/");
            // With no middle segment the file goes straight into the game root. Examples:
            // "res/a.png" (start 4, end 3) or "index.html" (start 0, end -1). index.html and
            // manifest.json are then fetched from the CDN root.
            if (startIndex >= endIndex) {
                fileOutputPath = CommonUtil.gamePath;
                if (filePath.contains("index.html")) {
                    fileDownloadPath = CommonUtil.getCdnUrl() + "/index.html";
                } else if (filePath.contains("manifest.json")) {
                    fileDownloadPath = CommonUtil.getCdnUrl() + "/manifest.json";
                }
            } else {
                fileOutputPath = CommonUtil.gamePath + "/" + filePath.substring(startIndex, endIndex);
            }

            // 是否开启cdn安全验证
            boolean isOpenAuth = CommonUtil.isOpenAuth();
            // Only URLs containing .png or .jpg are signed; other files are requested unsigned
            // even when auth is on.
            if (isOpenAuth && (fileDownloadPath.indexOf(".png") >= 0 || fileDownloadPath.indexOf(".jpg") >= 0) ) {
                fileDownloadPath = CloudUtil.getAuthUrl(fileDownloadPath);
            }

            HttpURLConnection con = (HttpURLConnection) new URL(fileDownloadPath).openConnection();
            con.setReadTimeout(30000);// set timeout value
            con.setConnectTimeout(30000);// set timeout value
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestMethod("GET");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();// get inputstream
                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    // The file name comes from the final URL, so the Cloudflare "?verify=" query
                    // added by signing has to be cut off.
                    String fileName = fileDownloadPath.substring(fileDownloadPath.lastIndexOf("/") + 1);
                    int index = fileName.indexOf("?verify");
                    if(index >= 0) {
                        fileName = fileName.substring(0, index);
                    }
                    File outputFile = new File(fileOutputPath, fileName);
                    // Refuses to write when the canonical target falls outside the game directory,
                    // for example when the relative path holds "..".
                    if (!isInsideGamePath(outputFile)) {
                        throw new IOException("Output path outside game directory: " + filePath);
                    }
                    File file = new File(fileOutputPath);
                    if(!file.exists()) {
                        file.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(outputFile);
                    byte[] buf = new byte[1024];
                    int ch;
                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                    }
                }

                // Success needs a 200 reply, a non-null stream and a finished write. Any other
                // reply or an exception returns false, and the result is logged either way.
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    isDownloadSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(String.format("download:%s:%s", fileDownloadPath, isDownloadSuccess + ""));
        return isDownloadSuccess;
    }

    private static boolean isInsideGamePath(File file) throws IOException {
        // Compares canonical paths, so ".." segments and links are resolved before the check.
        String base = new File(CommonUtil.gamePath).getCanonicalPath();
        // The trailing separator stops a sibling folder whose name merely begins with the game
        // folder's name from passing.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * The caller's list object itself becomes a queue and is emptied as downloads start. In normal
     * mode, paths already in the advance queue are removed from it first. Returns true even if
     * files failed or the wait was interrupted.
     */
    public static boolean batch(ArrayList downloadList, boolean isMustDownload) {
        downloadCount = 0;
        downloadTotalCount = downloadList.size();
        DownloadUtil.isMustDownload = isMustDownload;
        try {
            // The lists are changed only under the class lock, which advanceDownload also takes.
            synchronized (DownloadUtil.class) {
                if (isMustDownload) {
                    // Must mode replaces the advance queue outright, dropping any paths
                    // advanceDownload had put there.
                    advanceDownloadList = downloadList;
                } else {
                    normalDownloadList = downloadList;
                    normalDownloadList.removeAll(advanceDownloadList);
                    // Fills the advance queue up to three paths so the first round has work.
                    normalToAdvanceDownloadList();
                }
            }

            int size = advanceDownloadList.size();
            while (size > 0) {
                // Example: 7 queued paths in must mode run as rounds of 3, 3 and 1.
                int count = (size >= DOWNLOAD_THREAD_NUM) ? DOWNLOAD_THREAD_NUM : size;
                CountDownLatch latch = new CountDownLatch(count);
                synchronized (DownloadUtil.class) {
                    for(int i = 0; i < count; i++) {
                        String resPath = advanceDownloadList.remove(0);
                        Runnable task = new DownloadWorker(latch, resPath);
                        downloadExecutorService.submit(task);

                    }
                    // Size is re-read under the lock, so paths added by advanceDownload during
                    // this round are picked up in the next one.
                    size = advanceDownloadList.size();
                    if (!isMustDownload) {
                        normalToAdvanceDownloadList();
                        size = advanceDownloadList.size();
                    }
                }
                // Each worker counts down once whether it succeeds or fails, so this wait ends
                // when the whole round is done.
                latch.await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after an exception, so this event does not mean every file arrived.
        YAPlatform.trackEventExtra("download_finish");
        LogUtil.info("Download file is all done");
        return true;
    }

    private static void normalToAdvanceDownloadList() {

        // Moves only enough normal paths to bring the advance queue up to three. Example: 1 queued
        // and 5 normal moves 2, leaving 3 normal. Callers hold the class lock.
        int size = advanceDownloadList.size();

        if (size < DOWNLOAD_THREAD_NUM) {
            int addSize = DOWNLOAD_THREAD_NUM - size;

            int normalSize = normalDownloadList.size();
            if (normalSize > 0) {
                if (normalSize < addSize) {
                    addSize = normalSize;
                }
                for(int i = 0; i < addSize; i++) {
                    String resPath = normalDownloadList.remove(0);
                    advanceDownloadList.add(resPath);

                }
            }

        }
    }

    public static synchronized void advanceDownload(String downloadPath) {
        // A path still in the normal queue is moved, a path already in the advance queue is left
        // alone, and any other path is added, so this method never adds a duplicate.
        if (normalDownloadList.contains(downloadPath)) {
            normalDownloadList.remove(downloadPath);
            advanceDownloadList.add(downloadPath);
        } else {
            if (!advanceDownloadList.contains(downloadPath)) {
                advanceDownloadList.add(downloadPath);
            }
        }
        LogUtil.info("advanceDownload size:" + advanceDownloadList.size());
    }

    static class DownloadWorker implements Runnable{

        private CountDownLatch latch;

        private String resPath;

        DownloadWorker(CountDownLatch latch, String resPath){
            this.latch = latch;
            this.resPath = resPath;
        }

        @Override
        public void run(){
            // Runs on a pool thread; a failed file is only logged and is not retried.
            boolean isDownloadSuccess = download(resPath);
            if (isDownloadSuccess) {
                downloadSuccess();
            }
            // In must mode a success releases the latch in downloadSuccess instead.
            if (!isMustDownload || !isDownloadSuccess) {
                // Failures always count down here, so a failed file never stalls its round.
                latch.countDown();
            }
        }

        private void downloadSuccess() {
            // 多个下载线程共享计数，需在类级别加锁
            synchronized (DownloadUtil.class) {
                // The increment, the YAPlatform write and the progress update share one lock, so
                // concurrent workers report counts one at a time.
                downloadCount += 1;
                LogUtil.info("downloadCount:" + downloadCount + "/" + downloadTotalCount);
                YAPlatform.writeDownloadContent(resPath, isMustDownload);

                if (isMustDownload) {
                    YAPlatform.updateProgress(downloadCount);
                    // Released inside the lock after progress is written, so batch cannot start
                    // the next round before this file's progress is recorded.
                    latch.countDown();
                }
            }
        }
    }


}
