/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A picture drawn on a layout, keeping what is set on it. getCodeBase answers the folder of the
 * component being dropped, which the host sets with setCodeBase.
 */
package com.almenix.nfc.api;

public class DDrawPicture
{
	private static String codeBase = "";

	private String imageFile;
	private DRect position;
	private int stretch;
	private boolean actionEnabled = true;
	private String htmlBefore = "";
	private String htmlAfter = "";

	/** Sets the folder, ending in a separator, of the component the host is dropping. */
	public static void setCodeBase(String folder)
	{
		codeBase = folder;
	}

	public String getCodeBase()
	{
		return codeBase;
	}

	public void setImageFile(String path)
	{
		imageFile = path;
	}

	public String getImageFile()
	{
		return imageFile;
	}

	public void SetPositionRect(int left, int top, int right, int bottom)
	{
		position = new DRect(left, top, right, bottom);
	}

	public DRect getPositionRect()
	{
		return position;
	}

	/** @param stretch 1 to stretch the image over its rectangle */
	public void setStretch(int stretch)
	{
		this.stretch = stretch;
	}

	public int getStretch()
	{
		return stretch;
	}

	/** Enables or disables the picture's action tab in the inspector. */
	public void setActionEnabled(boolean enabled)
	{
		actionEnabled = enabled;
	}

	public boolean isActionEnabled()
	{
		return actionEnabled;
	}

	public void setHTMLBefore(String html)
	{
		htmlBefore = html;
	}

	public String getHTMLBefore()
	{
		return htmlBefore;
	}

	public void setHTMLAfter(String html)
	{
		htmlAfter = html;
	}

	public String getHTMLAfter()
	{
		return htmlAfter;
	}
}
