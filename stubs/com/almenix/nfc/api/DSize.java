/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A width and a height in pixels.
 */
package com.almenix.nfc.api;

public class DSize
{
	private final int width;
	private final int height;

	public DSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
