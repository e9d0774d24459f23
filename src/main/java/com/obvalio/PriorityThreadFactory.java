/*
 * Creates threads named "KDDispatchQueue" at the priority given to the constructor, which must lie
 * within Thread's valid priority range.
 */
package com.obvalio;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory
{
	final int priority;
	PriorityThreadFactory(int priority)
	{
		this.priority = priority;
	}

	public Thread newThread(Runnable r)
	{
		Thread result = new Thread(r, "KDDispatchQueue");
		result.setPriority(priority); 
		return result;
	}
}
