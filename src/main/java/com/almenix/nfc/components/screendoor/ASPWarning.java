/*
 * The warning shown when Method is set to ASP while ScreenDoor.dat asks for it. It is modeless:
 * ScreenDoor shows it and then waits for continueFlag, which its button sets before it closes it.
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

public class ASPWarning extends Dialog
{
	public ASPWarning(Frame owner, ScreenDoor screenDoor)
	{
		super(owner, "Screen Door", false);
		Checkbox dontShow = new Checkbox("Don't show this again");
		Panel text = new Panel(new BorderLayout());
		text.add(new Label("The ASP method needs a web server that runs ASP pages."), BorderLayout.NORTH);
		text.add(new Label("This page will be published with the extension \"asp\"."), BorderLayout.CENTER);
		text.add(dontShow, BorderLayout.SOUTH);
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		Button continueButton = new Button("Continue");
		continueButton.addActionListener(e -> {
			if (dontShow.getState())
				screenDoor.setASPDontShow();
			screenDoor.continueDrop();
			dispose();
		});
		buttons.add(continueButton);
		add(buttons, BorderLayout.SOUTH);
		pack();
	}
}
