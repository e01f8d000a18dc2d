package com.portfolio;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the program: initialize, the start phases behind a splash screen, the main window and
 * its event loop, then shutdown.
 */
public final class LedgerlyMain {

	private static final Logger log = LoggerFactory.getLogger(LedgerlyMain.class);

	private LedgerlyMain() {
	}

	public static void main(String[] args) throws Exception {
		Display.setAppName("Ledgerly");
		Display display = Display.getDefault();
		ApplicationLifecycle.initialize();

		SplashScreen splash = new SplashScreen(display);
		splash.onOpen();
		try {
			ApplicationLifecycle.startApplication(splash);
		} catch (LicenseException e) {
			log.warn("Start aborted: {}", e.getMessage());
			splash.onClose();
			ApplicationLifecycle.shutdownAndExit(1);
		}
		splash.onClose();

		openMainWindow(display);
		ApplicationLifecycle.shutdownAndExit(0);
	}

	/**
	 * Opens the main window on the database registered by the start and runs the event loop
	 * until the window is closed.
	 */
	public static void openMainWindow(Display display) {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), new Runnable() {
			public void run() {
				MainWindow window = new MainWindow((DbSchemaMigrator) Settings.getValue(PrefKey.APP_DBUTIL));
				window.setBlockOnOpen(true);
				window.open();
			}
		});
	}

	/**
	 * Start-up splash: a small window with a progress bar that advances after each start phase
	 * (onDispose) and is hidden before any dialog of the start (onClose, onRefresh). Shown only
	 * when sme.ui.splashscreen is true.
	 */
	static final class SplashScreen implements LifecycleListener {
		private static final int PHASES = 9;
		private final Display display;
		private Shell shell;
		private ProgressBar bar;

		SplashScreen(Display display) {
			this.display = display;
		}

		public void onOpen() {
			if (!Boolean.parseBoolean(System.getProperty("sme.ui.splashscreen", "true"))) {
				return;
			}
			shell = new Shell(display, SWT.ON_TOP | SWT.NO_TRIM);
			shell.setLayout(new GridLayout(1, false));
			Label name = new Label(shell, SWT.CENTER);
			name.setText("Ledgerly");
			name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
			bar = new ProgressBar(shell, SWT.HORIZONTAL);
			bar.setMaximum(PHASES);
			bar.setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));
			shell.setSize(320, 120);
			AppUtil.centerOnScreen(shell);
			shell.open();
			pump();
		}

		public void onClose() {
			if (shell != null && !shell.isDisposed()) {
				shell.dispose();
			}
			shell = null;
		}

		public void onRefresh() {
			onClose();
		}

		public void onDispose() {
			if (shell != null && !shell.isDisposed()) {
				bar.setSelection(Math.min(PHASES, bar.getSelection() + 1));
				pump();
			}
		}

		private void pump() {
			while (display.readAndDispatch()) {
				// let the splash paint
			}
		}
	}
}
