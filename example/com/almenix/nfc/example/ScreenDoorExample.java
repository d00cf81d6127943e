/*
 * Example: does the host program's part for one Screen Door and no more. It installs the component
 * with a site of a few pages, drops it on a page, applies the Name=Value settings given on the
 * command line through PropertyListener, publishes, and prints what the component wrote.
 */
package com.almenix.nfc.example;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.ComponentData;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.IDInspector;
import com.almenix.nfc.components.screendoor.ScreenDoor;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenDoorExample
{
	/** The pages of the example site, by id. */
	static final Map<Integer, String> PAGES = new LinkedHashMap<Integer, String>();
	static
	{
		PAGES.put(1, "index.html");
		PAGES.put(2, "ie4.html");
		PAGES.put(3, "netscape4.html");
		PAGES.put(4, "ie3.html");
		PAGES.put(5, "netscape3.html");
	}

	/**
	 * Drops the component on the layout at the rectangle as a drag-insert, then counts it as placed
	 * on the current page when it added its picture.
	 */
	public static void drop(ScreenDoor door, DLayout layout, DRect rect)
	{
		int objects = layout.getObjects().size();
		door.onDrop(layout, rect, 1);
		if (layout.getObjects().size() > objects)
			DPage.place(new ComponentData(ScreenDoor.class.getName()));
	}

	public static void main(String[] args) throws Exception
	{
		// The folder of the component's classes holds ScreenDoor.dat and screendoor.gif.
		String codebase = new File(ScreenDoor.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + File.separator;
		DAssetManager site = new DAssetManager(PAGES);
		DPage.open("html");
		DDrawPicture.setCodeBase(codebase);

		ScreenDoor door = new ScreenDoor();
		System.out.println("Installed: " + door.onInstall(site, codebase));
		DLayout layout = new DLayout();
		drop(door, layout, new DRect(10, 20, 10, 20));
		if (layout.getObjects().isEmpty())
		{
			System.out.println("The drop was cancelled: nothing was added.");
			System.exit(0);
		}
		DDrawPicture picture = layout.getObjects().get(0);
		DRect at = picture.getPositionRect();
		System.out.println("Picture " + picture.getImageFile() + " at (" + at.getLeft() + "," + at.getTop() + "," + at.getRight() + "," + at.getBottom() + ")");

		// The host refreshes its inspector here; the example has none to refresh.
		IDInspector inspector = row -> { };
		for (String setting : args)
		{
			int split = setting.indexOf('=');
			String name = split < 0 ? setting : setting.substring(0, split);
			CStringArray names = new CStringArray();
			door.onInspect(names, new CStringArray());
			int row = -1;
			for (int i = 0; i < names.getSize(); i++)
				if (names.get(i).equals(name))
					row = i;
			if (row < 0 || split < 0)
			{
				System.out.println("No such row, or no value: \"" + setting + "\"");
				continue;
			}
			door.PropertyListener(name, setting.substring(split + 1), 0, row, inspector);
			System.out.println(name.trim() + " = " + door.PropertyListener(name, null, 1, row, inspector));
		}

		door.onPublish(site, 0);
		System.out.println("Page extension: " + new DPage().getExtension());
		System.out.println("Head HTML:" + layout.getBetweenHeadTagsHTML());
		System.out.println("Picture HTML before: " + picture.getHTMLBefore());
		System.out.println("Picture HTML after: " + picture.getHTMLAfter());

		System.out.println("Paste of a second Screen Door allowed: " + new ScreenDoor().onPaste());
		System.exit(0);
	}
}
