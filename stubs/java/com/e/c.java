/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.e;

/** An event item with its revenue. */
public class c
{
	final String item;
	double revenue;

	public c(String item)
	{
		this.item = item;
	}

	public c a(double revenue)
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
