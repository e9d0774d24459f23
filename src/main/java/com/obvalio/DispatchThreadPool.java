/*
 * Thread pool sized from the CPU count whose threads all run at a fixed priority; when the pool is
 * saturated, the submitting thread runs the task itself.
 */
package com.obvalio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DispatchThreadPool extends ThreadPoolExecutor
{
	private final static int cpuCount = Runtime.getRuntime().availableProcessors();
	private final static int corePoolSize = cpuCount + 1;
	private final static int maximumPoolSize = 2 * cpuCount + 1;
	private final static RejectedExecutionHandler rejectionHandler = new ThreadPoolExecutor.CallerRunsPolicy();

	public DispatchThreadPool(int priority)
	{
		// With 4 CPUs there are 5 core and 9 maximum threads. Threads beyond the core start only
		// after 128 tasks are queued, and idle ones above the core exit after 1 second.
		super(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new PriorityThreadFactory(priority), rejectionHandler);
	}	
}
