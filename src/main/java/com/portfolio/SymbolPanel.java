/*
 * Shows a stock symbol inside a titled group, switching between a read-only label page and a
 * text-field page stacked in the same area. setSymbol brings the label page to the top, while
 * showEditor brings up the text page with its contents selected and focused. getSymbol reads
 * whichever page is on top, trimmed and upper-cased. When built as editable, a pencil button
 * beside the label opens the editor with the label's text.
 */
package com.portfolio;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SymbolPanel extends Composite {
	
	private Composite stackHost;
	private StackLayout stackLayout;
	private Composite symbolPage;
	/**
	 * Package-visible so the edit button's listener can read the shown symbol.
	 */
	Label symbolLabel;
	private Composite editPage;
	private Text symbolText;
	private Button editButton;
	
	public SymbolPanel(Composite parent, boolean editable) {
		super(parent, SWT.NONE);
		new ArrayList<>();
		setLayout(new GridLayout());
		Group symbolGroup = new Group(this, SWT.NONE);
		symbolGroup.setText("Symbol");
		symbolGroup.setFont(AppImages.getDefaultFont());
		GridLayout groupLayout = new GridLayout();
		groupLayout.marginWidth = 10;
		groupLayout.marginHeight = 10;
		symbolGroup.setLayout(groupLayout);
		symbolGroup.setLayoutData(SwtLayouts.bottomAlignedData());
		stackHost = new Composite(symbolGroup, SWT.NONE);
		stackLayout = new StackLayout();
		stackHost.setLayout(stackLayout);
		stackHost.setLayoutData(SwtLayouts.fillHorizontalData());
	
		symbolPage = new Composite(stackHost, SWT.NONE);
		// Editable panels use two columns so the edit button fits next to the label.
		if (editable) {
			symbolPage.setLayout(SwtLayouts.noMarginLayoutColumns(2));
		} else {
			symbolPage.setLayout(SwtLayouts.noMarginLayout());
		}
		symbolPage.setLayoutData(SwtLayouts.fillHorizontalData());
		
		symbolLabel = new Label(symbolPage, SWT.NONE);
		symbolLabel.setText("SYM");
		symbolLabel.setFont(AppImages.getDefaultFont());
		symbolLabel.setLayoutData(SwtLayouts.centerHorizontalData());
		
		if (editable) {
			editButton = new Button(symbolPage, SWT.PUSH | SWT.FLAT);
			editButton.setToolTipText("Edit Symbol");
			editButton.setImage(AppImages.getImage("pencil16"));
			GridData gData= SwtLayouts.endAlignedData();
			gData.grabExcessHorizontalSpace = false;
			editButton.setLayoutData(gData);
			editButton.addSelectionListener(new EditSymbolListener(this));
		}
		editPage = new Composite(stackHost, SWT.NONE);
		if (editable) {
			editPage.setLayout(SwtLayouts.noMarginLayoutColumns(2));
		} else {
			editPage.setLayout(SwtLayouts.noMarginLayout());
		}
		editPage.setLayoutData(SwtLayouts.fillHorizontalData());
		symbolText = new Text(editPage, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
		GridData gData = SwtLayouts.centerHorizontalData();
		gData.widthHint = 75;
		symbolText.setLayoutData(gData);
		
		// This also brings the label page to the top, so the panel starts in display mode.
		setSymbol("TEST-SYM");
	}
	public final String getSymbol() {
		// Reads from the visible page, so text typed in the editor counts before setSymbol is
		// called; e.g. " ibm " in the editor returns "IBM".
		if (stackLayout.topControl == symbolPage) {
			return symbolLabel.getText().trim().toUpperCase();
		} else {
			return symbolText.getText().trim().toUpperCase();
		}
	}
	public final void setSymbol(String symbol) {
		
		// A null symbol keeps the current label but still returns to the label page.
		if (symbol != null) {
			symbolLabel.setText(symbol.trim().toUpperCase());
		}
		showPage(symbolPage);
	
	}
	
	public final void showEditor(String symbol) {
		if (symbol != null) {
			symbolText.setText(symbol.trim().toUpperCase());
		}
		showPage(editPage);
		symbolText.selectAll();
		symbolText.setFocus();
	}
	public final void hideEditButton() {
		// Non-editable panels have no button, hence the null check.
		if (editButton != null) {
			editButton.setVisible(false);
		}
	}
	private void showPage(Composite page) {
		stackLayout.topControl = page;
		// StackLayout only shows the new top control after the host is laid out again.
		stackHost.layout();
	}
	
	
}
