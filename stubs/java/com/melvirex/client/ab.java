/*
 * Stand-in for Adjust's tracking library (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Adjust").
 */
package com.melvirex.client;

/** The log levels. */
public enum ab
{
	VERBOSE,
	DEBUG,
	INFO,
	WARN,
	ERROR
}
