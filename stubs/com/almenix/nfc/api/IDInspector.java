/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * The host's property inspector, handed to a component's PropertyListener.
 */
package com.almenix.nfc.api;

public interface IDInspector
{
	/** Tells the inspector that a row changed; -1 means any row. */
	void OnPropertyChanged(int propIndex);
}
