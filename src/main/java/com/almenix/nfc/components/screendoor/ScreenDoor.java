/*
 * Implements a page component that allows only one "screen door" per page and, at publish time,
 * writes a browser-detection redirect into the head of the page it was dropped on. The redirect is
 * either client-side JavaScript or server-side ASP. On a drag-insert it reads ScreenDoor.dat from
 * the codebase to decide whether to show a warning dialog, then blocks by polling continueFlag
 * until continueDrop or cancelDrop sets it. Inspector rows declared in onInspect are read and
 * written through PropertyListener into int fields holding flags and asset ids. onPublish turns
 * those ids into URLs through the asset manager kept by onInstall, and writes into the layout and
 * picture saved by onDrop, so it depends on both having run first.
 */
package com.almenix.nfc.components.screendoor;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.ComponentData;
import com.almenix.nfc.api.ComponentInfo;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DImage;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.DSize;
import com.almenix.nfc.api.FusionAttributes;
import com.almenix.nfc.api.IDInspector;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScreenDoor extends ComponentApp
{
	/**
	 * Saved by onInstall and used only by onPublish to resolve asset ids into URLs for the given
	 * publish context.
	 */
	private DAssetManager assetMan;
	/**
	 * File names are appended directly to this prefix with no separator added, so it must already
	 * end in whatever separator the host supplies.
	 */
	private String		theCodebase;
	/**
	 * Created on drag-insert. onPublish wraps it in an HTML comment so the placeholder image does
	 * not appear on the published page.
	 */
	private DDrawPicture thePicture;

	// CANCEL FUNCTIONALITY
	private transient boolean cancelFlag = false;
	/**
	 * Once set, the next drag-insert rewrites the SD_DIALOG line in the config file to false.
	 */
	private boolean dontShowFlag = false;
	private transient boolean continueFlag = false;
	
	// ASP Launch
	private boolean aspDontShowFlag = false;

	/**
	 * Rebuilt on every findComponentInstances call and passed to the placed-component query.
	 */
	private transient DNode thisNode;	// Get all of the screen door nodes
	/**
	 * Assigned only on a drag-insert that finds no other screen door. onPublish replaces its head
	 * HTML.
	 */
	private DLayout dropLayout; 		// The layout that has the screen door
	/**
	 * Static, so it is shared by every instance. It is set to 1 by onPublish and onPaint and reset
	 * to 0 by onFinalize.
	 */
	private static int onlyYou = 0;	// only allow one drop of a screen door
	private int onlyYouLocal = 0;		// local OnlyYou variable
	/**
	 * A nonzero value stops onFinalize from clearing the shared onlyYou flag.
	 */
	private int onlyYouInvalid = 0;	
	/**
	 * Page extension saved before the page is switched to "asp", so it can be put back when Method
	 * returns to JavaScript or on finalize.
	 */
	private String oldExtension;
	
	// publishing variables
	int defaultPage;	// Default page all will load
	int ns30;			// Netscape 3.0
	int ie40;			// Internet Explorer 4.0
	int ns40;			// Netscape 4.0
	int ie30;			// Internet Explorer 3.0
	int pauseFlag;		// Set 0-No or 1-Yes
	int timeOut;		// time
	int aspFlag;		// Set 0-Javascript or 1-ASP

/**
 * Shows the ASP warning when the ASP_DIALOG entry of the config file begins with "true", then
 * blocks the calling thread until the dialog releases it.
 */
public void aspDialogLaunch()
{
	// Cleared first so the wait loop below really waits for this dialog's answer and not an
	// earlier one.
	continueFlag = false; // No Continue yet

	// Launch the component text box
	String nfiFile = theCodebase + "ScreenDoor.dat"; // Define the config file
	try
	{
		// Get the config for the Screen Door selection file
		File f = new File(nfiFile);
		// Mode "rw" creates the file if it is absent. The file then has length 0, the scan loop
		// never runs, xmlLine stays "" and no dialog is shown.
		RandomAccessFile nfiHandle = new RandomAccessFile(f, "rw");
		String xmlLine = "";
		// Tracks the start of the most recently read line, so after a match it points at the start
		// of the ASP_DIALOG line for the in-place rewrite.
		long filePointer = nfiHandle.getFilePointer();
		// Stops at the first line starting with the tag or at end of file. The length check keeps
		// readLine from being called past the end.
		while( !xmlLine.startsWith("<ASP_DIALOG>") &&	nfiHandle.getFilePointer() < nfiHandle.length())
		{
			filePointer = nfiHandle.getFilePointer();
			xmlLine = nfiHandle.readLine();		
		}
		// substring(12) skips the 12-character opening tag. For example,
		// "<ASP_DIALOG>true</ASP_DIALOG>" leaves "true</ASP_DIALOG>", which passes.
		if(xmlLine.startsWith("<ASP_DIALOG>") && xmlLine.substring(12).startsWith("true"))
		{
			Frame myFrame = new Frame();
			ASPWarning aspDialog = new ASPWarning(myFrame,this);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog. For example, a 1024-pixel screen and a 400-pixel dialog give x =
			// (1024 - 400) / 2 = 312.
			aspDialog.setLocation((screen.width - aspDialog.getSize().width) / 2, (screen.height - aspDialog.getSize().height) / 2);
			aspDialog.setResizable(false); //overrides user preference
			aspDialog.show();
			try
			{
				// Polls every 300 ms on the calling thread. Only continueDrop or cancelDrop end
				// the loop, and an interrupt just abandons the wait.
				while(!continueFlag)
					Thread.sleep(300);
			} 
			catch (InterruptedException e)
			{
			}
		}
		if(aspDontShowFlag)
		{
			// Seeks back to the start of the matched line and writes "false" in place, so later
			// calls skip the dialog.
			nfiHandle.seek(filePointer);
			nfiHandle.writeBytes("<ASP_DIALOG>false</ASP_DIALOG>");
		}
		nfiHandle.close();
	}
	catch(IOException e){
		// If the config file cannot be opened or read, the dialog is shown regardless of its
		// setting, without centring, and the don't-show choice is not saved.
		Frame myFrame = new Frame();
		ASPWarning aspDialog = new ASPWarning(myFrame,this);
		aspDialog.show();
		try
		{
			while(!continueFlag)
				Thread.sleep(300);
		}
		catch (InterruptedException inner )
		{
		}
	}
}
	/** Called when the user cancels.  Here
	 *  we set a flag to cancel the insert.
	 */
	void cancelDrop()
	{
		// continueFlag is set as well so the wait loop ends. onDrop then sees cancelFlag and
		// returns before the picture is added.
		cancelFlag=true;
		continueFlag=true;
	}

	/**	This function sets a flag to continue the paste
	 */
	public void continueDrop()
	{
		continueFlag = true;
	}

	/** This allows the component author to discover if any components
	 *  are currently loaded on the page (and how many)
	 *
	 *  @return The total number of screen door components
	 */
	public int findComponentInstances()
	{
		// The count comes from the host's placed-component list for the page view, matched by the
		// fully qualified class name.
		thisNode = new DNode();
		ComponentInfo myComponentInfo = new ComponentInfo();
		ComponentData[] installedComps = myComponentInfo.getPlacedComponents(FusionAttributes.PAGE_VIEW_COMPONENT, thisNode);

		// Iterate through all placed components

		int numItems = installedComps.length;
		int foundInstance = 0;

		for (int i=0;i<numItems;i++)
		{
			String itemName = installedComps[i].getComponentName();
			// compareTo returning 0 means an exact, case-sensitive match. Subclasses or other
			// names are not counted.
			if (itemName.compareTo("com.almenix.nfc.components.screendoor.ScreenDoor") == 0)
			{
				// We have an instance of the component on the page!
				foundInstance+=1;
			}
		}
		return foundInstance;  // Return the number found
	}
		/**
	 * Redirect to another page using ASP (server side)
	 *
	 * @param time    	time before the redirect
	 * @param url     	page to redirect to
	 */
	private String getASPRedirect(int time,String url)
	{
		// Builds one VBScript line that writes a meta refresh. For example, time 5 and url
		// "a.html" give CONTENT='5; URL=a.html'.
		String redirectStmt = "Response.Write(\"<META HTTP-EQUIV='Refresh' CONTENT='" + time + "; URL=" + url + "'>\")\r\n";
		return redirectStmt;
	}

	/**
	 * Redirect to another page using JavaScript (client side)
	 *
	 * @param time    	time before the redirect
	 * @param url     	page to redirect to
	 */
	private String getJavaScriptRedirect(int time,String url)
	{
		String redirectStmt;

		// With no delay, location.replace swaps the current history entry. Otherwise href is
		// assigned, and the delay itself comes from the setTimeout written by onPublish.
		if(time== 0)
		{
			redirectStmt = "window.location.replace(\"" + url + "\");\n";	
		}
		else
		{	
			redirectStmt = "window.location.href=\"" + url + "\";\r\n";
		}
		return redirectStmt;
	}
	/** Launch the Screendoor dialog.
	 */
	public void launchDialog()
	{
		// Same centring and wait as the ASP dialog, but with no config check. Any Throwable,
		// including an interrupt during the sleep, ends the wait silently.
		try
		{
			Frame myFrame = new Frame();
			ScreenDoorWarning aScreenDoorWarning = new ScreenDoorWarning
					(myFrame,this);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			aScreenDoorWarning.setLocation((screen.width - aScreenDoorWarning.getSize().width) / 2, 
									 (screen.height - aScreenDoorWarning.getSize().height) / 2);
			aScreenDoorWarning.setResizable(false); //overrides user preference
			aScreenDoorWarning.show();
			while(!continueFlag)
				Thread.sleep(300);
		} 
		catch (Throwable t) {}
	}
	/**
	 * This method is called when the user either drags or cut/pastes the 
	 * component on the page. In each case this method only allows a
	 * single instance of the screen door component on the page.
	 *
	 * @param layout	The layout where component was dropped
	 * @param r			the drop position
	 * @param fDrop		the drop mode
	 */

	public void onDrop(DLayout layout, DRect r, int fDrop)
	{
		// Mode 1 is a drag-insert and mode 3 a paste. Any other mode does nothing.
		if (fDrop == 1)
		{
			// ONDROP(1= DRAGINSERT) 
			// Try to find any components already installed
			int foundInstance = findComponentInstances();  
			if (foundInstance > 0)
			{
				// Found something... prevent duplicate component
				DMessageBox warn = new DMessageBox();
				warn.Warning("Only one Screen Door is allowed per page.");
			}
			else // lets get the show on the road
			{
				// Resets the handshake before any dialog opens and gives the pause time its
				// default of 1 second.
				continueFlag = false;
				timeOut = 1;
				// Draw the picture
				dropLayout   = layout;		// Store the current Layout
				DPage thePage = new DPage();
				// Saved here as well, so switching Method to ASP and back can restore the
				// extension the page had when dropped.
				oldExtension=thePage.getExtension(); // Get the current file extension	
				thePicture = new DDrawPicture();
				theCodebase= thePicture.getCodeBase();  // Get the pathname of screendoor.gif
				String nfiFile = theCodebase + "ScreenDoor.dat"; // Define the config file
				try
				{
					// Get the config for the Screen Door selection file
					File f = new File(nfiFile);
					// Same scan as aspDialogLaunch, but for the SD_DIALOG entry, whose opening tag
					// is 11 characters long.
					RandomAccessFile nfiHandle = new RandomAccessFile(f, "rw");
					String xmlLine = "";
					long filePointer = nfiHandle.getFilePointer();
					while( !xmlLine.startsWith("<SD_DIALOG>") && nfiHandle.getFilePointer() < nfiHandle.length())
					{
						filePointer = nfiHandle.getFilePointer();
						xmlLine = nfiHandle.readLine();		
					}
					if(xmlLine.startsWith("<SD_DIALOG>") && xmlLine.substring(11).startsWith("true"))
					{
						launchDialog();
					}
					// A cancelled dialog ends the drop before the picture is sized and added.
					if(cancelFlag)
					{
						nfiHandle.close();
						return;
					}
					if(dontShowFlag)
					{
						nfiHandle.seek(filePointer);
						nfiHandle.writeBytes("<SD_DIALOG>false</SD_DIALOG>");
					}
					nfiHandle.close();
				}
				catch(IOException e){
					launchDialog();
					if(cancelFlag)
						return;
				}
				// The picture's rectangle starts at the drop point and uses the image's own size,
				// measured through a separate DImage. For example, a drop at (10,20) with a 100x50
				// image gives (10,20,110,70).
				thePicture.setImageFile(theCodebase+"screendoor.gif");  // Draw the screendoor.gif on the page
				DImage imageSizer = new DImage();
				imageSizer.setImageFile(theCodebase + "screendoor.gif");
				DSize currentImageSize = imageSizer.getSize();
				thePicture.SetPositionRect(r.getLeft(), r.getTop(), r.getLeft() + currentImageSize.getWidth(), r.getTop() + currentImageSize.getHeight());
				thePicture.setStretch(1);
				hideActionTab();
				layout.AddObject(thePicture);
			}
		}
		else if (fDrop == 3)
		{
			// Try to find any components already installed
			int pasteInstance = findComponentInstances();
			if (pasteInstance > 0)
			{
				// Found something... prevent duplicate component
				DMessageBox warn = new DMessageBox();
				warn.Warning("Only one Screen Door is allowed per page.");
			}
		}
	}

	/**
	 *  Called when the component is finalized.
	 */
	protected void onFinalize()
	{
		// Frees the shared one-per-page flag unless onlyYouInvalid is set, and puts back the saved
		// extension if ASP had switched it.
		if(onlyYouInvalid==0)
			onlyYou = 0;
		if (aspFlag==1)
		{
			DPage dp = new DPage();
			dp.setExtension(oldExtension);
		}
	}

	/** This gets called when the user begins the inspection process.
	 *  Inspection names are the name of the inspected item and types 
	 *  tell us what to put in the field.
	 */
	public void onInspect(CStringArray Names, CStringArray Types)
	{
		// Names and Types are appended in pairs, so their order must stay aligned. Each name must
		// equal the strings PropertyListener compares, including the two leading spaces of the
		// pause-time row, which is listed only while Pause is Yes.
		Names.Set("Method");
		Types.Set("Set(JavaScript [client]|ASP [server])");
		Names.Set("Pause");
		Types.Set("Set(No|Yes)");
		if(pauseFlag==1)
		{
			Names.Set("  Pause time (seconds)");
			Types.Set("Collection");
		}

		Names.Set("Default page");
		Types.Set("Link");
		Names.Set("Netscape 4.0 +");
		Types.Set("Link");
		Names.Set("Internet Explorer 4.0 +");
		Types.Set("Link");
		Names.Set("Netscape 3.0");
		Types.Set("Link");
		Names.Set("Internet Explorer 3.0");
		Types.Set("Link");
	}

	/** Initialize this plugin with the asset manager...
	 *  and tell the application manager to install it.
	 */
	public String onInstall(DAssetManager asm, String codebase) 
	{
		// The returned string is the component name given back to the host.
		assetMan = asm;
		theCodebase = codebase;
		return "Screen Door";
	}

	/** Called before the page is painted.  Marks that a screen door
	 *  is present when the local flag is set.
	 */
	public void onPaint()
	{
		// Nothing in the shown code assigns onlyYouLocal, so this only sets the shared flag if it
		// has been set elsewhere.
		if (onlyYouLocal != 0)
		{
			onlyYou = 1;
		}
	}
	/**
	 * This gets called when the user does a paste.  This call allows the
	 * component author to know that the object is being paste and to give
	 * an opportunity to terminate the paste operation (sometimes used
	 * by components).  Here we test to see if a Screen Door already 
	 * exists on the page and if so we cancel the paste.
	 *
	 * @return true if the component allows the paste, else false
	 */

	public boolean onPaste()
	{
		// The superclass result is ignored. Returning false refuses the paste whenever another
		// screen door is already placed.
		super.onPaste();
		// Try to find any components already installed
		int pasteInstance = findComponentInstances();
		if(pasteInstance > 0)
		{
		    // Found an instance ... warn the user and terminate paste operation
		    DMessageBox warn = new DMessageBox();
	 	    warn.Warning("Only one Screen Door is allowed per page.");
	    	    return false;
		}
		return true;
	}

	/** During publish we add the browser redirect script
	 *  into the layout head data.
	 */
	public void onPublish(DAssetManager asm, int context)
	{
		// For any other context, the value is passed to GetAssetLocation so URLs suit that
		// publish.
		if(context == 1) // preview
			return;
		
		// Only 0 triggers the warning, and -1 is silent.
		if (defaultPage == 0)
		{
			DMessageBox msg = new DMessageBox();
			msg.Warning("Screen Door warning: The default page is not set. Some browsers will not be able to load the web page.");
		}
		// if pause=="NO" then set timeOut time to 0
		if(pauseFlag==0)
			timeOut=0;
		// Holds the last URL resolved. Whenever a default page is set, that URL is resolved last,
		// so the NOSCRIPT refresh below sends script-less browsers there.
		String relativeURL = "";
		String thePage = "";
		// Continue with all browsers
		if(aspFlag==1) // ASP Scripting
		{
			// Opens a server script block that creates MSWC.BrowserType to read the browser name
			// and version.
			thePage = thePage + "\r\n<% Set objBrowser = Server.CreateObject(\"MSWC.BrowserType\")" + "\r\n"
			+ "    if objBrowser.version >= 4 then" + "\r\n";
		}
		else		// JavaScript
		{
			thePage = thePage + "\r\n<SCRIPT LANGUAGE=\"JavaScript\">" + "\r\n"
			+ "    <!--" + "\r\n";
		}
		// With no pause, checkBrowser is called at once; this works because JavaScript function
		// declarations are hoisted. Otherwise "000" is appended to turn seconds into milliseconds,
		// so 5 becomes 5000.
		if(aspFlag!=1)  // Only add javascript redirect set timeout code
		{
			if(timeOut==0)
			{
				thePage = thePage + "  checkBrowser();\r\n";
			}
			else
			{
				thePage = thePage + "    setTimeout('checkBrowser()', " + timeOut + "000);\r\n";
				
			}
			thePage= thePage + "  function checkBrowser () {\r\n";
			thePage= thePage +"   userAg = navigator.userAgent;\r\n";
			thePage= thePage +"    bName = navigator.appName;\r\n";
			thePage= thePage +"    bVer  = parseInt(navigator.appVersion);\r\n";
			thePage= thePage +"    if (bVer >= 4) {" + "\r\n";
		}
		//	Microsoft IE 4.0 (OK)
		if(ie40!=0&&ie40!=-1)
		{
			relativeURL = assetMan.GetAssetLocation(ie40,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "        if objBrowser.browser = \"IE\" then\r\n"
				+  getASPRedirect(timeOut,relativeURL);
				if((ns40!=0&&ns40!=-1)||(defaultPage!=0&&defaultPage!=-1))
				{
							thePage = thePage + "        else";
				}
				else
					thePage = thePage +"        end if\r\n";
			}
			else		// Use JavaScript to open browser
			{
				thePage = thePage + "        if (bName.substring(0,9) == \"Microsoft\")\r\n"
				+ "                // Redirect IE 4.0" + "\r\n" +
				"                " + getJavaScriptRedirect(timeOut,relativeURL);
				if((ns40!=0&&ns40!=-1)||(defaultPage!=0&&defaultPage!=-1))
							thePage = thePage + "        else\r\n";
			}
		}
		//	Netscape 4.0 (OK)
		if(ns40!=0&&ns40!=-1)
		{
			relativeURL = assetMan.GetAssetLocation(ns40,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "if objBrowser.browser = \"Netscape\" then\r\n"
				+ getASPRedirect(timeOut,relativeURL);
				
				if((defaultPage!=0)&&(defaultPage!=-1))
					thePage = thePage + "            else";
				else
					thePage = thePage +"            end if\r\n" ;   	
				
			}
			else		// Use JavaScript to open browser
			{
				thePage = thePage + "            if (bName.substring(0,8) == \"Netscape\")\r\n"
				+ "                    // Redirect Netscape 4.0" + "\r\n" +
				"                    " + getJavaScriptRedirect(timeOut,relativeURL);
				if((defaultPage!=0)&&(defaultPage!=-1))
					thePage = thePage + "            else\r\n";
			}
		}
		//	Default (i.e. Other 4.0)
		if ((defaultPage!=0)&&(defaultPage!=-1))
		{
			relativeURL = assetMan.GetAssetLocation(defaultPage,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "\r\n" + getASPRedirect(timeOut,relativeURL);
				// Closes the ASP if/elseif chain only if an IE or Netscape branch opened it.
				if ((ie40!=0&&ie40!=-1)||(ns40!=0&&ns40!=-1))
					thePage = thePage + "       end if\r\n" ;
			}
			else		// Use JavaScript to open browser
			{
				thePage = thePage + "\r\n" + getJavaScriptRedirect(timeOut,relativeURL);
			}
		}
		// Starts the version-3 branch, which is laid out the same way as the version-4 chain.
		if(aspFlag==1) // Use ASP to open browser
			thePage = thePage + "\r\n    elseif objBrowser.version >= 3 and objBrowser.version < 4 then\r\n";
		else		// Use JavaScript to open browser
			thePage = thePage + "    } else {\r\n"
		+ "        if (bVer == 3) {\r\n";
		//	Microsoft IE 3.0 (Primary)
		if(ie30!=0&&ie30!=-1)
		{
			relativeURL = assetMan.GetAssetLocation(ie30,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "if objBrowser.browser = \"IE\" then\r\n"
				+ getASPRedirect(timeOut,relativeURL);
				if((ns30!=0&&ns30!=-1)||(defaultPage!=0&&defaultPage!=-1))
					thePage = thePage + "        else";
				else
					thePage = thePage +"        end if\r\n";
			}
		}
		//	Netscape 3.0 (OK)
		if(ns30!=0&&ns30!=-1)
		{
			relativeURL = assetMan.GetAssetLocation(ns30,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "if objBrowser.browser = \"Netscape\" then\r\n"
				+ getASPRedirect(timeOut,relativeURL);
				if((defaultPage!=0)&&(defaultPage!=-1))
					thePage = thePage + "            else";
				else
					thePage = thePage +"        end if\r\n" ;   		
			}
			else		// Use JavaScript to open browser
			{
				thePage = thePage + "            if (bName.substring(0,8) == \"Netscape\")\r\n"
				+ "                    // Redirect Netscape 3.0" + "\r\n" +
				"                    " + getJavaScriptRedirect(timeOut,relativeURL);
				if((defaultPage!=0)&&(defaultPage!=-1))
							thePage = thePage + "            else\r\n";
			}
		}
		//	Default (i.e. Other 3.0)
		if ((defaultPage!=0)&&(defaultPage!=-1))
		{
			relativeURL = assetMan.GetAssetLocation(defaultPage,context,1);
			if(aspFlag==1) // Use ASP to open browser
			{
				thePage = thePage + "\r\n" + getASPRedirect(timeOut,relativeURL);
				if ((ie30!=0&&ie30!=-1)||(ns30!=0&&ns30!=-1))
					thePage = thePage + "       end if\r\n" ;
			}
			else		// Use JavaScript to open browser
				thePage = thePage + "                   // Redirect all other browsers\r\n" +
				"                   " + getJavaScriptRedirect(timeOut,relativeURL);
    	}
		// Final branch for browsers matching neither version test.
		if(aspFlag==1) // Use ASP to open browser
		{
			thePage = thePage + "\r\n  else\r\n";
		}
		else
		{
			thePage = thePage + "        }\r\n"
			+ "    else  {\r\n";
		}
		//	Microsoft IE 3.0 (Primary), detected by user agent
		if(ie30!=0&&ie30!=-1)
		{
			// The 31-character prefix "Mozilla/2.0 (compatible; MSIE 3" identifies IE 3 by user
			// agent, since that check is written only in this last branch.
			relativeURL = assetMan.GetAssetLocation(ie30,context,1);
			if(aspFlag!=1) // Use JavaScript to open browser
			{
				thePage = thePage + "            if (userAg.substring(0,31) == \"Mozilla/2.0 (compatible; MSIE 3\")  {\r\n"
				+ "                    // Redirect IE 3.0" + "\r\n" +
				"                    " + getJavaScriptRedirect(timeOut,relativeURL)+
				"        }\r\n";
				if((defaultPage!=0)&&(defaultPage!=-1))
					thePage = thePage + "            else\r\n";
			}
		}
		//	Default (i.e. Other)
		if((defaultPage!=0)&&(defaultPage!=-1))
		{
			// In ASP this redirect also closes the outer version if. In JavaScript it assigns href
			// directly, regardless of the pause.
			relativeURL = assetMan.GetAssetLocation(defaultPage,context,1);
			if(aspFlag==1) // Use ASP to open browser
				thePage = thePage + getASPRedirect(timeOut,relativeURL) +
				"\r\nend if   ";
			else		// Use JavaScript to open browser
				thePage = thePage + "                   // Redirect all other browsers" + "\r\n" +
				"                   window.location.href = \"" +
				relativeURL + "\";\n";
    	}
		else
		if(aspFlag==1) 
			thePage = thePage + "\r\nend if    ";
		
		// Closes the nested version blocks and checkBrowser, which the earlier JavaScript code
		// left open.
		if(aspFlag!=1) // JavaScript page
			thePage = thePage + "          } // Else ..." + "\r\n"
			+ "       }  // IF Bver = 3/ELSE ... " + "\r\n"
			+ "   } // Function ... " + "\r\n";
		if(aspFlag!=1) // JavaScript page
			thePage = thePage + "     // -->" + "\r\n"
			+ "</SCRIPT>" + "\r\n";
		else
		{
			// Closes the server block. With no pause, Response.End also stops the server from
			// sending the rest of the page.
			thePage = thePage + "%>\r\n";
			if(timeOut==0)
				thePage = thePage + "\r\n<% Response.End\r\n %>\r\n";
		}
		if(aspFlag!=1) // Only do for JavaScript
		{
			// If JavaScript is not enabled go to default page.
			if(defaultPage!=0&&defaultPage!=-1)
			{
				thePage = thePage + "<NOSCRIPT>\r\n"
				+ "<META HTTP-EQUIV=\"Refresh\" CONTENT='"+ timeOut +
				"; URL=" + relativeURL + "'>\r\n" +
				"</NOSCRIPT>\r\n";
			}
		}
		// Replaces the layout's head HTML, then hides the placeholder picture inside an HTML
		// comment.
		dropLayout.setBetweenHeadTagsHTML(thePage);
		thePicture.setHTMLBefore("<!-- \r\n");
		thePicture.setHTMLAfter( " -->\r\n");
		onlyYou = 1;  // Lets not do another screen door on the same page until this screendoor has been deleted
		// Restores the 1-second value forced to 0 above, so the inspector again shows a valid
		// pause time.
		if(pauseFlag==0)
			timeOut=1;
	}

	/** Called whenever a property is read (Get == 1) or
	 *  changes its value.
	 */
	public String PropertyListener(String Event, String Value, int Get, int propIndex, IDInspector insp)
	{
		// A read (Get == 1) returns the field as a decimal string. Names that do not match fall
		// through to "". Only the pause-time parse catches NumberFormatException.
		String result = "";
		if(Get == 1)
		{
			if( Event.compareTo("Method") == 0)   		result = Integer.toString(aspFlag);
			if( Event.compareTo("Pause") == 0)			result = Integer.toString(pauseFlag);
			if( Event.compareTo("  Pause time (seconds)") == 0)	result = Integer.toString(timeOut);
			if( Event.compareTo("Default page") == 0)	result = Integer.toString(defaultPage);
			if( Event.compareTo("Netscape 4.0 +") == 0)	result = Integer.toString(ns40);
			if( Event.compareTo("Internet Explorer 4.0 +") == 0) result = Integer.toString(ie40);
			if( Event.compareTo("Netscape 3.0") == 0)	result = Integer.toString(ns30);
			if( Event.compareTo("Internet Explorer 3.0") == 0) result = Integer.toString(ie30);
		}
		else
		{	// Operation controls
			if( Event.compareTo("Method") == 0)   
			{
				// Index 1 selects ASP, which saves the page's extension, switches it to "asp" and
				// may show the ASP warning. Index 0 puts the saved extension back.
				aspFlag = Integer.parseInt(Value, 10);
				DPage thisPage = new DPage();
				if (aspFlag==1)
				{
					oldExtension=thisPage.getExtension();
					thisPage.setExtension("asp");
					if(!aspDontShowFlag)
						aspDialogLaunch();
				}
				else
				{
					thisPage.setExtension(oldExtension);
				}
			}
			if( Event.compareTo("Pause") == 0)
			{
				pauseFlag = Integer.parseInt(Value);
			}
			if( Event.compareTo("  Pause time (seconds)") == 0)
			{
				try
				{
					{
						// Accepts only 1 to 120. For example, "0" or "121" shows the warning and
						// keeps the previous value, and "abc" is caught below.
						if(Integer.parseInt(Value)<=120&&Integer.parseInt(Value)>0)
						timeOut = Integer.parseInt(Value);
						else
						{
							DMessageBox badNumber = new DMessageBox();
							badNumber.Warning("Please enter a value between 1 and 120.");
							}
					}
				}
			catch (NumberFormatException nfe)
				{
					DMessageBox badNumber = new DMessageBox();
				    badNumber.Warning("Please enter a value beteen 1 and 120.");
				}
			}
			if( Event.compareTo("Default page") == 0)
			{
				defaultPage = Integer.parseInt(Value, 10);
			}
			if( Event.compareTo("Netscape 4.0 +") == 0)
			{
				ns40 = Integer.parseInt(Value, 10);
			}
			if( Event.compareTo("Internet Explorer 4.0 +") == 0)
			{
				ie40 = Integer.parseInt(Value, 10);
			}
			if( Event.compareTo("Netscape 3.0") == 0)
			{
				ns30 = Integer.parseInt(Value, 10);
			}
			if( Event.compareTo("Internet Explorer 3.0") == 0)
			{
				ie30 = Integer.parseInt(Value, 10);
			}
		}
		if (insp != null)
		{
			// Called after every read and every write, passing -1.
			insp.OnPropertyChanged(-1);
		}
		return result;
	}
	
	public void setASPDontShow()
	{
		// Set to true only here and never cleared, so once set, the ASP warning stops appearing.
		aspDontShowFlag = true;
	}
	
	void setDontShowAgain()
	{
		dontShowFlag = true;
	}
	
	void hideActionTab()
	{
		// Checked for null because thePicture exists only after a drag-insert.
		if(thePicture != null)
		{
			thePicture.setActionEnabled(false);
		}
	}
	/**
	 * A fixed id keeps serialized instances readable as long as the class stays compatible. The
	 * transient fields are not serialized.
	 */
	static final long serialVersionUID = -4487926542588402150L;

}
