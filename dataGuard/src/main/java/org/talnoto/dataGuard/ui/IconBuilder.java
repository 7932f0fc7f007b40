/*
 * Loads an image from the classpath as an ImageIcon, printing the stack trace and returning null
 * when it can't be read.
 */
package org.talnoto.dataGuard.ui;

import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class IconBuilder {
	public static ImageIcon createImageIcon(String path) {
		InputStream image = IconBuilder.class.getResourceAsStream(path);

		try {
			return new ImageIcon(ImageIO.read(image));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
