/*
 * The warning shown on a drag-insert while ScreenDoor.dat asks for it. It is modeless: ScreenDoor
 * shows it and then waits for continueFlag, which its buttons set before they close it.
 */
package com.almenix.nfc.components.screendoor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class ScreenDoorWarning extends Dialog
{
	private final ScreenDoor screenDoor;
	private final Checkbox dontShow = new Checkbox("Don't show this again");

	public ScreenDoorWarning(Frame owner, ScreenDoor screenDoor)
	{
		super(owner, "Screen Door", false);
		this.screenDoor = screenDoor;
		Panel text = new Panel(new BorderLayout());
		text.add(new Label("A Screen Door sends each visitor of this page to the page set for the browser."), BorderLayout.NORTH);
		text.add(new Label("Only one Screen Door is allowed per page."), BorderLayout.CENTER);
		text.add(dontShow, BorderLayout.SOUTH);
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		Button continueButton = new Button("Continue");
		continueButton.addActionListener(e -> close(false));
		Button cancelButton = new Button("Cancel");
		cancelButton.addActionListener(e -> close(true));
		buttons.add(continueButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Passes the answer and the ticked box on to the Screen Door, then closes the dialog. */
	private void close(boolean cancel)
	{
		if (dontShow.getState())
			screenDoor.setDontShowAgain();
		if (cancel)
			screenDoor.cancelDrop();
		else
			screenDoor.continueDrop();
		dispose();
	}
}
