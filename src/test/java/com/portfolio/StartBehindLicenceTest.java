package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The real start sequence ends at the licence dialog (declined as a user would); behind it, with a
 * plain licence, the main window opens with its menus and folder view, and the trial nag pages
 * move their counter.
 */
class StartBehindLicenceTest {

	static Display display;

	@BeforeAll
	static void start() throws Exception {
		display = Display.getDefault();
		BehindLicenceFixture.start(display);
	}

	@Test
	void startEndsAtTheLicenceDialogAndTheMainWindowOpensBehindIt() {
		assertTrue(BehindLicenceFixture.licenceDialogDeclined, "the licence dialog was shown");
		assertNotNull(Settings.getValue(PreferenceIds.APP_LICENSE_FACT));

		final List<String> menus = new ArrayList<String>();
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), new Runnable() {
			public void run() {
				MainWindow window = new MainWindow((DbSchemaMigrator) Settings.getValue(PrefKey.APP_DBUTIL));
				window.setBlockOnOpen(false);
				window.open();
				for (MenuItem item : window.getShell().getMenuBar().getItems()) {
					menus.add(item.getText());
				}
				FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
				assertNotNull(folder);
				// The folder tree loads on the UI thread after open; on a new database too.
				while (!folder.started) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
				assertNotNull(folder.portfolioTopLevelController, "the Portfolios row has its controller");
				// Closing runs the close handler, which saves the layout.
				window.getShell().close();
			}
		});
		assertEquals("&File", menus.get(0));
		assertTrue(menus.containsAll(Arrays.asList("&Edit", "&View", "&Help")), menus.toString());
		assertEquals(6, menus.size(), menus.toString());
	}

	@Test
	void nagLinksMoveTheCounter() {
		NagController nag = new NagController();
		Shell shell = new Shell(display);
		Object before = AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value;
		AppUtil.setSetting(PrefKey.APP_TRIAL_NAG_NUMBER, Integer.valueOf(5));
		assertTrue(nag.handleAction("action:next", shell).contains("/doclet/get/5"));
		assertEquals(6, AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value);
		// Back: two steps down, one up, showing the page before the one on screen.
		assertTrue(nag.handleAction("action:prev", shell).contains("/doclet/get/4"));
		assertEquals(5, AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value);
		assertTrue(nag.handleAction("action:2", shell).contains("/doclet/get/2"));
		assertEquals(3, AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value);
		assertNull(nag.handleAction("action:0", shell));
		assertNull(nag.handleAction("action:soon", shell));
		assertEquals(3, AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value);
		assertNull(nag.handleAction("action:close", shell));
		assertTrue(shell.isDisposed());
		AppUtil.setSetting(PrefKey.APP_TRIAL_NAG_NUMBER, before);
	}
}
