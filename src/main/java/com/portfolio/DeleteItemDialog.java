/*
 * Builds the confirmation dialog shown before a position is deleted from the Portfolio tree. The
 * constructor fills the inherited title and message lines from the position. addContent then
 * describes the opening transaction, if there is one, and may offer a cash checkbox. The two
 * public flags record the outcome: confirmed says whether the transaction goes too, and adjustCash
 * says whether its reversal reaches the cash balance.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Pops up a dialog to confirm deletion of a position from the Portfolio tree, with the transaction
 * that opened it (if any).
 */
public final class DeleteItemDialog extends StandardButtonsDialog {

	/**
	 * Controller handed to CashButtons.bind when the cash checkbox is built.
	 */
	private final PortfolioController listener;

	/** The opening transaction of the position; may be null. */
	private final PortfolioTransaction3 transaction;

	/** Whether the opening transaction is deleted (and reversed) too. */
	public boolean confirmed = true;

	/** Whether the reversal is posted to the cash balance. */
	public boolean adjustCash = true;

	public DeleteItemDialog(Shell parent, PortfolioController listener, PortfolioPosition position,
			PortfolioTransaction3 transaction) {
		super(parent, 4, null);
		this.listener = listener;
		this.transaction = transaction;
		// Written straight into the inherited title and messages fields, so the base dialog shows
		// them without any further call.
		super.title = "Delete " + position.getSymbol() + " from Portfolio?";

		List<String> messages = new ArrayList<>();
		messages.add("You are about to delete the following position:");
		// Lines starting with <b> come out bold, as in the labels addContent makes.
		messages.add("<b>    " + position.getSymbol() + " : " + Fmt.formatter.format(position.getShares())
				+ " shares, purchased on " + Fmt.formatter.formatDate(position.getDateAdded()) + "</b>");
		super.messages = messages;
	}

	@Override
	public final void addContent(Composite parent) {
		// With no opening transaction there is nothing to delete or reverse, so both flags are
		// forced off even though they start out true.
		if (transaction == null) {
			confirmed = false;
			adjustCash = false;
		} else {
			SwtLayouts.createHtmlLabel(parent, "\nThis will also delete the transaction that opened the position:");
			SwtLayouts.createHtmlLabel(parent, "    " + transaction.getTransactionType() + " : "
					+ Fmt.format(transaction.getDisplayAmount(), transaction.getCurrency()) + ", transacted on "
					+ Fmt.formatter.formatDate(transaction.getTransactionDate()));
			// A null cash flag counts as affecting cash, so the checkbox is offered; only an
			// explicit false skips it.
			if (transaction.getCashAffected() == null || transaction.getCashAffected()) {
				Composite checkBoxMargin = SwtLayouts.createMarginedComposite(parent, 10, 5);
				final Button cash = new Button(checkBoxMargin, SWT.CHECK);
				cash.setText("Adjust cash balance?");
				CashButtons.bind(listener, cash);
				// Reads the box right after bind sets it up, so adjustCash matches what is shown
				// even if the user never clicks.
				adjustCash = cash.getSelection();
				cash.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						adjustCash = cash.getSelection();
					}
				});
			} else {
				// The transaction never touched cash, so there is nothing to adjust.
				adjustCash = false;
			}
		}
		SwtLayouts.createHtmlLabel(parent, "<b>\nAre you sure that you want to delete this position?</b>");
		SwtLayouts.createHtmlLabel(parent, "Note that this operation can not be undone.");
	}
}
