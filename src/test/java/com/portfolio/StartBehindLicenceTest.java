package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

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
		// Quotes cannot be fetched in tests: no warning dialog may wait for a click.
		final Object warn = AppUtil.getSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG).value;
		AppUtil.setSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG, Boolean.FALSE);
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
				// The lists' quotes start one after another on their own thread; let them all start.
				long end = System.currentTimeMillis() + 10000;
				while (running(QuoteStarter.class) && System.currentTimeMillis() < end) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
				// The folder tree's context menu for a watchlist row.
				WatchlistModel list = (WatchlistModel) folder.folderModel.getWatchlists().get(0);
				folder.selectItem(folder.findItem(list.getId(), list.getTypeName()));
				Menu context = folder.treeViewer.getTree().getMenu();
				context.notifyListeners(SWT.Show, new Event());
				List<String> entries = new ArrayList<String>();
				for (MenuItem item : context.getItems()) {
					entries.add(item.getText());
				}
				assertTrue(entries.containsAll(Arrays.asList("Get Quotes", "Export...", "Print to PDF...", "Delete Watchlist...")), entries.toString());
				// Edit > Delete asks first; Cancel keeps the list.
				final boolean[] asked = new boolean[1];
				display.timerExec(300, new Runnable() {
					public void run() {
						for (Shell shell : display.getShells()) {
							Button cancel = shell.isVisible() ? BehindLicenceFixture.find(shell, "Cancel") : null;
							if (cancel != null) {
								asked[0] = true;
								cancel.notifyListeners(SWT.Selection, new Event());
								return;
							}
						}
						display.timerExec(200, this);
					}
				});
				folder.deleteSelected();
				assertTrue(asked[0]);
				assertTrue(folder.folderModel.getWatchlists().contains(list));
				// File > New Portfolio, then no cash: the new portfolio has its rows at once, the
				// placeholder that New Transaction fills among them. It is made while another
				// portfolio is shown, whose tree gets the focus back as the dialog closes.
				PortfolioModel shown = (PortfolioModel) folder.folderModel.getPortfolios().get(0);
				folder.selectItem(folder.findItem(shown.getId(), shown.getTypeName()));
				Control shownTree = (Control) ((PortfolioContext) folder.getActiveController().getView()).getWidget(PreferenceIds.PF_PRICES_TREE);
				final String name = "Growth " + System.currentTimeMillis();
				final boolean[] created = new boolean[1];
				display.timerExec(300, new Runnable() {
					public void run() {
						for (Shell shell : display.getShells()) {
							if (shell.isVisible() && "Portfolio Settings".equals(shell.getText())) {
								((Text) ExportPrintJobsTest.find(shell, c -> c instanceof Text)).setText(name);
								ExportPrintJobsTest.press(shell.getDefaultButton());
							} else if (shell.isVisible() && BehindLicenceFixture.find(shell, "Not Now") != null) {
								ExportPrintJobsTest.press(BehindLicenceFixture.find(shell, "Not Now"));
							}
						}
						if (!created[0]) {
							display.timerExec(200, this);
						}
					}
				});
				PlatformUtil.promptAddCash();
				created[0] = true;
				PortfolioModel growth = folder.findPortfolioController(name).getPortfolio();
				assertNotNull(growth.getEmptyItem());
				shownTree.notifyListeners(SWT.FocusIn, new Event());
				PortfolioController2 menu = (PortfolioController2) Settings.getValue(PreferenceIds.UI_MENUACT_PF_LISTENER);
				assertSame(folder.findPortfolioController(name), menu.selectionState, "the Portfolio menu acts on the new portfolio");
				folder.folderModel.removePortfolio(growth);
				// View > Show Chart / Show Folders off: the panes hide and the choice is saved.
				ShowChartAction chart = (ShowChartAction) Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_CHART);
				chart.setChecked(false);
				chart.run();
				ShowFolderTreeAction tree = (ShowFolderTreeAction) Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_FOLDERTREE);
				tree.setChecked(false);
				tree.run();
				assertEquals(Boolean.FALSE, AppUtil.getSetting(PrefKey.FV_CHART_VISIBLE).value);
				assertEquals(Boolean.FALSE, AppUtil.getSetting(PrefKey.FV_TREE_VISIBLE).value);
				// A symbol's chart loads while the chart is hidden; then the status line shows its
				// Show Chart button again.
				PlatformUtil.showChart("MSFT", "Microsoft", null);
				end = System.currentTimeMillis() + 10000;
				while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LoadChartThread) && System.currentTimeMillis() < end) {
					display.readAndDispatch();
				}
				Composite statusLine = ((ChartPanel2) Settings.getValue(PreferenceIds.UI_STATUSLINE)).getControl();
				assertSame(statusLine.getChildren()[1], ((StackLayout) statusLine.getLayout()).topControl, "the Show Chart button");
				chart.setChecked(true);
				chart.run();
				tree.setChecked(true);
				tree.run();
				// the tree's loading animation has the six frames the progress thread cycles through
				for (int i = 0; i < 6; i++) {
					assertNotNull(AppImages.getAnimatedImage("activityIconTable", i));
				}
				window.getShell().setSize(900, 650);
				// Quotes stopped and their refreshes run before the window closes, so nothing the
				// closed window posted is left for the next test.
				folder.stopQuotes();
				end = System.currentTimeMillis() + 10000;
				while (running(LoadChartThread.class) && System.currentTimeMillis() < end) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
				while (display.readAndDispatch()) {
				}
				// Quit from the macOS application menu closes the window so; the close handler runs
				// and saves the layout.
				AppUtil.setSetting(PrefKey.UI_SIZE_WIDTH, Integer.valueOf(0));
				window.close();
				while (display.readAndDispatch()) {
				}
				assertEquals(900, AppUtil.getSetting(PrefKey.UI_SIZE_WIDTH).value);
				AppUtil.setSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG, warn);
			}
		});
		assertEquals("&File", menus.get(0));
		assertTrue(menus.containsAll(Arrays.asList("&Edit", "&View", "&Help")), menus.toString());
		assertEquals(6, menus.size(), menus.toString());
	}

	@Test
	void feedbackGivenOrDeclined() {
		Shell shell = new Shell(display);
		FeedbackDialog given = new FeedbackDialog(shell);
		given.setBlockOnOpen(false);
		given.open();
		// opens the site's feedback page
		BehindLicenceFixture.find(given.getShell(), "Give Feedback Anonymously").notifyListeners(SWT.Selection, new Event());
		assertEquals(0, given.getReturnCode());
		FeedbackDialog declined = new FeedbackDialog(shell);
		declined.setBlockOnOpen(false);
		declined.open();
		BehindLicenceFixture.find(declined.getShell(), "Not right now, thanks.").notifyListeners(SWT.Selection, new Event());
		assertEquals(1, declined.getReturnCode());
		shell.dispose();
	}

	@Test
	void restartRelaunchesOnce() {
		RestartAction restarter = (RestartAction) Settings.getValue(PreferenceIds.APP_RESTARTER);
		List<?> command = restarter.getCommand();
		assertEquals(RestartAction.getJavaExecutable(), command.get(0));
		// no program jar installed (run from the build): this class path and the start class
		assertEquals(LedgerlyMain.class.getName(), command.get(command.size() - 1));
		// The deferred restart calls back into the relauncher, which starts the process (here one
		// that cannot start, so it returns false) instead of scheduling the restart again.
		RestartAction broken = new RestartAction(null, "Ledgerly.jar");
		broken.launchCommand = Arrays.asList("/nonexistent/ledgerly");
		assertFalse(broken.superRestart());
		assertFalse(broken.superRestart(Arrays.asList("-Xmx64m"), null));
	}

	@Test
	void newVersionNoticeAtMostOncePer23Hours() {
		AppUtil.setSetting(PrefKey.PREF_LAST_VERSION_ALERT, new Date());
		AppUtil.deleteSetting(PrefKey.PREF_LAST_VERSION_ALERT);
		// never notified yet
		assertTrue(VersionChecker.shouldNotifyNewVersion());
		assertFalse(VersionChecker.shouldNotifyNewVersion());
		AppUtil.setSetting(PrefKey.PREF_LAST_VERSION_ALERT, new Date(System.currentTimeMillis() - 23 * 3600000L - 1000));
		assertTrue(VersionChecker.shouldNotifyNewVersion());
		AppUtil.deleteSetting(PrefKey.PREF_LAST_VERSION_ALERT);
	}

	/**
	 * The update offered by the version check: each application file of the platform is fetched
	 * from the site into the update directory; a missing file fails the update.
	 */
	@Test
	void updateDownloadsTheApplicationFiles() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.startsWith("/update/9.9.9/") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		site.start();
		Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		Properties local = new Properties();
		local.putAll(about);
		local.setProperty("sme.server.host", "127.0.0.1");
		local.setProperty("sme.server.port", String.valueOf(site.getAddress().getPort()));
		Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, local);
		try {
			Properties version = new Properties();
			version.setProperty("com.norlanix.version.current", "9.9.9");
			UpdateManager update = new UpdateManager(version);
			update.performUpdate();
			File[] jars = new File(update.getUpdateDir(), "lib").listFiles();
			assertTrue(jars.length > 0);
			for (File jar : jars) {
				assertEquals("/update/9.9.9/lib/" + jar.getName(), new String(Files.readAllBytes(jar.toPath()), StandardCharsets.UTF_8));
			}
			assertEquals(3, update.getTotalSize());
			version.setProperty("com.norlanix.version.current", "9.9.8");
			assertThrows(UpdateException.class, update::performUpdate);
		} finally {
			Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, about);
			site.stop(0);
		}
	}

	/** Whether a thread is running code of the class (the quote starter, a chart load). */
	static boolean running(Class<?> code) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(code.getName())) {
					return true;
				}
			}
		}
		return false;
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
