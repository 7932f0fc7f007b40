package org.talnoto.dataGuard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers the option panes that the program shows, as a user would. It keeps
 * their messages, types the next queued answer into a pane that asks for text, and presses
 * OK (or Yes), or the next queued button on a pane that has it.
 */
public class DialogAnswerer {

	/**
	 * Every pane's message is kept in the order shown. The list allows test threads to iterate it
	 * while the polling thread adds to it.
	 */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	public static final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();
	public static final ConcurrentLinkedQueue<String> buttons = new ConcurrentLinkedQueue<String>();
	private static Thread thread;
	private static final Set<JDialog> seen = new HashSet<JDialog>();

	/**
	 * Only the first call makes the polling thread, so each test class can call this again.
	 */
	public static synchronized void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread() {
			public void run() {
				while (true) {
					try {
						// Polls every 100 ms. invokeAndWait runs the window checks and clicks on
						// the event thread, and the next poll starts only after they finish.
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window window : Window.getWindows()) {
									if (window instanceof JDialog && window.isShowing()) {
										answer((JDialog) window);
									}
								}
							}
						});
					} catch (Exception e) {
						// A failed poll is printed and polling goes on.
						e.printStackTrace();
					}
				}
			}
		};
		// Daemon, so the endless loop never keeps the JVM alive after the tests.
		thread.setDaemon(true);
		thread.start();
	}

	private static void answer(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class);
		// answer on the poll after the one that saw it first: the pane is ready for a value only once shown
		if (pane == null || seen.add(dialog)) {
			return;
		}
		seen.remove(dialog);
		Object message = pane.getMessage();
		// A message that is not a String is recorded as the dialog title. String.valueOf turns a
		// null title into "null" instead of failing.
		messages.add(message instanceof String ? (String) message : String.valueOf(dialog.getTitle()));
		JTextComponent field = find(dialog, JTextComponent.class);
		// A queued answer is used only by a pane with an editable text field. Other panes leave it
		// queued.
		if (field != null && field.isEditable() && !answers.isEmpty()) {
			field.setText(answers.poll());
		}
		for (AbstractButton button : findAll(dialog, AbstractButton.class)) {
			// Only the head of the button queue is tried. If no button here has that text, it
			// stays queued and OK or Yes is pressed.
			if (button.getText().equals(buttons.peek())) {
				buttons.poll();
				button.doClick();
				return;
			}
		}
		for (AbstractButton button : findAll(dialog, AbstractButton.class)) {
			if (button.getText().equals("OK") || button.getText().equals("Yes")) {
				button.doClick();
				return;
			}
		}
	}

	/** Waits until a message containing the text was shown. */
	public static boolean waitForMessage(String text) throws InterruptedException {
		// 300 checks 100 ms apart: gives up after about 30 seconds.
		for (int i = 0; i < 300; i++) {
			for (String message : messages) {
				if (message.contains(text)) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	public static <T> T find(Container container, Class<T> type) {
		List<T> all = findAll(container, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Depth first in component order, so find returns the first match in that order.
	 */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
