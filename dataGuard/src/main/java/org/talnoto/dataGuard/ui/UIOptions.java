package org.talnoto.dataGuard.ui;

import java.util.prefs.Preferences;

public class UIOptions {

	/**
	 * @return the preferences node of the program
	 */
	public static Preferences getPreferences() {
		// The node is keyed by this class's package, so every class in org.talnoto.dataGuard.ui
		// that uses it shares one node.
		return Preferences.userNodeForPackage(UIOptions.class);
	}
}
