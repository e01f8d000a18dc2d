package com.portfolio;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Expired trial period dialog
 */
public class TrialPeriodDialog extends BaseDialog {
	private String title2;

	/**
	 * Construct the trial dialog when it has expired
	 */
	public TrialPeriodDialog() {
		// Ended trial uses the error icon and a single bold message.
		super(null, SWT.ICON_ERROR, endedMessages(), (byte) 0);
		title2 = "Trial Period Ended!";
	}
	
	/**
	 * Construct the trial dialog with specified days left before trial expiration
	 * @param daysLeft days left before trial ends
	 */
	public TrialPeriodDialog(int daysLeft) {
		super(null, SWT.ICON_WARNING, endingMessages(daysLeft), (byte) 0);
		title2 = "Trial Period Ends Soon!";
	}
	
	/**
	 * Construct the trial dialog with specified messages
	 * @param messages the messages to show in the dialog
	 * @param title the title of the dialog
	 */
	public TrialPeriodDialog(ArrayList messages, String title) {
		// Caller-supplied messages always use the error icon, and the given title is appended to
		// the base title.
		super(null, SWT.ICON_ERROR, messages, (byte) 0);
		this.title2 = title;
	}
	
	/**
	 * Returns a one-item list with the ended message.
	 */
	private static ArrayList endedMessages() {
		ArrayList messages = new ArrayList();
		messages.add("<b>Your trial period has ended.</b>\n");
		return messages;
	}
	
	/**
	 * A daysLeft of 1, 0 or less reads as the last day, and 5 reads "will end in 5 days!".
	 */
	private static ArrayList endingMessages(int daysLeft) {
		ArrayList messages = new ArrayList();
		if (daysLeft <= 1) {
			messages.add("<b>This is the last day of your trial period!</b>\n");
		} else {
			messages.add("<b>Your trial period will end in " + daysLeft + " days!</b>\n");
		}
		return messages;
	}

	@Override public final String getTitle() {
		// The base title is joined to the trial title, for example "<base> - Trial Period Ended!".
		return super.getTitle() + " - " + title2;
	}

	@Override protected final void addContent(Composite parent) {
		SwtLayouts.createLabel(parent, "If you would like to purchase EquityScope now, please click on the button below.", null, null);
		Button purchaseButton = new Button(parent, SWT.NONE);
		purchaseButton.setText("I Want To Purchase EquityScope Now!");
		purchaseButton.setFont(AppImages.getMediumBoldFont());
		Point hints = purchaseButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		GridData data = SwtLayouts.centerHorizontalData();
		// Width is the purchase button's natural width plus 40 pixels, so a 200 pixel button gets
		// 240.
		data.widthHint = hints.x + 40;
		purchaseButton.setLayoutData(data);
		purchaseButton.addSelectionListener(new PurchaseListener());
		
		SwtLayouts.createLabel(parent, "\n\nIf you have already purchased EquityScope, please click on the button below to enter the License Key.", null, null);
		Button enterKeyButton = new Button(parent, SWT.NONE);
		enterKeyButton.setText("I Want To Enter My License Key.");
		data = SwtLayouts.centerHorizontalData();
		// The key button reuses the purchase width so both buttons line up at the same size.
		data.widthHint = hints.x + 40;
		enterKeyButton.setLayoutData(data);
		enterKeyButton.addSelectionListener(new LicenseKeyListener(this));
	}

	@Override protected final void buttonPressed(int status) {
		// Recording the status and closing means any status change ends the dialog.
		setReturnCode(status);
		close();
	}

	@Override protected final void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/**
	 * The result of the licence key entry (LicenseKeyListener) becomes the dialog's result.
	 */
	final void setStatus(int status) {
		setReturnCode(status);
	}

	final int getStatus() {
		return getReturnCode();
	}
}
