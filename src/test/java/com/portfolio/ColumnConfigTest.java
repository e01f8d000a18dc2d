package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Configure Columns dialog of a watchlist's prices view (under Xvfb): fewer than two visible
 * columns are refused with the warning and the dialog stays open; Restore Defaults refills the
 * visible list from the defaults.
 */
class ColumnConfigTest {

	Display display;
	Shell parent;
	ColumnConfigDialog dialog;

	@BeforeEach
	void open() {
		display = Display.getDefault();
		AppImages.initialize();
		parent = new Shell(display);
		List visible = new ArrayList(Arrays.asList(WatchColumn.getByKey("SYMBOL")));
		dialog = new ColumnConfigDialog(parent, WatchlistType.WATCHLIST, PortfolioViewType.PRICES, visible,
				new ColumnConfigApplier(PrefKey.WL_PRICES_COLUMN_NAMES, PrefKey.WL_PRICES_COLUMN_WIDTHS, WatchlistType.WATCHLIST));
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@AfterEach
	void close() {
		dialog.close();
		parent.dispose();
	}

	@Test
	void oneVisibleColumnIsRefusedWithTheWarning() {
		assertEquals("Configure Watchlist Prices Columns", dialog.getShell().getText());
		final String[] warning = new String[1];
		// the warning is modal: read it and close it from the event loop
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.getParent() == dialog.getShell() && !s.isDisposed()) {
						warning[0] = String.join("|", labels(s));
						s.close();
					}
				}
			}
		});
		press(dialog.getShell(), IDialogConstants.OK_LABEL);
		assertTrue(warning[0].contains("You must have at least 2 columns in the 'Visible Columns' list."), warning[0]);
		assertFalse(dialog.getShell().isDisposed(), "the dialog stays open");
	}

	@Test
	void restoreDefaultsShowsTheDefaultColumns() {
		press(dialog.getShell(), "Restore Defaults");
		List<String> keys = new ArrayList<String>();
		for (Object c : dialog.getVisibleColumns()) {
			keys.add(((ColumnDefinition) c).getKey());
		}
		assertEquals(Arrays.asList((String[]) AppDefaults.getSetting(PrefKey.WL_PRICES_COLUMN_NAMES)), keys);
	}

	void press(Shell shell, String label) {
		for (Control c : all(shell)) {
			if (c instanceof Button && label.equals(((Button) c).getText())) {
				c.notifyListeners(SWT.Selection, new Event());
				while (display.readAndDispatch()) {
				}
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static List<String> labels(Composite parent) {
		List<String> texts = new ArrayList<String>();
		for (Control c : all(parent)) {
			if (c instanceof Label) {
				texts.add(((Label) c).getText());
			}
		}
		return texts;
	}

	static List<Control> all(Composite parent) {
		List<Control> result = new ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			result.add(c);
			if (c instanceof Composite) {
				result.addAll(all((Composite) c));
			}
		}
		return result;
	}
}
