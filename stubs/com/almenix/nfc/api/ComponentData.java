/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * Describes one component placed on a page.
 */
package com.almenix.nfc.api;

public class ComponentData
{
	private final String componentName;

	/** @param componentName the fully qualified class name of the placed component */
	public ComponentData(String componentName)
	{
		this.componentName = componentName;
	}

	public String getComponentName()
	{
		return componentName;
	}
}
