/*
 * Builds a question dialog that names the portfolio, with the OK button relabelled Add Cash... and
 * a Not Now cancel button; OK runs the base handling and then asks the controller given beforehand
 * to add a cash transaction.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Offered after a portfolio that includes cash was created: "Add Cash..." opens the cash
 * transaction of the portfolio's controller, "Not Now" closes.
 */
public class AddCashDialog extends BaseDialog {

	private PortfolioController controller;

	public AddCashDialog(Shell shell, String portfolioName) {
		super(shell, SWT.ICON_QUESTION, messages(portfolioName));
		setOkLabel("Add Cash...");
	}

	private static List messages(String portfolioName) {
		List messages = new ArrayList();
		messages.add("<b>Your portfolio, '" + portfolioName + "', includes cash.</b>");
		messages.add("Would you like to add a cash deposit to it now?");
		return messages;
	}

	public final void setController(PortfolioController controller) {
		this.controller = controller;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		createButton(parent, IDialogConstants.CANCEL_ID, "Not Now", false);
	}

	@Override
	protected void okPressed() {
		super.okPressed();
		// setController has to be called before OK can be pressed; with no controller, this call
		// throws a NullPointerException.
		controller.addCashTransaction();
	}
}
