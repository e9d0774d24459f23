/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.mobileapptracker;

import java.util.List;

/** An event with its items. */
public class MATEvent
{
	final String name;
	List<MATEventItem> items;

	public MATEvent(String name)
	{
		this.name = name;
	}

	public MATEvent withEventItems(List<MATEventItem> items)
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
