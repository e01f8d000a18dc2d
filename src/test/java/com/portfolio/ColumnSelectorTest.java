package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The two lists of the Configure Columns dialog (under Xvfb): available and visible watchlist
 * columns, the arrow buttons, up / down and the column description.
 */
class ColumnSelectorTest {

	private static Display display;
	private Shell shell;
	private ColumnSelectorComposite selector;

	@BeforeAll
	static void images() {
		display = Display.getDefault();
		AppImages.initialize();
	}

	@BeforeEach
	void open() {
		shell = new Shell(display);
		selector = new ColumnSelectorComposite(shell);
		// as the dialog fills it for the watchlist prices view: visible first, the rest available
		List visible = new ArrayList(Arrays.asList(WatchColumn.getByKey("SYMBOL"), WatchColumn.getByKey("LAST_TRADE"),
				WatchColumn.getByKey("CHANGE_PERCENT")));
		List available = new ArrayList(WatchColumn.getColumns());
		available.removeAll(visible);
		selector.setAvailableColumns(available);
		selector.setVisibleColumns(visible);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void columnsMoveBetweenListsAndUpAndDown() {
		// the first available column is selected; move it to the end of the visible list
		ColumnDefinition first = (ColumnDefinition) selector.availableTable.getItem(0).getData();
		int availableBefore = selector.availableTable.getItemCount();
		press("Move the selected item from the list on the left to the list on the right.");
		assertEquals(Arrays.asList("SYMBOL", "LAST_TRADE", "CHANGE_PERCENT", first.getKey()), keys());
		assertEquals(availableBefore - 1, selector.availableTable.getItemCount());
		assertEquals(first.getTooltip(), description(selector.visibleTable));

		// the moved column is selected in the visible list: up twice, then down once
		press("Move the selected column up in the list.");
		press("Move the selected column up in the list.");
		assertEquals(Arrays.asList("SYMBOL", first.getKey(), "LAST_TRADE", "CHANGE_PERCENT"), keys());
		press("Move the selected column down in the list.");
		assertEquals(Arrays.asList("SYMBOL", "LAST_TRADE", first.getKey(), "CHANGE_PERCENT"), keys());

		// back to the available list, at its end
		press("Move the selected item from the list on the right to the list on the left.");
		assertEquals(Arrays.asList("SYMBOL", "LAST_TRADE", "CHANGE_PERCENT"), keys());
		Table available = selector.availableTable;
		assertEquals(first, available.getItem(available.getItemCount() - 1).getData());
	}

	@Test
	void movesPastTheEndsAndFromAnEmptyListDoNothing() {
		selector.visibleTable.setSelection(0);
		press("Move the selected column up in the list.");
		selector.visibleTable.setSelection(2);
		press("Move the selected column down in the list.");
		assertEquals(Arrays.asList("SYMBOL", "LAST_TRADE", "CHANGE_PERCENT"), keys());

		selector.setAvailableColumns(new ArrayList());
		assertEquals("", description(selector.availableTable));
		press("Move the selected item from the list on the left to the list on the right.");
		assertEquals(3, keys().size());
	}

	@Test
	void theColumnRegistriesKnowEveryStoredDefaultKey() {
		for (String key : (String[]) AppDefaults.getSetting(PrefKey.WL_PRICES_COLUMN_NAMES)) {
			assertEquals(key, WatchColumn.getByKey(key).getKey());
		}
		for (String key : (String[]) AppDefaults.getSetting(PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES)) {
			assertEquals(key, WatchColumn.getByKey(key).getKey());
		}
		for (String key : (String[]) AppDefaults.getSetting(PrefKey.PF_PRICES_COLUMN_NAMES)) {
			assertEquals(key, PositionColumn.getColumn(key).getKey());
		}
		for (String key : (String[]) AppDefaults.getSetting(PrefKey.PF_HISTORY_COLUMN_NAMES)) {
			assertEquals(key, TransactionColumn.getByName(key).getKey());
		}
		for (String key : (String[]) AppDefaults.getSetting(PrefKey.TOPLVL_PF_COLUMN_NAMES)) {
			assertEquals(key, PortfolioColumn2.getByKey(key).getKey());
		}
		assertNull(WatchColumn.getByKey("NO_SUCH_COLUMN"));
	}

	private List<String> keys() {
		List<String> keys = new ArrayList<String>();
		for (Object c : selector.getVisibleColumns()) {
			keys.add(((ColumnDefinition) c).getKey());
		}
		return keys;
	}

	private String description(Table table) {
		// the description box is the Text in the same panel as the table
		for (Control c : all(table.getParent())) {
			if (c instanceof Text) {
				return ((Text) c).getText();
			}
		}
		return null;
	}

	private void press(String tooltip) {
		for (Control c : all(selector)) {
			if (c instanceof Button && tooltip.equals(c.getToolTipText())) {
				c.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + tooltip);
	}

	private static List<Control> all(Composite parent) {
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
