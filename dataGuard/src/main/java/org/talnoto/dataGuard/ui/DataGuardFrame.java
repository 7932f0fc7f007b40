/*
 * Builds the 1100 by 650 main window around a DataGuardPanel, centred on screen, and starts the
 * program by showing UIComponent's shared frame on the event dispatch thread.
 */
package org.talnoto.dataGuard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window of DataGuard.
 */
public class DataGuardFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public DataGuardFrame() {
		this.setTitle("DataGuard");
		this.setIconImage(IconBuilder.createImageIcon("/icons/icon.gif").getImage());
		this.getContentPane().add(new DataGuardPanel());
		this.setSize(1100, 650);
		this.setLocationRelativeTo(null);
		// Closing the window quits the way the Quit button does
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Sends a QUIT command to UIComponent's shared action listener; the window stays
				// open unless that listener closes it.
				UIComponent.getAction().actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "QUIT"));
			}
		});
	}

	public static void main(String[] args) {
		// Swing components must be shown on the event dispatch thread, so main only queues this
		// work.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				UIComponent.getDataGuardFrame().setVisible(true);
			}
		});
	}
}
