/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Shows messages to the user; the stand-in prints them to stderr.
 */
package com.almenix.nfc.api;

public class DMessageBox
{
	public void Warning(String text)
	{
		System.err.println("Warning: " + text);
	}
}
