/*
 * Holds the UI's shared objects in static fields. The tab manager, main frame, search field, check
 * boxes, action loader and properties factory are each created on their first get and returned
 * from then on. The left and right view references hold whatever callers last set, null until
 * then. activePanel records which side was last made active, and other classes use it to choose
 * which side an action applies to.
 */
package org.talnoto.dataGuard.ui;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.talnoto.dataGuard.DataObjectModel.ActionLoader;
import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.remoteView.TabManager;
import org.talnoto.dataGuard.ui.properties.IProperties;
import org.talnoto.dataGuard.ui.properties.SimplePropertiesFactory;

public class UIComponent {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private static TabManager tabManager = null;
	private static DataGuardFrame frame = null;
	private static JFMView leftPanel = null;
	private static IRemoteView rightPanel = null;
	private static JTextField searchKeyword = null;
	private static JCheckBox metadataSearch = null;
	private static JCheckBox contentSearch = null;

	/**
	 * Starts as LEFT until setActivePanel is first called.
	 */
	private static int activePanel = LEFT;
	private static ActionLoader action = null;
	private static IProperties propertiesFactory = null;
	
	public static TabManager  getTabManager() {
		if (tabManager == null) {
			tabManager = new TabManager();
		}
		return tabManager;
	}

    public static DataGuardFrame getDataGuardFrame() {
		if (frame == null) {
			frame= new DataGuardFrame();
		}
        return frame;
    }
	
	
	/**
	 * Get ui selectedView
	 * 
	 */
	public static IRemoteView getSelectedRemoteView() {
		
		// Returns whatever setRightPanel last stored, so null before any call.
		return getRightPanel();
	}
	

	
	/**
	 * Return the main filemanager
	 */
	public static JFMView getLeftPanel() {
		return leftPanel;
	}
	
	/**
	 * Set the main filemanager
	 */
	public static void setLeftPanel(JFMView view) {
		leftPanel = view;
	}

	
	/**
	 * Any object that is not a JFMView, null included, makes RIGHT active.
	 */
	public static void setActivePanel(Object panel) {
		if (panel instanceof JFMView) {
			activePanel = LEFT;
		} else {
			activePanel = RIGHT;
		}
		
	}
	/**
	 * Return current selected view
	 * returns UIComponent.LEFT or UIComponent.RIGHT
	 */
	public static int getActivePanel() {
		return activePanel;
	}
	
	/**
	 * Set the current Right Panel with the Vault View
	 */
	public static void setRightPanel(IRemoteView view) {
		rightPanel = view;
	}
	
	/**
	 * Return the current rightPanel
	 */
	public static IRemoteView getRightPanel() {
		return rightPanel;
	}
	
	
	public static JTextField getSearchKeyword() {
		if (searchKeyword == null) {
			searchKeyword = new JTextField();
			searchKeyword.setPreferredSize(new Dimension(120, 20));
		}
		return searchKeyword;
	}
	
	/**
	 * A later getSearchKeyword returns this field; passing null makes the next get create a fresh
	 * 120 by 20 field.
	 */
	public static void setSearchKeyword(JTextField keyword) {
		searchKeyword = keyword;
	}
	
	/**
	 * Content search starts unchecked and metadata search starts checked.
	 */
	public static JCheckBox getContentSearch() {
		if (contentSearch == null) {
			contentSearch = new JCheckBox();
			contentSearch.setText("Content");
			contentSearch.setSelected(false);
			
		}
		return contentSearch;
	}
	
	public static JCheckBox getMetadataSearch() {
		if (metadataSearch == null) {
			metadataSearch = new JCheckBox();
			metadataSearch.setText("Metadata");
			metadataSearch.setSelected(true);
		}
		return metadataSearch;
	}
	
	/**
	 * Show a simple message
	 * 
	 */
	public static void displayMessage(String message) {
		// Shows a modal information dialog over the main frame, creating that frame first if
		// needed, and returns once the user closes it.
		JOptionPane.showMessageDialog(getDataGuardFrame(),
				message,
				"DataGuard Message",
                JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static ActionLoader getAction() {
		if (action == null) {
			action = new ActionLoader();
		}
		return action;
	}
	
	
	public static IProperties getPropertiesFactory() {
		if (propertiesFactory == null) {
			propertiesFactory = new SimplePropertiesFactory();
		}
		return propertiesFactory;
	}

}
