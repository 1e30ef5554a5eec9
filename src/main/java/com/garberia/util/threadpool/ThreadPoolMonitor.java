/*
 * While running is true, prints the pool's thread counts, task counts and shutdown and terminated
 * flags, then sleeps for intervalSeconds.
 */
package com.garberia.util.threadpool;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>
 * {@link #run()} 线程池检测器
 * <p>
 */
public final class ThreadPoolMonitor implements Runnable {
	private int intervalSeconds;
	private boolean running;
	private ThreadPoolExecutor pool;

	@Override
	public final void run() {
		while (running) {
			System.out
					.println(String
							.format("[线程池监视器：：] [线程池目前线程数：：%d 线程池预设理想线程数：：%d] 正在执行任务的线程:： %d, 已经接受过的任务数量：: %d, Task: %d, 线程池关闭：: %s, 线程池终止：: %s",
									pool.getPoolSize(),
									pool.getCorePoolSize(),
									pool.getActiveCount(),
									pool.getCompletedTaskCount(),
									pool.getTaskCount(), pool.isShutdown(),
									pool.isTerminated()));
			try {
				// Seconds are turned into milliseconds, so 5 gives 5000. An interrupt only cuts
				// the sleep short and is printed; the loop stops only when running is false.
				Thread.sleep(intervalSeconds * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
