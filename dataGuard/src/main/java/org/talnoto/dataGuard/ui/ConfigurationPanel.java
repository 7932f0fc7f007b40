package org.talnoto.dataGuard.ui;

import javax.swing.JPanel;

/**
 * A control panel of the configuration dialog.
 */
public class ConfigurationPanel extends JPanel {

	/**
	 * Adds no members; it is a plain JPanel under its own type.
	 */
	private static final long serialVersionUID = 1L;
}
