/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Constants the host shares with components.
 */
package com.almenix.nfc.api;

public interface FusionAttributes
{
	/** The page view, where components are placed. */
	int PAGE_VIEW_COMPONENT = 1;
}
