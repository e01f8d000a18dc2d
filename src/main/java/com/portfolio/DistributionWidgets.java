/*
 * Lays out the distribution dialog's form inside a new margined composite. Each widget is stored
 * with putWidget under its preference id, and the dialog finds every widget that way. The upper
 * part is a two-column grid that holds the symbol, the distribution type, the date, the share
 * balance, the amount per share with a search button, and the total. Below it comes a Payment
 * group where the Cash and Reinvest radio buttons share a parent, which makes them exclusive. An
 * inset under Cash holds the cash checkbox, and another under Reinvest holds the price, shares and
 * costs fields. A tall comments box comes last.
 */
package com.portfolio;

import static com.portfolio.PreferenceIds.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The form of the DistributionDialog: symbol, kind of distribution, date, share balance, amount
 * per share (with a search for paid dividends), total, cash or reinvest, and the reinvestment's
 * price, shares and costs, then comments. The dialog finds each widget by its preference id.
 */
public final class DistributionWidgets extends ControlPanel {

	@Override
	public void create(Composite parent) {
		// The dialog builds into an inline composite (no columns yet), as buttons are added.
		if (parent.getLayout() instanceof GridLayout) {
			((GridLayout) parent.getLayout()).numColumns++;
		}
		control = new Composite(parent, SWT.NONE);
		control.setLayout(SwtLayouts.marginedLayout());
		control.setLayoutData(SwtLayouts.fillBothData());

		Composite grid = new Composite(control, SWT.NONE);
		grid.setLayout(SwtLayouts.tightLayoutColumns(2));
		grid.setLayoutData(SwtLayouts.fillHorizontalData());

		// The symbol panel and the type combo make up the grid's first row.
		SymbolPanel symbol = new SymbolPanel(grid, true);
		symbol.setLayoutData(SwtLayouts.bottomAlignedData());
		putWidget(DLG_PFITEM_SYMBOL, symbol);

		Composite group = SwtLayouts.createHeaderSection(grid, "Distribution Type");
		Combo type = new Combo(group, SWT.READ_ONLY);
		// Entries are added in DistributionType.values() order, so the selected index is that
		// type's ordinal.
		for (DistributionType t : DistributionType.values()) {
			type.add(t.getLabel());
		}
		// Selecting the first entry means a type is always chosen.
		type.select(0);
		putWidget(DLG_PFITEM_DIST_TYPE, type);

		group = SwtLayouts.createHeaderRow(grid, "Distribution Date", true);
		GridData span = SwtLayouts.bottomAlignedData();
		// The date section spans three rows of the left column, so the share balance, amount per
		// share and total sections stack beside it in the right column.
		span.verticalSpan = 3;
		group.setLayoutData(span);
		putWidget(DLG_PFITEM_CALENDAR, SwtLayouts.wrapFilled(group));

		putWidget(DLG_PFITEM_SHARE_BALANCE, text(grid, "Share Balance"));

		group = SwtLayouts.createHeaderSection(grid, "Distribution Amount / Share");
		Composite row = new Composite(group, SWT.NONE);
		// Two columns put the amount field and its search button on the same line.
		row.setLayout(SwtLayouts.noMarginLayoutColumns(2));
		Text perShare = new Text(row, SWT.BORDER);
		perShare.setLayoutData(SwtLayouts.fillHorizontalData());
		putWidget(DLG_PFITEM_DIVPERSHARE, perShare);
		Button search = new Button(row, SWT.PUSH);
		search.setImage(AppImages.getImage("pricesIcon"));
		search.setToolTipText("Search for the dividends paid since the shares were bought.");
		putWidget(DLG_PFITEM_SEARCH_DIVIDENDS, search);

		putWidget(DLG_PFITEM_DIVTOTALVAL, text(grid, "Total Distribution Value"));

		group = SwtLayouts.createHeaderSection(control, "Payment");
		Button cash = new Button(group, SWT.RADIO);
		cash.setText("Cash");
		putWidget(DLG_PFITEM_CASHDIV, cash);
		// The checkbox sits in its own inset composite, outside the radio pair, and shows beneath
		// Cash.
		Button updateCash = new Button(SwtLayouts.createMarginedComposite(group, 10, 0), SWT.CHECK);
		updateCash.setText("Update the cash balance?");
		putWidget(DLG_PFITEM_UPDATE_CASH, updateCash);
		Button reinvest = new Button(group, SWT.RADIO);
		reinvest.setText("Reinvest");
		putWidget(DLG_PFITEM_REINVDIV, reinvest);

		Composite reinvestment = SwtLayouts.createMarginedComposite(group, 10, 0);
		// Three columns per row hold a label, a field and a button slot; only the price row has a
		// button.
		reinvestment.setLayout(SwtLayouts.columnsLayout(3));
		label(reinvestment, "Price:", DLG_PFITEM_PRICE_LBL);
		Text price = new Text(reinvestment, SWT.BORDER);
		price.setLayoutData(SwtLayouts.fillHorizontalData());
		putWidget(DLG_PFITEM_PRICE, price);
		Button getPrice = new Button(reinvestment, SWT.PUSH);
		getPrice.setImage(AppImages.getImage("pricesIcon"));
		getPrice.setToolTipText("Get the closing price on the specified date.");
		putWidget(DLG_PFITEM_GET_PRICE_BTN, getPrice);
		label(reinvestment, "Shares:", DLG_PFITEM_SHARES_LBL);
		Text shares = new Text(reinvestment, SWT.BORDER);
		shares.setLayoutData(SwtLayouts.fillHorizontalData());
		putWidget(DLG_PFITEM_SHARES, shares);
		// This empty label fills the third cell, so Costs starts a new row.
		new Label(reinvestment, SWT.NONE);
		label(reinvestment, "Costs:", DLG_PFITEM_COSTS_LBL);
		Text costs = new Text(reinvestment, SWT.BORDER);
		costs.setLayoutData(SwtLayouts.fillHorizontalData());
		putWidget(DLG_PFITEM_COSTS, costs);
		new Label(reinvestment, SWT.NONE);

		group = SwtLayouts.createHeaderRow(control, "Comments", true);
		group.setLayoutData(SwtLayouts.fillBothData());
		Text comments = new Text(group, SWT.MULTI | SWT.BORDER | SWT.WRAP);
		GridData data = SwtLayouts.fillBothData();
		// The box is five lines of text tall.
		data.heightHint = comments.getLineHeight() * 5;
		comments.setLayoutData(data);
		putWidget(DLG_PFITEM_COMMENTS, comments);
	}

	/**
	 * A header section holding one bordered field that fills the width.
	 */
	private static Text text(Composite parent, String header) {
		Composite group = SwtLayouts.createHeaderSection(parent, header);
		Text text = new Text(group, SWT.BORDER);
		text.setLayoutData(SwtLayouts.fillHorizontalData());
		return text;
	}

	/**
	 * The label is registered too, so the dialog can reach it by its id just like the fields.
	 */
	private void label(Composite parent, String text, PreferenceIds key) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		putWidget(key, label);
	}
}
