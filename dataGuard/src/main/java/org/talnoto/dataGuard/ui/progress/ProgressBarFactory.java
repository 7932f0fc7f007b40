package org.talnoto.dataGuard.ui.progress;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressBarFactory {

	/**
	 * @return a small frame with the title and a running bar, not yet shown
	 */
	public static JFrame createProgressFrame(String title, JFrame owner) {
		JFrame frame = new JFrame(title);
		JProgressBar bar = new JProgressBar();
		// Indeterminate, so the bar animates without callers reporting any amount of progress.
		bar.setIndeterminate(true);
		frame.getContentPane().add(bar);
		frame.setSize(300, 60);
		// Centered on owner; a null owner centers it on the screen.
		frame.setLocationRelativeTo(owner);
		return frame;
	}
}
