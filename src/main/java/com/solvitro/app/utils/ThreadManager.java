/*
 * Keeps one lazily created fixed pool of 3 threads shared by the whole app. execute sends tasks to
 * that pool, and cancelTask shuts it down and clears the field so the next call builds a fresh
 * pool.
 */
package com.solvitro.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadManager {
    /**
     * Created and cleared only inside the class-synchronized methods getThreadPool and cancelTask.
     */
    private static ThreadPoolExecutor mThreadPool;

    /**
     * 获取线程池
     */
    public static synchronized ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {

            //创建线程池
            int threadCount = 3;//固定线程数

            mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);

        }
        return mThreadPool;
    }

    /**
     * 执行任务
     */
    public static void execute(Runnable mRunnable) {
        // Null tasks are dropped silently.
        if(mRunnable != null){
            getThreadPool().execute(mRunnable);
        }
    }

    /**
     * 取消线程池的所有任务
     */
    public static synchronized void cancelTask() {
        if (mThreadPool != null) {
            // shutdownNow interrupts running tasks and discards queued ones.
            mThreadPool.shutdownNow();
            mThreadPool = null;
        }
    }
}
