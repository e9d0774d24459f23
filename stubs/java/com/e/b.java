/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.e;

import java.util.List;

/** An event with its items. */
public class b
{
	final String name;
	List<c> items;

	public b(String name)
	{
		this.name = name;
	}

	public b a(List<c> items)
	{
		this.items = items;
		return this;
	}

	@Override
	public String toString()
	{
		return name + " " + items;
	}
}
