/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.mobileapptracker;

/** An event item with its revenue. */
public class MATEventItem
{
	final String item;
	double revenue;

	public MATEventItem(String item)
	{
		this.item = item;
	}

	public MATEventItem withRevenue(double revenue)
	{
		this.revenue = revenue;
		return this;
	}

	@Override
	public String toString()
	{
		return item + " " + revenue;
	}
}
