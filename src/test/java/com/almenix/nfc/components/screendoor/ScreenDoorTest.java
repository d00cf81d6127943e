package com.almenix.nfc.components.screendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.example.ScreenDoorExample;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenDoorTest
{
	private static final String ONE_PER_PAGE = "Only one Screen Door is allowed per page.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream warnings = new ByteArrayOutputStream();
	/**
	 * Holds the real stderr so restoreStderr can put it back after each test, instead of leaving
	 * later output in a dropped buffer.
	 */
	private final PrintStream stderr = System.err;
	private Path dat;
	private DAssetManager site;
	private ScreenDoor door = new ScreenDoor();
	private DLayout layout = new DLayout();
	/**
	 * Each row index that set and get pass to the inspector, in call order.
	 */
	private final List<Integer> inspectorCalls = new ArrayList<Integer>();

	@Before
	public void install() throws Exception
	{
		// Each test gets its own codebase, with copies of the shipped ScreenDoor.dat and gif.
		for (String name : new String[] {"ScreenDoor.dat", "screendoor.gif"})
			Files.copy(Paths.get("src/main/resources", name), folder.getRoot().toPath().resolve(name));
		// Points at the copy, so tests can rewrite or read the config without touching
		// src/main/resources.
		dat = folder.getRoot().toPath().resolve("ScreenDoor.dat");
		// Ends in a separator, as DDrawPicture.setCodeBase expects; the picture's file is then
		// this folder plus screendoor.gif.
		String codebase = folder.getRoot().getPath() + File.separator;
		// Ids used by the publish tests: Default page 1 gives index.html, 2 gives ie4.html and 3
		// gives netscape4.html.
		Map<Integer, String> pages = new HashMap<Integer, String>();
		pages.put(1, "index.html");
		pages.put(2, "ie4.html");
		pages.put(3, "netscape4.html");
		site = new DAssetManager(pages);
		// DPage keeps its page in static fields, so this clears any door an earlier test placed
		// and resets the extension to html; without it this test's first drop would count as a
		// second on the page.
		DPage.open("html");
		DDrawPicture.setCodeBase(codebase);
		System.setErr(new PrintStream(warnings, true));
		// onInstall is expected to answer the component's name.
		assertEquals("Screen Door", door.onInstall(site, codebase));
	}

	@After
	public void restoreStderr()
	{
		System.setErr(stderr);
	}

	private void noDialogs() throws Exception
	{
		Files.write(dat, "<SD_DIALOG>false</SD_DIALOG>\r\n<ASP_DIALOG>false</ASP_DIALOG>\r\n".getBytes(StandardCharsets.US_ASCII));
	}

	/** Starts a drop at (10,20) the way the example's host does, on another thread. */
	private static CompletableFuture<Void> dropping(ScreenDoor screenDoor, DLayout onLayout)
	{
		// Runs on the common pool, leaving the calling thread free to answer a dialog that keeps
		// the drop waiting.
		return CompletableFuture.runAsync(() -> ScreenDoorExample.drop(screenDoor, onLayout, new DRect(10, 20, 10, 20)));
	}

	/** Drops the door, failing if it waits on a dialog. */
	private static void drop(ScreenDoor screenDoor, DLayout onLayout) throws Exception
	{
		// If a dialog opens, nobody answers it, so get times out after 10 seconds and the test
		// fails.
		dropping(screenDoor, onLayout).get(10, TimeUnit.SECONDS);
	}

	private String set(String row, String value)
	{
		// Mode 0 writes and mode 1 reads, as in the example; the row index passed is -1, which the
		// inspector reads as any row.
		return door.PropertyListener(row, value, 0, -1, index -> inspectorCalls.add(index));
	}

	private String get(String row)
	{
		return door.PropertyListener(row, null, 1, -1, index -> inspectorCalls.add(index));
	}

	/** Waits for the dialog of the given type to open, ticks its box if asked, and presses a button. */
	private static void answer(Class<?> type, boolean tick, String label) throws Exception
	{
		// Polls up to 100 times at 100 ms, about 10 seconds, for a showing dialog of the type;
		// disposed dialogs from earlier tests stay in getWindows but are not showing.
		Window dialog = null;
		for (int tries = 0; dialog == null && tries < 100; tries++)
		{
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					dialog = window;
			Thread.sleep(100);
		}
		assertNotNull(type.getSimpleName() + " did not open", dialog);
		List<Component> parts = new ArrayList<Component>();
		collect(dialog, parts);
		// Runs on the event thread; the text panel is added before the button panel, so its
		// checkbox is set before the button fires and the listener reads the new state.
		EventQueue.invokeAndWait(() -> {
			for (Component part : parts)
			{
				if (part instanceof Checkbox)
					((Checkbox) part).setState(tick);
				if (part instanceof Button && ((Button) part).getLabel().equals(label))
					part.dispatchEvent(new ActionEvent(part, ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	/**
	 * Walks nested panels depth first, since the checkbox and buttons sit inside panels, not
	 * directly in the dialog.
	 */
	private static void collect(Container container, List<Component> parts)
	{
		for (Component part : container.getComponents())
		{
			parts.add(part);
			if (part instanceof Container)
				collect((Container) part, parts);
		}
	}

	private List<String> datLines() throws Exception
	{
		return Files.readAllLines(dat, StandardCharsets.US_ASCII);
	}

	@Test
	public void dropPlacesTheGifAtTheDropPointWithItsOwnSize() throws Exception
	{
		noDialogs();
		drop(door, layout);
		assertEquals(1, layout.getObjects().size());
		DDrawPicture picture = layout.getObjects().get(0);
		assertEquals(folder.getRoot().getPath() + File.separator + "screendoor.gif", picture.getImageFile());
		DRect at = picture.getPositionRect();
		// The drop rectangle (10,20,10,20) has no size; right and bottom are expected 32 beyond
		// left and top, the gif's own size.
		assertEquals("10,20,42,52", at.getLeft() + "," + at.getTop() + "," + at.getRight() + "," + at.getBottom());
		assertEquals(1, picture.getStretch());
		assertFalse(picture.isActionEnabled());
	}

	@Test
	public void secondDropOnThePageIsRefused() throws Exception
	{
		noDialogs();
		drop(door, layout);
		DLayout second = new DLayout();
		// No DPage.open in between, so the first door still counts as placed and the second is
		// refused, though on another layout.
		drop(new ScreenDoor(), second);
		assertTrue(second.getObjects().isEmpty());
		assertTrue(warnings.toString().contains(ONE_PER_PAGE));
	}

	@Test
	public void warningDialogContinueAddsThePictureAndCancelAddsNothing() throws Exception
	{
		CompletableFuture<Void> dropping = dropping(door, layout);
		answer(ScreenDoorWarning.class, false, "Continue");
		dropping.get(10, TimeUnit.SECONDS);
		assertEquals(1, layout.getObjects().size());
		// Continue with the box unticked leaves the dialog switched on.
		assertEquals("<SD_DIALOG>true</SD_DIALOG>", datLines().get(0));

		// A fresh page, so the second door is not refused as a second and shows the warning again.
		DPage.open("html");
		DLayout cancelled = new DLayout();
		dropping = dropping(new ScreenDoor(), cancelled);
		answer(ScreenDoorWarning.class, false, "Cancel");
		dropping.get(10, TimeUnit.SECONDS);
		assertTrue(cancelled.getObjects().isEmpty());
	}

	@Test
	public void dontShowAgainRewritesTheConfigSoTheNextDropOpensNoDialog() throws Exception
	{
		CompletableFuture<Void> dropping = dropping(door, layout);
		answer(ScreenDoorWarning.class, true, "Continue");
		dropping.get(10, TimeUnit.SECONDS);
		assertEquals("<SD_DIALOG>false</SD_DIALOG>", datLines().get(0));
		// Ticking rewrites only the drop warning's line; the ASP line stays as shipped.
		assertEquals("<ASP_DIALOG>true</ASP_DIALOG>", datLines().get(1));

		DPage.open("html");
		DLayout next = new DLayout();
		// The blocking drop fails by timeout if the warning still opened.
		drop(new ScreenDoor(), next);
		assertEquals(1, next.getObjects().size());
	}

	@Test
	public void pasteIsRefusedOnlyWhenAScreenDoorIsPlaced() throws Exception
	{
		noDialogs();
		assertTrue(door.onPaste());
		assertEquals("", warnings.toString());
		drop(door, layout);
		assertFalse(new ScreenDoor().onPaste());
		assertTrue(warnings.toString().contains(ONE_PER_PAGE));
		warnings.reset();
		// Any drop type, here 3 instead of a drag-insert, also warns while a door is placed.
		new ScreenDoor().onDrop(new DLayout(), new DRect(0, 0, 0, 0), 3);
		assertTrue(warnings.toString().contains(ONE_PER_PAGE));
	}

	@Test
	public void inspectListsThePauseTimeRowOnlyWhilePauseIsYes()
	{
		CStringArray names = new CStringArray();
		CStringArray types = new CStringArray();
		door.onInspect(names, types);
		// With Pause off there are 7 rows; Pause 1 inserts the pause-time row at index 2, shifting
		// the rest down, so 8 rows end with Internet Explorer 3.0 at 7.
		assertEquals(7, names.getSize());
		assertEquals(7, types.getSize());
		assertEquals("Default page", names.get(2));
		assertEquals("Link", types.get(2));

		set("Pause", "1");
		names = new CStringArray();
		types = new CStringArray();
		door.onInspect(names, types);
		assertEquals(8, names.getSize());
		assertEquals("  Pause time (seconds)", names.get(2));
		assertEquals("Collection", types.get(2));
		assertEquals("Internet Explorer 3.0", names.get(7));
	}

	@Test
	public void eachRowReadsBackWhatWasWrittenAndTellsTheInspector()
	{
		// Names must match exactly, including the pause-time row's two leading spaces.
		String[] rows = {"Method", "Pause", "  Pause time (seconds)", "Default page", "Netscape 4.0 +",
				"Internet Explorer 4.0 +", "Netscape 3.0", "Internet Explorer 3.0"};
		// Distinct values, so a read answering another row's value fails; 16 inspector calls means
		// one per set and per get.
		String[] values = {"0", "1", "7", "3", "4", "5", "6", "8"};
		for (int i = 0; i < rows.length; i++)
			set(rows[i], values[i]);
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], values[i], get(rows[i]));
		assertEquals(2 * rows.length, inspectorCalls.size());
		assertTrue(inspectorCalls.stream().allMatch(index -> index == -1));
	}

	@Test
	public void methodAspSwitchesTheExtensionAfterTheAspWarningAndMethodJavaScriptRestoresIt() throws Exception
	{
		// No drop: the ASP warning is driven by the ScreenDoor.dat of the codebase given to onInstall.
		CompletableFuture<String> setting = CompletableFuture.supplyAsync(() -> set("Method", "1"));
		answer(ASPWarning.class, true, "Continue");
		setting.get(10, TimeUnit.SECONDS);
		assertEquals("asp", new DPage().getExtension());
		assertEquals("<ASP_DIALOG>false</ASP_DIALOG>", datLines().get(1));

		set("Method", "0");
		assertEquals("html", new DPage().getExtension());
	}

	@Test
	public void pauseTimeOutOfRangeOrNotANumberWarnsAndKeepsTheOldValue()
	{
		set("  Pause time (seconds)", "120");
		set("  Pause time (seconds)", "121");
		// 120 is accepted and 121 is not, so the range is 1 to 120.
		assertTrue(warnings.toString().contains("Please enter a value between 1 and 120."));
		warnings.reset();
		set("  Pause time (seconds)", "soon");
		assertTrue(warnings.toString().startsWith("Warning: Please enter a value"));
		assertEquals("120", get("  Pause time (seconds)"));
	}

	@Test
	public void publishWritesTheJavaScriptRedirectWithPauseAndNoscriptAndHidesThePicture() throws Exception
	{
		noDialogs();
		drop(door, layout);
		set("Pause", "1");
		set("  Pause time (seconds)", "5");
		set("Default page", "1");
		set("Internet Explorer 4.0 +", "2");
		door.onPublish(site, 0);
		String head = layout.getBetweenHeadTagsHTML();
		// The pause of 5 seconds becomes 5000 ms, and the NOSCRIPT refresh waits 5 seconds before
		// going to the default page, id 1.
		assertTrue(head.contains("setTimeout('checkBrowser()', 5000);"));
		assertTrue(head.contains("if (bName.substring(0,9) == \"Microsoft\")"));
		assertTrue(head.contains("window.location.href=\"ie4.html\";"));
		assertTrue(head.contains("</SCRIPT>\r\n<NOSCRIPT>\r\n<META HTTP-EQUIV=\"Refresh\" CONTENT='5; URL=index.html'>\r\n</NOSCRIPT>"));
		DDrawPicture picture = layout.getObjects().get(0);
		// The picture is wrapped in an HTML comment, so it does not show on the published page.
		assertEquals("<!-- \r\n", picture.getHTMLBefore());
		assertEquals(" -->\r\n", picture.getHTMLAfter());
		assertEquals("", warnings.toString());
	}

	@Test
	public void publishWithoutPauseRedirectsAtOnceAndWarnsWithoutADefaultPage() throws Exception
	{
		noDialogs();
		drop(door, layout);
		set("Netscape 4.0 +", "3");
		door.onPublish(site, 0);
		String head = layout.getBetweenHeadTagsHTML();
		// Without Pause the check runs at once, there is no NOSCRIPT fallback, and the missing
		// default page is warned about.
		assertTrue(head.contains("  checkBrowser();\r\n"));
		assertTrue(head.contains("window.location.replace(\"netscape4.html\");"));
		assertFalse(head.contains("NOSCRIPT"));
		assertTrue(warnings.toString().contains("The default page is not set."));
	}

	@Test
	public void publishWritesTheAspRedirect() throws Exception
	{
		noDialogs();
		drop(door, layout);
		set("Method", "1");
		set("Default page", "1");
		set("Netscape 4.0 +", "3");
		door.onPublish(site, 0);
		String head = layout.getBetweenHeadTagsHTML();
		assertTrue(head.startsWith("\r\n<% Set objBrowser = Server.CreateObject(\"MSWC.BrowserType\")"));
		assertTrue(head.contains("if objBrowser.browser = \"Netscape\" then\r\nResponse.Write(\"<META HTTP-EQUIV='Refresh' CONTENT='0; URL=netscape4.html'>\")"));
		assertTrue(head.contains("<% Response.End"));
		// Checking SCRIPT also rules out NOSCRIPT.
		assertFalse(head.contains("SCRIPT"));
	}

	@Test
	public void previewPublishWritesNothing() throws Exception
	{
		noDialogs();
		drop(door, layout);
		// Context 1 is expected to write no HTML and warn of nothing.
		door.onPublish(site, 1);
		assertEquals("", layout.getBetweenHeadTagsHTML());
		assertEquals("", layout.getObjects().get(0).getHTMLBefore());
		assertEquals("", warnings.toString());
	}

	@Test
	public void finalizeRestoresTheExtensionAfterAsp() throws Exception
	{
		noDialogs();
		drop(door, layout);
		set("Method", "1");
		assertEquals("asp", new DPage().getExtension());
		// Setting Method 1 switched the shared extension to asp; onFinalize is expected to set it
		// back.
		door.onFinalize();
		assertEquals("html", new DPage().getExtension());
	}
}
