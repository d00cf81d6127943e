/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A rectangle on the layout, in pixels.
 */
package com.almenix.nfc.api;

public class DRect
{
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public DRect(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft()
	{
		return left;
	}

	public int getTop()
	{
		return top;
	}

	public int getRight()
	{
		return right;
	}

	public int getBottom()
	{
		return bottom;
	}
}
