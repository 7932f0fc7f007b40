/*
 * Builds the main window's content: a button bar on top and a split pane with a file-manager view
 * on the left and a tabbed remote view with a search bar on the right. Views and widgets are
 * shared through UIComponent's static accessors, and every bar button and the search button send
 * their action commands to the one ActionLoader. Listeners on Broadcaster save each side's view
 * class, filesystem and current directory in the preferences and rebuild the side being changed.
 * createLeftView reads those same keys, so the saved choices carry over to later rebuilds and
 * later runs.
 */
package org.talnoto.dataGuard.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.DataGuardServiceView;
import org.talnoto.dataGuard.remoteView.TabManager;
import org.talnoto.dataGuard.ui.event.Broadcaster;
import org.talnoto.dataGuard.ui.event.ChangeDirectoryEvent;
import org.talnoto.dataGuard.ui.event.ChangeDirectoryListener;
import org.talnoto.dataGuard.ui.event.ChangeViewEvent;
import org.talnoto.dataGuard.ui.event.ChangeViewListener;

public class DataGuardPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private BorderLayout borderLayout1 = new BorderLayout();
	private ButtonsPanel btPanel = new ButtonsPanel();
	private JSplitPane 	split = new JSplitPane();
	
	/**
	 * Used by createLeftView to read and write the left view's saved settings; the listeners write
	 * through UIOptions.getPreferences() directly.
	 */
	private Preferences prefs = UIOptions.getPreferences();
	/**
	 * Replaced on each left-side view change; the directory listener compares event sources
	 * against the current value, so it must always be the view that is shown.
	 */
	private JFMView leftPanel = null;
	
	private JPanel rightPanel = null; // it contains the tabbedpane
	private JPanel vaultNorth = null; // it contains the searchbox and others on the top of the vault view
	private JButton search = null;	

	/**
	 * Any exception from jbInit is printed and swallowed, so a failure part-way leaves a partly
	 * built panel rather than stopping construction.
	 */
	public DataGuardPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.removeSplitKeyBindings();
		this.setLayout(borderLayout1);
		this.add(btPanel, BorderLayout.NORTH);
		this.add(split, BorderLayout.CENTER);

		leftPanel = this.createLeftView();
		// Each call to createRightView adds another "DataGuard Service" tab to the shared
		// TabManager and returns a new panel around the same tabbed pane.
		rightPanel = this.createRightView(); 
		leftPanel.requestFocus();
		split.add(leftPanel, JSplitPane.LEFT);
		split.add(rightPanel, JSplitPane.RIGHT);

		// setting initial position of the split divider
		split.setDividerLocation(350);
		this.setButtonsPanel();

		Broadcaster.addChangeViewListener(new ChangeViewListener() {
				public void viewChanged(ChangeViewEvent ev) {
					// Which side is rebuilt depends on the last setActivePanel call, not on the
					// event: LEFT only when the last object passed there was a JFMView.
					if (UIComponent.getActivePanel() == UIComponent.LEFT) {
						if (ev.getViewRep() != null) {
							UIOptions.getPreferences().put("JFM.leftviewpanel", ev.getViewRep().getClassName());
						}
						
						if (ev.getFilesystemClassName() != null) {
							UIOptions.getPreferences().put("JFM.leftviewpanel.filesystem", ev.getFilesystemClassName());
						}
						
						// createLeftView reads the keys just written, so the puts above must come
						// first for the new view class and filesystem to take effect.
						leftPanel = createLeftView();
						split.setLeftComponent(leftPanel);
					} else {
						if (ev.getViewRep() != null) {
							UIOptions.getPreferences().put("JFM.rightviewpanel", ev.getViewRep().getClassName());
						}
							
						if (ev.getFilesystemClassName() != null) {
							UIOptions.getPreferences().put("JFM.rightviewpanel.filesystem", ev.getFilesystemClassName());
						}
							
						rightPanel = createRightView();
						split.setRightComponent(rightPanel);
					}
					
					// After any rebuild the divider moves to the middle of the current width, for
					// example 400 for an 800-pixel split, instead of the starting 350.
					split.setDividerLocation(split.getWidth() / 2);
				}
		});

		Broadcaster.addChangeDirectoryListener(new ChangeDirectoryListener() {
				public void changeDirectory(ChangeDirectoryEvent event) {
					// Events with no directory or no absolute path are ignored, so nothing is
					// written to the preferences.
					if ((event.getDirectory() == null) || (event.getDirectory().getAbsolutePath() == null)) {
						return;
					}
					// Remember directory
					if (event.getSource() == leftPanel) {
						UIOptions.getPreferences().put("JFM.leftviewpaneldir", event.getDirectory().getAbsolutePath());
					} else {
						UIOptions.getPreferences().put("JFM.rightviewpaneldir", event.getDirectory().getAbsolutePath());
					}
				} });
	}

	/**
	 * The search field and both check boxes are shared instances from UIComponent; since a Swing
	 * component has one parent, adding them to a new bar moves them out of any earlier one.
	 */
	private JPanel createRightView() {		
				
		TabManager tm= UIComponent.getTabManager();
		tm.addTab(new DataGuardServiceView(), "DataGuard Service");
		
		JPanel view = null;		
		vaultNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		view = new JPanel(new BorderLayout());
		view.setBackground(Color.white);
		view.add(tm.getTabbedPane(), BorderLayout.CENTER); 
		
		vaultNorth.add(new JLabel("Search"));
		vaultNorth.add(UIComponent.getSearchKeyword());
		vaultNorth.add(UIComponent.getMetadataSearch());
		vaultNorth.add(UIComponent.getContentSearch());
		// Clicking sends "SEARCH" to the shared ActionLoader, which reads the keyword and check
		// boxes through UIComponent.
		search = new JButton("Go");
		search.setActionCommand("SEARCH");
		search.addActionListener(UIComponent.getAction());
		vaultNorth.add(search);
		// create other stuff
		JLabel[] otherSearchFilterLabels = new JLabel[1]; 
		otherSearchFilterLabels[0] = new JLabel("More Options"); 
		
		// Each label gets only a hover effect: blue text with a hand cursor on entry, black with
		// the default cursor on exit.
		for (int i = 0; i < otherSearchFilterLabels.length; i++) {
			otherSearchFilterLabels[i].addMouseListener(new MouseListener() {

				public void mouseClicked(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
					JLabel show = (JLabel) e.getSource();
					show.setForeground(Color.BLUE);
					show.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent e) {
					JLabel show = (JLabel) e.getSource();
					show.setForeground(Color.BLACK);
					show.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}

			});
			vaultNorth.add(otherSearchFilterLabels[i]);
		}
		vaultNorth.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		
		view.add(vaultNorth, BorderLayout.NORTH);
		return view;
	}

	/**
	 * Falls back to JFMView.DEFAULT_VIEW's class name when no view is saved, and passes a null
	 * filesystem when none is saved.
	 */
	private JFMView createLeftView() {
		String viewClass = prefs.get("JFM.leftviewpanel", JFMView.DEFAULT_VIEW.getClassName());
		String filesystem = prefs.get("JFM.leftviewpanel.filesystem", null);
		JFMView view = JFMView.createView(JFMView.getViewRepresentation(viewClass), filesystem);
		// Writes back the filesystem name that the created view reports, so the next call and the
		// next start ask for the same one.
		prefs.put("JFM.leftviewpanel.filesystem", view.getFilesystemName());
		// Registers the view so UIComponent.getLeftPanel returns the one on screen.
		UIComponent.setLeftPanel(view);
		return view;
	}

	/**
	 * An empty ActionMap means key strokes bound in the split pane's input map find no action to
	 * run, so the split pane ignores its default key bindings.
	 */
	private void removeSplitKeyBindings() {
		final ActionMap newSplitActionMap = new ActionMap();
		split.setActionMap(newSplitActionMap);
	}

	/**
	 * Builds ten bar buttons, each with a bottom-centred label in 12-point italic Arial and an
	 * action command handled by the shared ActionLoader.
	 */
	private void setButtonsPanel() {
		Vector<JButton> buttons = new Vector<JButton>();
		try {
			JButton f1Button = new JButton(IconBuilder.createImageIcon("/icons/server.gif"));
			f1Button.setToolTipText("Server configuration");
			f1Button.setText("Add..");
			f1Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f1Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f1Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f1Button.setActionCommand("NEW_SERVICE");
			f1Button.addActionListener(UIComponent.getAction());
			// The server button is created disabled, so "NEW_SERVICE" cannot be sent from the bar.
			f1Button.setEnabled(false);

			JButton f2Button = new JButton(IconBuilder.createImageIcon("/icons/cut.gif"));
			f2Button.setToolTipText("Cut");
			f2Button.setText("Cut");
			f2Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f2Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f2Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f2Button.setActionCommand("CUT");
			f2Button.addActionListener(UIComponent.getAction());

			JButton f3Button = new JButton(IconBuilder.createImageIcon("/icons/paste.gif"));
			f3Button.setToolTipText("Paste");
			f3Button.setText("Paste");
			f3Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f3Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f3Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f3Button.setActionCommand("PASTE");
			f3Button.addActionListener(UIComponent.getAction());

			JButton f4Button = new JButton(IconBuilder.createImageIcon("/icons/rename.gif"));
			f4Button.setToolTipText("Rename");
			f4Button.setText("Rename");
			f4Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f4Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f4Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f4Button.setActionCommand("RENAME");
			f4Button.addActionListener(UIComponent.getAction());

			JButton f5Button = new JButton(IconBuilder.createImageIcon("/icons/copy.gif"));
			f5Button.setToolTipText("Copy");
			f5Button.setText("Copy");
			f5Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f5Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f5Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f5Button.setActionCommand("COPY");
			f5Button.addActionListener(UIComponent.getAction());

			JButton f6Button = new JButton(IconBuilder.createImageIcon("/icons/move.gif"));
			f6Button.setToolTipText("Transfer");
			f6Button.setText("Transfer");
			f6Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f6Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f6Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f6Button.setActionCommand("TRANSFER");
			f6Button.addActionListener(UIComponent.getAction());

			JButton f7Button = new JButton(IconBuilder.createImageIcon("/icons/mkDir.gif"));
			f7Button.setToolTipText("Make Directory");
			f7Button.setText("MkDir");
			f7Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f7Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f7Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f7Button.setActionCommand("MAKE_DIR");
			f7Button.addActionListener(UIComponent.getAction());

			JButton f8Button = new JButton(IconBuilder.createImageIcon("/icons/delete.gif"));
			f8Button.setToolTipText("Delete");
			f8Button.setText("Delete");
			f8Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f8Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f8Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f8Button.setActionCommand("DELETE");
			f8Button.addActionListener(UIComponent.getAction());

			JButton f9Button = new JButton(IconBuilder.createImageIcon("/icons/readme.gif"));
			f9Button.setToolTipText("help");
			f9Button.setText("Help");
			f9Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f9Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f9Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f9Button.setActionCommand("HELP");
			f9Button.addActionListener(UIComponent.getAction());

			JButton f10Button = new JButton(IconBuilder.createImageIcon("/icons/quit.gif"));
			f10Button.setText("Quit");
			f10Button.setFont(new Font("Arial", Font.ITALIC, 12));
			f10Button.setVerticalTextPosition(SwingConstants.BOTTOM);
			f10Button.setHorizontalTextPosition(SwingConstants.CENTER);
			f10Button.addActionListener(UIComponent.getAction());
			f10Button.setActionCommand("QUIT");
			f10Button.setToolTipText("Quit");

			// The bar shows buttons in the order added, not the order created: Add, MkDir, Cut,
			// Copy, Paste, Rename, Transfer, Delete, Help, Quit.
			buttons.addElement(f1Button);
			buttons.addElement(f7Button);
			buttons.addElement(f2Button);
			buttons.addElement(f5Button);
			buttons.addElement(f3Button);
			buttons.addElement(f4Button);
			buttons.addElement(f6Button);
			buttons.addElement(f8Button);
			buttons.addElement(f9Button);
			buttons.addElement(f10Button);

			btPanel.setButtons(buttons);
		} catch (Exception e) {
			System.out.println("Where are the icons?");
		}
	}
}
