/*
 * Static settings for a ThreadPoolExecutor: 2 core threads, at most 10, a keep-alive of 10, plus a
 * slot for a monitor.
 */
package com.garberia.util.threadpool;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>
 *  线程池
 * <p>
 */
public final class ThreadPoolManager {

	private static ThreadPoolExecutor pool = null;
	// first core size
	private static int coreSize = 2;
	// max core size
	private static int maxSize = 10;

	private static long keepAliveTime = 10;

	private static ThreadPoolMonitor monitor = null;


}
