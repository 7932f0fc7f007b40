/*
 * Lays out the visible children in one column at their preferred sizes, each at the left inset
 * directly under the one before.
 */
package org.talnoto.dataGuard.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the components top to bottom at their preferred sizes.
 */
public class VerticalFlowLayout implements LayoutManager {

	/**
	 * Components are not tracked here; each layout reads the parent's current children.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Width is the widest visible child plus the side insets; height is the sum of visible heights
	 * plus top and bottom insets, so children 40 and 25 high with insets of 5 give 75.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Dimension size = new Dimension(0, 0);
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible()) {
				Dimension pref = comp.getPreferredSize();
				size.width = Math.max(size.width, pref.width);
				size.height += pref.height;
			}
		}
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		// No child is ever given less than its preferred size, so the minimum is the preferred
		// size.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int y = insets.top;
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible()) {
				Dimension pref = comp.getPreferredSize();
				comp.setBounds(insets.left, y, pref.width, pref.height);
				y += pref.height;
			}
		}
	}
}
