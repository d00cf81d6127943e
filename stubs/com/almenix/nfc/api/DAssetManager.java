/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Turns the id of a page of the site into that page's location.
 */
package com.almenix.nfc.api;

import java.util.HashMap;
import java.util.Map;

public class DAssetManager
{
	private final Map<Integer, String> locations;

	/** @param locations each page id with its location */
	public DAssetManager(Map<Integer, String> locations)
	{
		this.locations = new HashMap<Integer, String>(locations);
	}

	/**
	 * @param id		the page id
	 * @param context	the publish context; the stand-in publishes every context alike
	 * @param relative	1 for a location relative to the page being published
	 * @return the page's location, or null for an id the site does not hold
	 */
	public String GetAssetLocation(int id, int context, int relative)
	{
		return locations.get(id);
	}
}
