package org.talnoto.dataGuard.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.Configuration.DataGuardServiceConfiguration;
import org.talnoto.dataGuard.ui.DataGuardFrame;
import org.talnoto.dataGuard.ui.JLinkLabel;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * Job 2: clicking a service with no valid master password says so and asks for one; only
 * one that Blowfish can use is kept, and not while a service tab is open.
 */
public class SecurityTest {

	@Test
	public void clickingAServiceAsksTheMasterPasswordAndKeepsOnlyAValidOne() throws Exception {
		DialogAnswerer.start();
		DataGuardFrame frame = UIComponent.getDataGuardFrame();
		JLinkLabel service = DataGuardServiceConfiguration.getLabels().get(0);
		// made before the window shows: else the first MouseEvent can deadlock with the X toolkit's thread
		MouseEvent click = new MouseEvent(service, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
		frame.setVisible(true);

		// Three characters is under the 4-byte (32-bit) shortest key Blowfish takes, so both
		// messages show and nothing is kept.
		DialogAnswerer.answers.add("abc");
		service.mouseClicked(click);
		assertTrue(DialogAnswerer.waitForMessage("You must set the MasterPassword"));
		assertTrue(DialogAnswerer.waitForMessage("Invalid MasterPassword"));
		assertFalse(Security.getSecurityListener().isValidMasterPassword());

		// Fifty-seven characters is one past the 56-byte (448-bit) longest key Blowfish takes, so
		// this one is refused as well.
		DialogAnswerer.answers.add("x".repeat(57));
		service.mouseClicked(click);
		assertFalse(Security.getSecurityListener().isValidMasterPassword());

		DialogAnswerer.answers.add("secret1");
		service.mouseClicked(click);
		assertEquals("secret1", Security.getMASTERPASSWORD());

		// With writing turned off, as while a service tab is open, a new password is refused and
		// the old one kept.
		Security.getSecurityListener().setWritable(false);
		// Drops any answer not yet taken, so "changed" is the one offered.
		DialogAnswerer.answers.clear();
		DialogAnswerer.answers.add("changed");
		Security.getSecurityListener().actionPerformed(null);
		assertTrue(DialogAnswerer.waitForMessage("can not be changed"));
		assertEquals("secret1", Security.getMASTERPASSWORD());
	}
}
