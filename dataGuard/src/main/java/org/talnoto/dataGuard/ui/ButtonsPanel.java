/*
 * A left-aligned row of toolbar buttons whose whole content setButtons replaces.
 */
package org.talnoto.dataGuard.ui;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The toolbar: its buttons in a row.
 */
public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ButtonsPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	public void setButtons(Vector<JButton> buttons) {
		this.removeAll();
		for (JButton button : buttons) {
			this.add(button);
		}
		// Lays the panel out again after removeAll and add changed its children.
		this.revalidate();
	}
}
