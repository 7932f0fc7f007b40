/*
 * Provides a label that listens to its own mouse events to look like a link: on hover it turns
 * blue with a hand cursor, and on exit it returns to defaultColor and the default cursor. Both
 * constructors register the listener and set a bold 14-point SansSerif font and an 80 by 25
 * preferred size.
 */
package org.talnoto.dataGuard.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.talnoto.dataGuard.encryption.Security;

/**
 * Implements a clickable label
 * 
 */
public class JLinkLabel extends JLabel implements MouseListener {
		
	private static final long serialVersionUID = 1L;
	/**
	 * Colour restored when the mouse leaves.
	 */
	private Color defaultColor = Color.black;


	public JLinkLabel() {
		super();		
		this.addMouseListener(this);
		this.setFont();
		this.setSize();
	}
	
	public JLinkLabel(String text) {
		super(text);
	
		this.addMouseListener(this);
		this.setFont();
		this.setSize();
	}
		
	private void setFont() {		
		this.setFont(new Font("SansSerif", Font.BOLD, 14));
	}
	
	private void setSize() {	
		this.setPreferredSize(new Dimension(80, 25));
	}
	
	/**
	 * Get the Service Description
	 * @return the description for the Service
	 */
	public String getServiceDescription() {
		return "Service Description";
	}
	
	/**
	 * Get the Service icon
	 * @return the icon of the Service
	 */
	public Icon getServiceIcon() {
		return null;
	}
	
	/**
	 * Asks the security listener twice, once to decide whether to show the master-password message
	 * and once for the result, so the message shows when the password is not valid and false is
	 * returned.
	 */
	public boolean isReady() {
		if ( ! Security.getSecurityListener().isValidMasterPassword() ) {
			UIComponent.displayMessage("You must set the MasterPassword\nbefore to load a FileSystem");
			
		} 
		
		return Security.getSecurityListener().isValidMasterPassword();
	}
	

	public void mouseClicked(MouseEvent e) {	
	}

	public void mouseEntered(MouseEvent e) {
		JLabel t = (JLabel) e.getSource();
		t.setForeground(Color.blue);
		t.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent e) {
		JLabel t = (JLabel) e.getSource();
		t.setForeground(defaultColor);
		t.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
}
