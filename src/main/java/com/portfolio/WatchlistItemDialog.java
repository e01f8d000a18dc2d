/*
 * Dialog for one watchlist row: initializeFields fills the symbol, watch start and comment fields
 * from the row, validateInput checks them, and commitChanges writes them back. The Form panel
 * builds the widgets and registers each under a PreferenceIds key, and those three steps fetch the
 * widgets by the same keys. Whether the row is new is read from its backed flag. That flag decides
 * the description, whether the symbol can be edited, and whether commit adds the row or saves it.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Adds a symbol to a watchlist or edits a row: symbol, watch start and comment. A row that is not
 * stored yet (the empty row) is added through the view, which looks up its quote; a stored row is
 * saved and redrawn. Without an item the view's selected row is edited.
 */
public final class WatchlistItemDialog extends BaseDialog2 {
	private WatchlistView parent;
	private WatchlistItem item;

	public WatchlistItemDialog(Shell shell) {
		super(shell);
		// Form.create registers every widget key that initializeFields, validateInput and
		// commitChanges read.
		this.panel = new Form();
	}

	public void setItem(WatchlistItem item) {
		this.item = item;
	}

	public void setParent(WatchlistView parent) {
		this.parent = parent;
	}

	private boolean isNew() {
		return !item.isBacked();
	}

	@Override
	public String getTitle() {
		return "Watchlist Symbol"; //$NON-NLS-1$
	}

	@Override
	protected Point getInitialSize() {
		return new Point(420, 330);
	}

	@Override
	public void initializeFields() {
		// This is done before anything else, because isNew and every later line dereference the
		// item.
		if (item == null && parent != null) {
			item = (WatchlistItem) parent.getSelectedItem();
		}
		setIcon(AppImages.getImage("watchlistItemBig")); //$NON-NLS-1$
		setDescription(isNew() ? "Add a symbol" : "Edit " + item.getSymbol()); //$NON-NLS-1$ //$NON-NLS-2$
		addMessage(isNew() ? "Enter the symbol to watch; the watch start defaults to its last price." //$NON-NLS-1$
				: "Change the watch start price or the comment.", IMessageProvider.NONE); //$NON-NLS-1$
		SymbolPanel symbol = (SymbolPanel) panel.getWidget(PreferenceIds.DLG_WLITEM_SYMBOL);
		if (isNew()) {
			// A new row gets an editable symbol, blank when it has none; a stored row's symbol is
			// shown and cannot be changed.
			symbol.showEditor(item.getSymbol() == null ? "" : item.getSymbol()); //$NON-NLS-1$
		} else {
			symbol.setSymbol(item.getSymbol());
		}
		Text start = (Text) panel.getWidget(PreferenceIds.DLG_WLITEM_PRICE);
		float watchStart = item.getWatchStart().floatValue();
		// A watch start of 0 means none and shows as an empty field; commitChanges turns an empty
		// field back into 0, so an unset start stays unset.
		start.setText(watchStart == 0 ? "" : Fmt.formatter.format(Float.valueOf(watchStart))); //$NON-NLS-1$
		Text comment = (Text) panel.getWidget(PreferenceIds.DLG_WLITEM_COMMENTS);
		comment.setText(item.getComment() == null ? "" : item.getComment()); //$NON-NLS-1$
	}

	@Override
	protected void validateInput() throws UserMessageException {
		String symbol = ((SymbolPanel) panel.getWidget(PreferenceIds.DLG_WLITEM_SYMBOL)).getSymbol();
		if (symbol.length() == 0) {
			throw new UserMessageException("Please enter a symbol."); //$NON-NLS-1$
		}
		String start = ((Text) panel.getWidget(PreferenceIds.DLG_WLITEM_PRICE)).getText().trim();
		// The watch start is optional; the text is parsed here only to reject bad input, and
		// commitChanges parses it again with the same parser.
		if (start.length() > 0) {
			try {
				NumberParser.parseFloat(start);
			} catch (NumberFormatException e) {
				throw new UserMessageException("'Watch Start' does not contain a valid number."); //$NON-NLS-1$
			}
		}
	}

	@Override
	protected void commitChanges() {
		String start = ((Text) panel.getWidget(PreferenceIds.DLG_WLITEM_PRICE)).getText().trim();
		// Watch start and comment are set on the row in both cases, before it is added or saved;
		// for example, text 12.5 sets 12.5 and an empty field sets 0.
		item.setWatchStart(Float.valueOf(start.length() == 0 ? 0f : NumberParser.parseFloat(start)));
		item.setComment(((Text) panel.getWidget(PreferenceIds.DLG_WLITEM_COMMENTS)).getText());
		// Only a new row takes its symbol from the form; a stored row keeps its symbol.
		if (isNew()) {
			item.setSymbol(((SymbolPanel) panel.getWidget(PreferenceIds.DLG_WLITEM_SYMBOL)).getSymbol());
			parent.addItem(item);
		} else {
			item.save();
			parent.refreshTable();
		}
	}

	/**
	 * The symbol, then labels and fields in two columns.
	 */
	private static final class Form extends ControlPanel {
		@Override
		public void create(Composite parent) {
			control = new Composite(parent, SWT.NONE);
			control.setLayout(SwtLayouts.marginedLayoutColumns(2));
			control.setLayoutData(SwtLayouts.fillBothData());
			SymbolPanel symbol = new SymbolPanel(control, false);
			// A span of 2 gives the symbol panel a whole row across both columns, so the labels
			// and fields below it pair up.
			symbol.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			putWidget(PreferenceIds.DLG_WLITEM_SYMBOL, symbol);
			Label priceLabel = new Label(control, SWT.NONE);
			priceLabel.setText("Watch Start"); //$NON-NLS-1$
			putWidget(PreferenceIds.DLG_WLITEM_PRICE_LBL, priceLabel);
			Text price = new Text(control, SWT.BORDER);
			price.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			putWidget(PreferenceIds.DLG_WLITEM_PRICE, price);
			new Label(control, SWT.NONE).setText("Comment"); //$NON-NLS-1$
			Text comment = new Text(control, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			GridData commentData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// The comment box fills the remaining space and asks for 60 pixels of height.
			commentData.heightHint = 60;
			comment.setLayoutData(commentData);
			putWidget(PreferenceIds.DLG_WLITEM_COMMENTS, comment);
		}
	}
}
