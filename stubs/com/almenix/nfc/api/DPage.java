/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Every DPage reaches the host's current page: its file extension and the components placed
 * on it. The host opens a page and places components with the static members.
 */
package com.almenix.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class DPage
{
	private static String extension = "html";
	static final List<ComponentData> placed = new ArrayList<ComponentData>();

	/** Makes a new, empty page with the given extension the current page. */
	public static void open(String pageExtension)
	{
		extension = pageExtension;
		placed.clear();
	}

	/** Counts a component as placed on the current page. */
	public static void place(ComponentData component)
	{
		placed.add(component);
	}

	public String getExtension()
	{
		return extension;
	}

	public void setExtension(String pageExtension)
	{
		extension = pageExtension;
	}
}
