/*
 * Builds the CSV export settings page: a browse group for the output file, a radio group of views
 * to export that depends on the view type, and an Advanced Options button. Each radio and the
 * advanced button are registered with putWidget under a preference id, and the page attaches no
 * listeners of its own.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * CSV Export page of the settings dialog
 */
public final class ExportOptionsPage extends ControlPanel {
	/**
	 * Package-visible and assigned only when create runs, so it stays null until then.
	 */
	BrowseGroup browseGroup;
	private WatchlistType viewType;

	/**
	 * Construct the CSV export settings page on specifying the type of the view
	 * @param viewType the type of the view
	 */
	public ExportOptionsPage(WatchlistType viewType) {
		super();
		this.viewType = viewType;
	}
	
	@Override public final void create(Composite parent) {
		Composite root = new Composite(parent, SWT.NONE);
		//Layout
		GridLayout layout = SwtLayouts.marginedLayout();
		root.setLayout(layout);
		root.setLayoutData(SwtLayouts.fillBothData());

		// The root composite becomes the page control held by ControlPanel.
		super.control = root;
		
		browseGroup = new BrowseGroup(root, "CSV Output File");
		
		Composite optionsComposite = SwtLayouts.createHeaderSection(root, "Choose the View to export");
		// The totals view gets a single radio and is the only case with a preselected button; the
		// other branches leave every radio unselected.
		if (viewType == WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS) {
			Button csvViews = new Button(optionsComposite, SWT.RADIO);
			csvViews.setText("Portfolio Totals view");
			csvViews.setSelection(true);
			putWidget(PreferenceIds.DLG_EXP_TOTALS_BTN, csvViews);
		} else if (viewType == WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS || viewType == WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_PRICES) {
			Button pricesView = new Button(optionsComposite, SWT.RADIO);
			pricesView.setText("Combined Prices View only");
			putWidget(PreferenceIds.DLG_EXP_PRICES_BTN, pricesView);
			Button fundamentalsView = new Button(optionsComposite, SWT.RADIO);
			fundamentalsView.setText("Combined Prices View and Combined Fundamentals View");
			putWidget(PreferenceIds.DLG_EXP_PRICES_FUNDS_BTN, fundamentalsView);
		} else {
			Button pricesView = new Button(optionsComposite, SWT.RADIO);
			pricesView.setText("Prices View only");
			putWidget(PreferenceIds.DLG_EXP_PRICES_BTN, pricesView);
			Button fundamentalsView = new Button(optionsComposite, SWT.RADIO);
			fundamentalsView.setText("Prices View and Fundamentals View");
			putWidget(PreferenceIds.DLG_EXP_PRICES_FUNDS_BTN, fundamentalsView);
			
			if (viewType == WatchlistType.PORTFOLIO) {
				Button transactionsView = new Button(optionsComposite, SWT.RADIO);
				transactionsView.setText("Transactions View only");
				putWidget(PreferenceIds.DLG_EXP_TRANS_BTN, transactionsView);
				Button transactionsImportsView = new Button(optionsComposite, SWT.RADIO);
				transactionsImportsView.setText("Transactions View with import compatible columns");
				putWidget(PreferenceIds.DLG_EXP_TRANS_IMP_BTN, transactionsImportsView);
			}
		}
		
		// An empty label stretched horizontally serves only as a spacer before the advanced
		// button.
		Label s = new Label(root, SWT.NONE);
		s.setText("");
		s.setLayoutData(SwtLayouts.fillHorizontalData());//space
		
		Button advancedButton = new Button(root, SWT.PUSH);
		advancedButton.setText("Advanced Options...");
		putWidget(PreferenceIds.DLG_EXP_ADVANCED_BTN, advancedButton);
	}
}
