/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * An image file, measured by reading the file itself.
 */
package com.almenix.nfc.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class DImage
{
	private String imageFile;

	public void setImageFile(String path)
	{
		imageFile = path;
	}

	/** @return the width and height of the image in the file */
	public DSize getSize()
	{
		try
		{
			BufferedImage image = ImageIO.read(new File(imageFile));
			return new DSize(image.getWidth(), image.getHeight());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
