package com.obvalio;

/**
 * A window the engine may show once it has drawn.
 */
public interface Showable
{
	/**
	 * Answers whether the window has drawn, so the engine may show it now.
	 */
	boolean isReadyToShow();
}
