/*
 * Fills a tooltip panel for one Security: a centered line with its symbol and name, then a
 * three-column grid. The grid's first row holds the last trade, point change and percent change,
 * and its second row holds their captions. Every control is passed through the inherited
 * styleControl before it is configured.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class QuoteSummaryPanel extends WatchlistTooltip {
	private Security quote;

	public QuoteSummaryPanel(final Shell owner, final Security quote) {
		super(owner);
		this.quote = quote;
	}

	/**
	 * @see WatchlistTooltip#createContent(Composite)
	 */
	@Override
	public final void createContent(final Composite panel) {
		Label nameLabel;

		nameLabel = new Label(panel, SWT.NONE);
		styleControl(nameLabel);
		nameLabel.setText(Fmt.escapeAmpersand(Fmt.joinWithDescription(
				quote.getSymbol(), quote.getName())));
		nameLabel.setFont(AppImages.getDefaultFont());
		nameLabel.setLayoutData(SwtLayouts.centerHorizontalData());

		Composite container;

		container = new Composite(panel, SWT.NONE);
		styleControl(container);

		GridLayout layout;

		// Labels fill the three columns in the order they are added. The first three make up the
		// value row and the next three the caption row, so each caption lands under its value;
		// adding or reordering labels shifts that pairing.
		layout = SwtLayouts.columnsLayout(3);
		layout.horizontalSpacing = 15;
		layout.verticalSpacing = 0;
		container.setLayout(layout);
		container.setLayoutData(SwtLayouts.centerHorizontalData());

		Label priceLabel;

		priceLabel = new Label(container, SWT.NONE);
		styleControl(priceLabel);
		priceLabel.setText(Fmt.formatter.format(quote.getLastTrade()));
		priceLabel.setLayoutData(SwtLayouts.centerHorizontalData());

		Label changeLabel;

		changeLabel = new Label(container, SWT.NONE);
		styleControl(changeLabel);
		changeLabel.setText(Fmt.formatter.format(quote.getDayPointsChange()));
		// Text and colour both come from getDayPointsChange, so the colour is worked out from the
		// very number displayed.
		changeLabel.setForeground(Fmt.colorForValue(quote.getDayPointsChange()));
		changeLabel.setLayoutData(SwtLayouts.centerHorizontalData());

		Label percentLabel;

		percentLabel = new Label(container, SWT.NONE);
		styleControl(percentLabel);
		percentLabel.setText(Fmt.formatter.formatPercent(quote.getDayPercentChange()));
		percentLabel.setForeground(Fmt.colorForValue(quote
				.getDayPercentChange()));
		percentLabel.setLayoutData(SwtLayouts.centerHorizontalData());

		Label priceCaption;

		priceCaption = new Label(container, SWT.NONE);
		styleControl(priceCaption);
		priceCaption.setText("Last Trade");
        // Captions use the small font, in contrast to the default font set on the name line.
        priceCaption.setFont(AppImages.getSmallFont());
		priceCaption.setLayoutData(SwtLayouts.centerHorizontalData());

		Label changeCaption;

		changeCaption = new Label(container, SWT.NONE);
		styleControl(changeCaption);
		changeCaption.setText("Change");
        changeCaption.setFont(AppImages.getSmallFont());
		changeCaption.setLayoutData(SwtLayouts.centerHorizontalData());

		Label percentCaption;

		percentCaption = new Label(container, SWT.NONE);
		styleControl(percentCaption);
		percentCaption.setText("% Change");
        percentCaption.setFont(AppImages.getSmallFont());
		percentCaption.setLayoutData(SwtLayouts.centerHorizontalData());
	}
}
