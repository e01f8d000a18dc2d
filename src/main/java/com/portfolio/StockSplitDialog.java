package com.portfolio;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog used for entering or editing data about a stock split.
 * 
 *
 */
public final class StockSplitDialog extends BaseDialog2 {
	
	/** Indicates whether we are in "add" mode or "details" mode. */
	private DialogMode mode;
	
	/** The transaction backing this dialog (if any). */
	private PortfolioTransaction3 transaction;
	
	/** The PortfolioItem (if any) related to this dialog. */
	private PortfolioPosition portfolioItem;
	
	/** A reference to the controller responding to user actions. */
	private PortfolioController listener;
	
	/**
	 * Constructor
	 * 
	 * @param parent			the parent Shell for this dialog (if any)
	 * @param transaction		the model for this dialog
	 * @param portfolioItem		the PortfolioItem, if any that this dialog is related to
	 */
	public StockSplitDialog(Shell parent, PortfolioTransaction3 transaction, PortfolioPosition portfolioItem) {
		super(parent);
		this.transaction = transaction;
		this.portfolioItem = portfolioItem;
		// Add mode needs portfolioItem: commitChanges reads its shares and attaches it to a
		// position. The mode must be set before createPanel, because the panel builds spinners or
		// labels from it.
		this.mode = DialogMode.ADD;
		
		buildDialog();
		createPanel();
	}
	
	/**
	 * Constructor
	 * 
	 * @param parent		the parent Shell for this dialog (if any)
	 * @param transaction	the model for this dialog
	 */
	public StockSplitDialog(Shell parent, PortfolioTransaction3 transaction) {
		super(parent);
		this.transaction = transaction;
		this.portfolioItem = null;
		// Details mode has no position. commitChanges only dereferences portfolioItem in add mode,
		// and passes it on as null otherwise.
		this.mode = DialogMode.DETAILS;
		
		buildDialog();
		createPanel();
	}	
	
	/**
	 * Sets the controller used to save the changes made in this dialog.
	 * 
	 * @param listener		the controller used to save the changes made in this dialog
	 */
	public final void setListener(PortfolioController listener) {
		// Must be called before commitChanges, which uses the listener in both modes.
		this.listener = listener;
	}
		
	/**
	 * Creates the panel holding the fields of this dialog.
	 */
	private void createPanel() {
		panel = new SplitFieldsPanel(mode);
	}
	
	/**
	 * Returns the initial size of this dialog's panel.
	 */
	@Override
	protected final Point getInitialSize() {
		return new Point(350, 400);
	}
	
	/**
	 * Returns the title of this dialog's parent Shell.
	 */
	@Override
	public final String getTitle() {
		return ("Stock Split");
	}
	
	/**
	 * Initializes the fields of this dialog for display.
	 */
	@Override
	public final void initializeFields() {
		// Both modes use the same icon; only the heading and message differ.
		switch (mode) {
			case ADD :
				setIcon(AppImages.getImage("portfolioSplitAddItemBig"));
				setTitle("Enter details of a stock split");
				setMessage("Enter the details of a new stock split in the fields below.", IMessageProvider.NONE);
				break;
				
			case DETAILS :
				setIcon(AppImages.getImage("portfolioSplitAddItemBig"));
				setTitle("Modify details of a stock split");
				setMessage("Modify the details of a stock split in the fields below.", IMessageProvider.NONE);
				break;
				
			default :
				break;
		}
		
		// Set the ratio in the panel
		if (mode == DialogMode.DETAILS) {
			SplitRatio ratio = null;
			try {
				// Rebuilds the ratio from the stored shares value. If that fails, the labels keep
				// their "X" and "Y" placeholders.
				ratio = new SplitRatio(transaction.getShares(), (byte) 0);
			} catch (SplitRatioException sre) {}
			if (ratio != null) {
				Label fromLbl = (Label)panel.getControl(PreferenceIds.DLG_PFSPLIT_FROM_LBL);
				fromLbl.setText(Integer.toString(ratio.getFrom()));
				Label toLbl = (Label)panel.getControl(PreferenceIds.DLG_PFSPLIT_TO_LBL);
				toLbl.setText(Integer.toString(ratio.getTo()));
			}
		}
		
		// Set date
		DatePicker cal = (DatePicker)panel.getControl(PreferenceIds.DLG_PFSPLIT_CALENDAR);
		// The stored date is normalized before it is shown in the picker.
		cal.setDate(DateProvider.startOfDay(this.transaction.getTransactionDate()));
	}
	
	/**
	 * Nothing to do once the dialog is open.
	 */
	@Override
	public final void configure() {
	}
	
	/**
	 * Records this dialog's modified data in the model.
	 */
	@Override
	protected final void commitChanges() {
		// Keep a copy of the backing transaction as it was before the changes
		PortfolioTransaction2 clone = ((PortfolioTransaction2)(transaction.getBacker())).copy();

		// Set the type to Split
		transaction.setTransactionType(TransactionType2.SPLIT);
		
		// Set the shares
		if (mode == DialogMode.ADD) {
			// We have to create a SplitRatio object for the new item so that when we grab
			// the float value to store in shares it's the float ratio between to/from
			// If we're editing an existing split, then we keep the same shares value, so
			// we don't touch it at all.
			Spinner from = (Spinner)panel.getControl(PreferenceIds.DLG_PFSPLIT_FROM_SPINNER);
			int fromSel = from.getSelection();
			Spinner to = (Spinner)panel.getControl(PreferenceIds.DLG_PFSPLIT_TO_SPINNER);
			int toSel = to.getSelection();
			// Both spinners have a minimum of 1, so neither side of the ratio is zero. The panel's
			// defaults give a "2 for 1" split.
			SplitRatio ratio = new SplitRatio(fromSel, toSel);
			transaction.setShares(ratio.floatValue());
			// Records how many shares the position held, read before the transaction is applied
			// below.
			transaction.setDividendSharesAffected(portfolioItem.getShares());
		}
		
		// Date
		DatePicker cal = (DatePicker)panel.getControl(PreferenceIds.DLG_PFSPLIT_CALENDAR);
		// The date is saved in both modes, whereas the ratio is only written when adding.
		transaction.setTransactionDate(cal.getDate());
		
		// Comments
		Text comments = (Text)panel.getControl(PreferenceIds.DLG_PFSPLIT_COMMENTS_TXT);
		transaction.setComment(comments.getText());
		
		// Generate description
		transaction.setDescription(PortfolioTransaction3.describe(transaction));
		
		// Set the name
		transaction.setName(listener.getPortfolio().resolveName(transaction.getSymbol(), transaction, portfolioItem));
		
		// Set cash affected to false
		transaction.setCashAffected(false);
		
		// A new split is saved and applied to the Portfolio immediately
		if (mode == DialogMode.ADD) {
			// Order matters: save the new split, apply it, attach the position, then refresh the
			// views.
			listener.saveTransaction(transaction);
			listener.applyTransaction(transaction, false);
			listener.attachItemToPosition(portfolioItem, null);
			listener.refreshAll();
		}
		else {
			// The copy was taken before any setter ran, so the controller receives the transaction
			// both before and after the edit.
			listener.applyTransactionWithBacker(transaction, clone);
		}
	}

}
