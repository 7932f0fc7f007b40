/*
 * Shows a fixed help text in a modal information dialog over the main window. The action takes no
 * parameter and no remote or local view, so those setters ignore their arguments.
 */
package org.talnoto.dataGuard.DataObjectModel;

import javax.swing.JOptionPane;

import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.ui.UIComponent;

public class HelpAction extends AbstractFileAction {

	/**
	 * Lines are split with \n, which the option pane shows as separate lines; each indented line
	 * continues the numbered item above it.
	 */
	private static final String HELP_TEXT = "DataGuard keeps your files encrypted on remote storage services.\n\n"
			+ "1. Click a service in the \"DataGuard Service\" tab; the first time, set the MasterPassword\n"
			+ "   that every file is encrypted with, then log in.\n"
			+ "2. Transfer copies the selected files from the active panel to the other one;\n"
			+ "   you can also drag them between the panels.\n"
			+ "3. Double-click a stored file to open it; your changes are stored again.\n"
			+ "4. MkDir, Cut, Copy, Paste, Rename and Delete work on the active panel;\n"
			+ "   right-click a stored item for the same and its Properties.\n"
			+ "5. Search looks for stored items by name (Metadata) or for words in\n"
			+ "   uploaded .txt files (Content); * and + are wildcards.\n"
			+ "6. Close a service tab to log out; Quit stores everything and ends DataGuard.";

	public HelpAction() {
		actionPriority = 1;
	}

	/**
	 * Blocks until the user closes the dialog, then returns true whatever the user did.
	 */
	public boolean execute() {
		JOptionPane.showMessageDialog(UIComponent.getDataGuardFrame(), HELP_TEXT, "DataGuard Help",
				JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	public void setActionParameter(String param) {}

	public void setRemoteView(IRemoteView remote) {}

	public void setLocalView(JFMView local) {}
}
