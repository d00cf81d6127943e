/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A growing list of strings that a component fills and the host reads back.
 */
package com.almenix.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class CStringArray
{
	private final List<String> items = new ArrayList<String>();

	/** Appends one string. */
	public void Set(String item)
	{
		items.add(item);
	}

	public int getSize()
	{
		return items.size();
	}

	public String get(int index)
	{
		return items.get(index);
	}
}
