/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Answers which components are placed on the host's current page.
 */
package com.almenix.nfc.api;

public class ComponentInfo
{
	/**
	 * @param view	the view asked about; the stand-in has only the page view
	 * @param node	the node the host fills while it walks the page
	 * @return the components placed on the current page
	 */
	public ComponentData[] getPlacedComponents(int view, DNode node)
	{
		return DPage.placed.toArray(new ComponentData[0]);
	}
}
