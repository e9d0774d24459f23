/*
 * Stand-in for Adjust's tracking library (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Adjust").
 */
package com.melvirex.client;

/** An event to track, with its revenue. */
public class n
{
	final String token;
	double amount;
	String currency;

	public n(String token)
	{
		this.token = token;
	}

	public void a(double amount, String currency)
	{
		this.amount = amount;
		this.currency = currency;
	}

	@Override
	public String toString()
	{
		return token + " " + amount + " " + currency;
	}
}
