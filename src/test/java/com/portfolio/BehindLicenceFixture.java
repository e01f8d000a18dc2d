package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Test fixture behind the licence: runs the real start sequence, declines the licence dialog as
 * a user would (its Close button), then goes on with a License built here from plain properties
 * (no key, no encryption), registers it as the start would, and opens the real main window.
 *
 * Try a job by hand (under xvfb-run -a where there is no display):
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.portfolio.BehindLicenceFixture
 */
public final class BehindLicenceFixture {

	/** Set when the licence dialog was shown and declined. */
	static volatile boolean licenceDialogDeclined = false;

	private BehindLicenceFixture() {
	}

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		start(display);
		LedgerlyMain.openMainWindow(display);
		ApplicationLifecycle.shutdownAndExit(0);
	}

	/**
	 * The start up to and through the licence check, declining the licence dialog; then the
	 * plain licence is registered.
	 */
	static void start(Display display) throws Exception {
		ApplicationLifecycle.initialize();
		declineLicenceDialogWhenShown(display);
		try {
			ApplicationLifecycle.startApplication(new QuietLifecycle());
		} catch (LicenseException expected) {
			// The licence check is the last phase of the start; everything before it has run.
		}
		License license = plainLicence();
		Settings.setValue(PreferenceIds.APP_LICENSE, license);
		Settings.setValue(PreferenceIds.APP_INSTALLATION_UUID, license.getUuid());
	}

	/**
	 * A full licence from plain properties: never expires, any version. With
	 * -Dledgerly.fixture.features=TRIAL it is a trial licence (the trial nags show).
	 */
	static License plainLicence() {
		return new License("com.norlanix.license.uuid=00000000-0000-4000-8000-000000000001\n"
				+ "com.norlanix.license.owner=Test User\n"
				+ "com.norlanix.license.features_type=" + System.getProperty("ledgerly.fixture.features", "FULL") + "\n"
				+ "com.norlanix.license.expires_at=NEVER\n"
				+ "com.norlanix.license.expires_check_at=NEVER\n"
				+ "com.norlanix.license.allowed_version=.*\n");
	}

	/**
	 * Polls for the licence dialog (the dialog with the "I Want To Enter My License Key." button)
	 * and presses its Close button.
	 */
	static void declineLicenceDialogWhenShown(final Display display) {
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && find(shell, "I Want To Enter My License Key.") != null) {
						Button close = find(shell, "Close");
						licenceDialogDeclined = true;
						if (close != null) {
							close.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
						} else {
							shell.close();
						}
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
	}

	static Button find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				Button found = find((Composite) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** No splash in the fixture. */
	static final class QuietLifecycle implements LifecycleListener {
		public void onOpen() {
		}

		public void onClose() {
		}

		public void onRefresh() {
		}

		public void onDispose() {
		}
	}
}
