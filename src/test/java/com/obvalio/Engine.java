package com.obvalio;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What reached the engine stand-in (tag "Engine") and other stand-ins, read from Robolectric's log.
 */
public final class Engine
{
	/**
	 * Messages logged under the tag, in the order they were logged.
	 */
	static List<String> calls(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static List<String> calls()
	{
		return calls("Engine");
	}

	/** Runs the main looper until done, for work on other threads. */
	public static void await(BooleanSupplier done) throws InterruptedException
	{
		// Bounded at 500 rounds of 10 ms, about 5 s; each round idles the main looper so that work
		// posted from other threads runs.
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Fails the test when the condition never held within that bound.
		assertTrue(done.getAsBoolean());
	}

	static void await(String call) throws InterruptedException
	{
		await(() -> calls().contains(call));
	}
}
