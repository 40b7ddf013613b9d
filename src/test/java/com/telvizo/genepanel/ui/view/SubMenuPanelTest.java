/*
 * Checks SubMenuPanel inside an admin tab shown in a real visible frame with two counting screens.
 * A screen is initialised only the first time it is shown and refreshed on each switch to it. A
 * switch away from a dirty screen first asks it to save and stays put while it remains dirty.
 * JUnit 4 makes a new instance for each test, so the screens and their counts start fresh in every
 * test.
 */
package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.cgh.application.framework.TabPanel;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SubMenuPanelTest {

	/** A screen that counts its hooks; a "stubborn" one stays dirty when asked to save. */
	static class CountingTab extends TabPanel {
		/**
		 * Counts of calls to init, refresh and callSaveOnDirty, read by the assertions.
		 */
		int inits;
		int refreshes;
		int saves;
		boolean stubborn;

		CountingTab(String name) {
			super(name, name, name);
		}

		@Override
		public void init() {
			inits++;
		}

		@Override
		public void refresh() {
			refreshes++;
		}

		@Override
		public void callSaveOnDirty() {
			saves++;
			// A stubborn screen stays dirty after saving; otherwise saving clears the flag.
			setDirty(stubborn);
		}
	}

	private final CountingTab users = new CountingTab("Users");
	private final CountingTab proxy = new CountingTab("Proxy");
	private final SubMenuPanel subMenu = new SubMenuPanel();
	private JFrame frame;

	@Before
	public void showTree() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				subMenu.setPanelComponents(Arrays.<TabPanel>asList(users, proxy));
				TabPanel admin = new GenePanelAdminTab("Admin", "Admin", "Admin", subMenu);
				MainMenuPanel mainMenu = new MainMenuPanel();
				mainMenu.setTabs(Arrays.asList(admin));
				frame = new JFrame();
				frame.add(mainMenu);
				frame.setSize(600, 400);
				frame.setVisible(true);
				// Called after the frame is visible; only the first screen, Users, is initialised
				// at this point.
				mainMenu.init();
			}
		});
	}

	@After
	public void closeTree() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
	}

	private void select(final int index) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selection goes through the event thread, and invokeAndWait returns after it, so
				// the assertions see the result.
				subMenu.setSelectedTab(index);
			}
		});
	}

	@Test
	public void switchingTabShowsThatScreenInitialisedOnceAndRefreshed() throws Exception {
		assertTrue(users.isShowing());
		assertEquals(1, users.inits);
		assertEquals(0, proxy.inits);

		select(1);
		assertEquals(Integer.valueOf(1), subMenu.getSelectedTab());
		assertTrue(proxy.isShowing());
		assertFalse(users.isShowing());
		assertEquals(1, proxy.inits);
		assertEquals(1, proxy.refreshes);

		select(0);
		select(1);
		// Coming back to Proxy refreshes it again but does not initialise it a second time.
		assertEquals("init once", 1, proxy.inits);
		assertEquals(2, proxy.refreshes);
	}

	@Test
	public void dirtyScreenIsOfferedToSaveAndKeptWhileStillDirty() throws Exception {
		users.stubborn = true;
		users.setDirty(true);
		// Users is dirty and stubborn, so the switch calls its save once and the selection stays
		// on 0.
		select(1);
		assertEquals(1, users.saves);
		assertEquals(Integer.valueOf(0), subMenu.getSelectedTab());
		assertTrue(users.isShowing());

		users.stubborn = false;
		// Users is still dirty from the first attempt, so the save runs again, clears the flag
		// this time and the switch goes through.
		select(1);
		assertEquals(Integer.valueOf(1), subMenu.getSelectedTab());
	}
}
