package com.obvalio;

/**
 * Resource ids the activities use both for a drawable and for the view that shows it.
 */
final class AppResourceIds
{
	/**
	 * One value for both uses: the view that shows the logo takes the drawable's id.
	 */
	static final int logo = R.drawable.logo;
}
