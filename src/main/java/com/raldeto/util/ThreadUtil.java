/*
 * Fixed pool of threadNum threads; a threadNum below 1 throws IllegalArgumentException.
 */
package com.raldeto.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    public static ExecutorService buildDownloadBatchThreadPool(int threadNum) {
        return Executors.newFixedThreadPool(threadNum);
    }
}
