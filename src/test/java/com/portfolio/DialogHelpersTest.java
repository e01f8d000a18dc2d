/*
 * Drives the generic dialogs on a real SWT display. Each dialog is opened without blocking, its
 * buttons are fired through their Selection listeners, and the shell is inspected afterwards. One
 * Display and parent Shell are shared by every test, created once before and disposed once after.
 * press, find, texts and images walk the widget tree recursively so the tests do not depend on how
 * a dialog nests its composites.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The generic dialogs (under Xvfb): message dialog, details dialog with its viewer, OK / Cancel
 * dialog and the progress dialog.
 */
class DialogHelpersTest {

	private static Display display;
	private static Shell parent;

	@BeforeAll
	static void openParent() {
		display = Display.getDefault();
		// Images are set up once before the first dialog is built.
		AppImages.initialize();
		parent = new Shell(display);
	}

	@AfterAll
	static void closeParent() {
		parent.dispose();
	}

	@Test
	void messageDialogShowsEachMessageAndClosesWithOk() {
		// The second message carries <b> markup. The assertion below expects the label to show
		// only the plain text.
		BaseDialog dialog = new BaseDialog(parent, SWT.ICON_INFORMATION, Arrays.asList("First line", "<b>Second line</b>"));
		dialog.setTitle("Ledgerly test");
		dialog.setOkLabel("Done");
		// Without this, open would run its own event loop until the dialog closes, and the test
		// could never press a button.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		assertEquals("Ledgerly test", shell.getText());
		List<String> labels = texts(shell, Label.class);
		assertTrue(labels.containsAll(Arrays.asList("First line", "Second line")), labels.toString());
		// the system icon is the first label of the dialog area
		assertTrue(images(shell) > 0);
		// Pressing the renamed OK button must close the dialog with Window.OK.
		press(shell, "Done");
		assertEquals(Window.OK, dialog.getReturnCode());
		assertTrue(shell.isDisposed());
	}

	@Test
	void detailsButtonOpensViewerWithTheContentAndDialogStaysOpen() {
		String trace = "java.lang.IllegalStateException: boom\n\tat com.portfolio.Some.where(Some.java:1)";
		DetailsDialog dialog = new DetailsDialog(parent, new ArrayList<String>(Arrays.asList("Something went wrong.")), trace);
		dialog.setBlockOnOpen(false);
		dialog.open();
		final Shell shell = dialog.getShell();
		final String[] seen = new String[1];
		final Point[] size = new Point[1];
		// the viewer is modal: look at it and close it from the event loop
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					// The viewer is recognised as the one live shell whose parent is the details
					// dialog's shell.
					if (s != shell && s != parent && !s.isDisposed() && s.getParent() == shell) {
						size[0] = s.getSize();
						List<String> t = texts(s, Text.class);
						seen[0] = t.isEmpty() ? null : t.get(0);
						s.close();
					}
				}
			}
		});
		press(shell, IDialogConstants.SHOW_DETAILS_LABEL);
		assertEquals(trace, seen[0]);
		// The viewer is expected at a fixed size of 500 by 300.
		assertEquals(new Point(500, 300), size[0]);
		assertFalse(shell.isDisposed(), "the details dialog stays open");
		press(shell, IDialogConstants.OK_LABEL);
		assertTrue(shell.isDisposed());
	}

	@Test
	void standardButtonsDialogCancels() {
		StandardButtonsDialog dialog = new StandardButtonsDialog(parent, SWT.ICON_QUESTION, Arrays.asList("Replace the file?"));
		dialog.setBlockOnOpen(false);
		dialog.open();
		press(dialog.getShell(), IDialogConstants.CANCEL_LABEL);
		assertEquals(Window.CANCEL, dialog.getReturnCode());
	}

	@Test
	void progressDialogTakesTheMaximumAndCloses() {
		ProgressDialog2 progress = new ProgressDialog2(parent, Arrays.asList("Please wait", "<b>Working</b>"), SWT.APPLICATION_MODAL);
		progress.setMaximum(3);
		progress.open();
		// setMaximum before open is carried over to the progress bar, which reports 3.
		assertEquals(3, progress.getProgressBar().getMaximum());
		progress.getProgressBar().setSelection(2);
		Shell shell = progress.getProgressBar().getShell();
		assertTrue(texts(shell, Label.class).containsAll(Arrays.asList("Please wait", "Working")));
		progress.close();
		assertTrue(shell.isDisposed());
		// a maximum of 0 keeps the bar's own
		ProgressDialog2 plain = new ProgressDialog2(parent, "Wait", SWT.NONE);
		plain.setMaximum(0);
		plain.open();
		// Zero is ignored, so the bar keeps SWT's own maximum of 100.
		assertEquals(100, plain.getProgressBar().getMaximum());
		plain.close();
	}

	private static void press(Shell shell, String label) {
		Button button = find(shell, label);
		assertNotNull(button, "button " + label);
		// The Selection listeners are called directly with a bare Event instead of simulating a
		// mouse click.
		button.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		// readAndDispatch returns false once the queue is empty, so the loop runs every event the
		// press caused, such as the shell closing.
		while (display.readAndDispatch()) {
			// let the dialog react
		}
	}

	/**
	 * Depth-first search that returns the first button whose text equals the label exactly, or
	 * null.
	 */
	private static Button find(Composite parent, String label) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && label.equals(((Button) c).getText())) {
				return (Button) c;
			}
			if (c instanceof Composite) {
				Button b = find((Composite) c, label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * The type argument only selects which branch applies. Labels with empty text are skipped,
	 * while Text contents are kept even when empty.
	 */
	private static <T extends Control> List<String> texts(Composite parent, Class<T> type) {
		List<String> result = new ArrayList<String>();
		for (Control c : parent.getChildren()) {
			if (c instanceof Label && type == Label.class && ((Label) c).getText().length() > 0) {
				result.add(((Label) c).getText());
			}
			if (c instanceof Text && type == Text.class) {
				result.add(((Text) c).getText());
			}
			if (c instanceof Composite) {
				result.addAll(texts((Composite) c, type));
			}
		}
		return result;
	}

	/**
	 * Counts every label in the subtree that shows an image.
	 */
	private static int images(Composite parent) {
		int n = 0;
		for (Control c : parent.getChildren()) {
			if (c instanceof Label && ((Label) c).getImage() != null) {
				n++;
			}
			if (c instanceof Composite) {
				n += images((Composite) c);
			}
		}
		return n;
	}
}
