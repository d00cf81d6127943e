/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A page layout: keeps the objects added to it and the HTML written between its head tags.
 */
package com.almenix.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class DLayout
{
	private final List<DDrawPicture> objects = new ArrayList<DDrawPicture>();
	private String headHTML = "";

	public void AddObject(DDrawPicture picture)
	{
		objects.add(picture);
	}

	public List<DDrawPicture> getObjects()
	{
		return objects;
	}

	public void setBetweenHeadTagsHTML(String html)
	{
		headHTML = html;
	}

	public String getBetweenHeadTagsHTML()
	{
		return headHTML;
	}
}
