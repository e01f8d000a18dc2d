package com.portfolio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress bar dialog with set maximum capability
 */
public class ProgressDialog2 extends ProgressDialogBase {
	/**
	 * Each entry is cast to String and shown as an HTML label.
	 */
	private List messages;//String list
	/**
	 * -1 means no maximum has been set.
	 */
	private int maximum = -1;
	
	/**
	 * Build a ProgressDialog2 on a single message specifying the parent and the style
	 * @param parent the parent shell
	 * @param message the message to show
	 * @param style the style of the dialog
	 */
	public ProgressDialog2(Shell parent, String message, int style) {
		super(parent, style);
		this.messages = new ArrayList();
		this.messages.add(message);
	}
	
	/**
	 * Build a ProgressDialog2 on multiple messages specifying the parent and the style
	 * @param parent the parent shell
	 * @param messages the messages to show
	 * @param style the style of the dialog
	 */
	public ProgressDialog2(Shell parent, List messages, int style) {
		super(parent, style);
		this.messages = messages;
	}

	/**
	 * Specify the maximum of the progress bar
	 * @param max the maximum
	 */
	public final void setMaximum(int max) {
		this.maximum = max;
	}
	
	@Override
	public final void buildContent(Composite parent) {
		// A null message list adds no labels.
		if (messages != null) {
			for (Iterator iter = messages.iterator(); iter.hasNext(); ) {
				String message = (String)iter.next();
				Control label = SwtLayouts.createHtmlLabel(parent, message);
				label.setLayoutData(SwtLayouts.fillHorizontalData());
			}
		}
	}
	
	@Override
	public final void applyMaximum() {
		// Only a positive maximum is applied, so zero or unset keeps the bar's own maximum.
		if (maximum > 0) {
			progressBar.setMaximum(maximum);
		}
	}
}
