/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * The base class of every page component.
 */
package com.almenix.nfc.api;

import java.io.Serializable;

public class ComponentApp implements Serializable
{
	/** Called when the user pastes the component; true lets the paste go on. */
	public boolean onPaste()
	{
		return true;
	}
}
