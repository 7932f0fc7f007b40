/*
 * Builds a panel that stacks one blue-bordered row for each label returned by
 * DataGuardServiceConfiguration.getLabels(), each row showing the clickable label, its description
 * text and its icon. The constructor fills the shared action map, sets a VerticalFlowLayout and
 * then calls populate, so the panel is complete before getOutputPane hands it out. As a tab view
 * it has no storage server: associateServer always returns false and getRemoteServer returns null.
 */
package org.talnoto.dataGuard.remoteView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.talnoto.dataGuard.Configuration.DataGuardServiceConfiguration;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.ui.JLinkLabel;
import org.talnoto.dataGuard.ui.VerticalFlowLayout;

/**
 * <p>
 * A view listing the available storage services, each with its link label, description and icon.
 *  
 * </p>
 */

public class DataGuardServiceView implements IRemoteView {

	private JPanel serviceView;
	private List<JLinkLabel> services;
	/**
	 * Static, so it is shared by every instance; each constructor puts the same two keys again,
	 * which replaces their values instead of adding entries.
	 */
	protected static HashMap<String, String> actions = new HashMap<String, String>();
	
	public DataGuardServiceView(){
		actions.put("HELP", "org.talnoto.dataGuard.DataObjectModel.HelpAction");
		actions.put("QUIT", "org.talnoto.dataGuard.DataObjectModel.QuitAction");
		serviceView = new JPanel();
		 
		VerticalFlowLayout layout = new VerticalFlowLayout();
		serviceView.setLayout(layout);

		populate();
	}

	public JComponent getOutputPane() {
		return serviceView;
	}

	public void populate() {
		// Rows are only added here, never removed, so a second call to populate appends a second
		// set of rows to the same panel.
		services = DataGuardServiceConfiguration.getLabels();
		for (JLinkLabel label : services) {
			label.setPreferredSize(new Dimension(80,30));
			serviceView.add(createServiceEntry(label));
			serviceView.add(Box.createGlue());
		}
		
	}
	
	/**
	 * Not useful for this IRemoteView
	 * 
	 * @see IRemoteView#associateServer(AbstractStorageServer)
	 */
	public boolean associateServer(AbstractStorageServer s) {
		return false;
	}

	/**
	 * Not useful for this IRemoteView
	 * 
	 * @see IRemoteView#getRemoteServer()
	 */
	public AbstractStorageServer getRemoteServer() {
		return null;
	}

	/**
	 * Returns the class name stored for "HELP" or "QUIT"; any other key gives null.
	 */
	public String getAction(String actionType) {
		return actions.get(actionType);
	}
	
	/**
	 * With a 20-pixel gap at the left edge and between children, the three fixed widths fit the
	 * row: 20+80+20+260+20+150+20 = 570, inside the 580-pixel row less its 2-pixel border on each
	 * side (576).
	 */
	private JPanel createServiceEntry(JLinkLabel serviceLabel) {
		JPanel entry = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEFT);
		layout.setHgap(20);
		entry.setLayout(layout);
		entry.add(serviceLabel);
		
		JLabel description = new JLabel(serviceLabel.getServiceDescription());
		description.setFont(new Font("SansSerif", Font.PLAIN, 12));
		description.setPreferredSize(new Dimension(260, 25));
		entry.add(description);

		JLabel icon = new JLabel();
		icon.setPreferredSize(new Dimension(150, 45));
		icon.setIcon(serviceLabel.getServiceIcon());
		entry.add(icon);
		entry.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
		entry.setPreferredSize(new Dimension(580, 55));
		return entry;
	}

	@Override
	public String getRemoteUniqueCode() {
		return "DGService";
	}
}
