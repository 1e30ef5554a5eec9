/*
 * Creates a thread for the given Runnable, starts it and returns it, so the caller can join or
 * interrupt it.
 */
package com.garberia.util;

/**
 * 线程工具类
 *
 */
public final class ThreadUtil {

    /**
     * 启动一个新线程
     */
    public static Thread startThread(Runnable code) {
        Thread thread = new Thread(code);
        thread.start();
        return thread;
    }
}
