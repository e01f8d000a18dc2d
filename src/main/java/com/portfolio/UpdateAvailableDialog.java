package com.portfolio;

import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * Notify when newer version download is available dialog
 */
public final class UpdateAvailableDialog extends BaseDialog {
	private SelectionListener downloadListener;
	
	/**
	 * Construct the dialog for a download by specifying the shell and the properties (new version)
	 * @param shell the parent shell
	 * @param props the version properties (new version number)
	 */
	public UpdateAvailableDialog(Shell shell, Properties props) {
		super(shell, SWT.ICON_INFORMATION, new ArrayList());
		// Messages are added to the list handed to the base dialog.
		messages.add("<center><b>An updated version of EquityScope is now available!</b></center>");
		Object version = props.get("com.norlanix.version.current");
		// A missing version property appears as "New Version: null".
		messages.add("<center>New Version: " + version + "</center>");
	}
	
	/**
	 * Add a download listener to the dialog over the download button
	 * @param listener the listener
	 */
	public final void setDownloadListener(SelectionListener listener) {
		this.downloadListener = listener;
	}
	
	@Override public final String getTitle() {
		return super.getTitle() + " - Update Available";
	}
	
	@Override protected final void addContent(Composite parent) {
		addDownloadButton(parent, this.downloadListener);
	}

	/**
	 * Add a download button followed by an icon to the specified parent
	 * @param parent the parent widget
	 * @param downloadListener the download listener
	 */
	public static void addDownloadButton(Composite parent, SelectionListener downloadListener) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(SwtLayouts.columnsLayout(2));
		
		GridData data = SwtLayouts.centerBothData();
		c.setLayoutData(data);
		
		Label l = new Label(c, SWT.NONE);
		l.setImage(AppImages.getImage("downloadIcon24"));
		l.setLayoutData(SwtLayouts.fillHorizontalData());

		Button downloadButton = new Button(c, SWT.NONE);
		downloadButton.setText("   Download And Install   ");
		data = SwtLayouts.centerHorizontalData();
		downloadButton.setLayoutData(data);
		// With a null listener the button is shown but does nothing.
		if (downloadListener != null) {
			downloadButton.addSelectionListener(downloadListener);
		}
	}
	
	@Override protected final Control createButtonBar(Composite parent) {
		// The button area is an inline composite filled by createButtonsForButtonBar.
		Composite control = SwtLayouts.createInlineComposite(parent);
		createButtonsForButtonBar(control);
		return control;
	}

	@Override protected final void createButtonsForButtonBar(Composite parent) {
		// The parent must use a GridLayout, or this cast fails.
		GridLayout layout = (GridLayout)parent.getLayout();
		// Two columns hold the What's New link on the left and the button group on the right.
		layout.numColumns = 2;
		GridData data = SwtLayouts.fillHorizontalData();
		parent.setLayoutData(data);		
		
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(SwtLayouts.columnsLayout(1));
		data = SwtLayouts.rightAlignedData();
		c.setLayoutData(data);
		
		Link l = new Link(c, SWT.NONE);
		l.setText("<a href=\"http://www.equityscope.example/blog\">What's New?</a>");
		data = SwtLayouts.rightAlignedData();
		l.setLayoutData(data);
		// The link opens the blog through its own listener.
		l.addSelectionListener(new WhatsNewListener());

		c = new Composite(parent, SWT.NONE);
		c.setLayout(SwtLayouts.columnsLayout(0));
		data = SwtLayouts.endAlignedData();
		c.setLayoutData(data);
		
		// Cancel is the only button, and it is not the default.
		createButton(c, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Focus goes to the button area.
		parent.setFocus();
	}
}
