/*
 * Supplies text, icons, sort keys and fonts for portfolio table rows, and treats the empty spacer
 * row and the totals row specially. The "rated" columns are formatted in the summary row's
 * currency, read through the controller on every call. All other columns go to the superclass.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class PortfolioLabelProvider2 extends TableLabelProvider {
	private final PortfolioController3 controller;

	public PortfolioLabelProvider2(Map alertsMap, PortfolioController3 controller) {
		super(alertsMap);
		this.controller = controller;
	}

	/**
	 * Only column 0 gets an icon. The spacer and totals rows share a transparent image, rows with
	 * a raised alert get the bell, and all others get the portfolio icon.
	 */
	private static Image imageFor(PortfolioModel row, int n) {
		if (n != 0) {
			return null;
		}
		if (row instanceof EmptyPortfolioRow) {
			return AppImages.getImage("transparentTable");
		}
		if (row instanceof SumTotalItem) {
			return AppImages.getImage("transparentTable");
		}
		if (row.isAlertRaised()) {
			return AppImages.getImage("bellorangeTable16");
		}
		return AppImages.getImage("portfolioIcon");
	}

	@Override
	public final String getColumnText(ConfigurableItem obj, ColumnDefinition column) {
		PortfolioModel item = (PortfolioModel) obj;
		// The spacer row is blank in every column.
		if (item instanceof EmptyPortfolioRow) {
			return "";
		}
		if (item instanceof SumTotalItem) {
			// The totals row blanks the exchange-rate column, because recalculateTotals has
			// already converted its figures by each row's own rate.
			if (column.getOrdinal() == PortfolioColumn2.EXCHANGE_RATE.getOrdinal()) {
				return "";
			}
			return super.getColumnText(item, column);
		}
		// Each rated column formats that row's rated value as a Float in the summary row's
		// currency.
		if (column.getOrdinal() == PortfolioColumn2.DAY_CHANGE_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getDayValueChangeRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_CHANGE_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getTotalValueChangeRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_VALUE_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getTotalValueRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		} else if (column.getOrdinal() == PortfolioColumn2.BUY_VALUE_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getBuyValueRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		} else if (column.getOrdinal() == PortfolioColumn2.COST_BASIS_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getCostBasisRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_RETURN_VALUE_RATED.getOrdinal()) {
			return formatValue(Float.valueOf(item.getTotalReturnValueRated()), controller.getTopLevelModel().summaryItem.getCurrency());
		}
		return super.getColumnText(item, column);
	}

	@Override
	public final int getColumnSortValue(ConfigurableItem obj, ColumnDefinition column) {
		// Each listed change or return column maps to Fmt.sign of the matching row value; every
		// other column returns 0.
		PortfolioModel row = (PortfolioModel) obj;
		if (column.getOrdinal() == PortfolioColumn2.DAY_PERCENT.getOrdinal()) {
			return Fmt.sign(row.getTodayTotal());
		} else if (column.getOrdinal() == PortfolioColumn2.DAY_CHANGE.getOrdinal()) {
			return Fmt.sign(row.getDayValueChange());
		} else if (column.getOrdinal() == PortfolioColumn2.DAY_CHANGE_RATED.getOrdinal()) {
			return Fmt.sign(row.getDayValueChangeRated());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_CHANGE.getOrdinal()) {
			return Fmt.sign(row.getTotalValueChange());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_CHANGE_RATED.getOrdinal()) {
			return Fmt.sign(row.getTotalValueChangeRated());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_CHANGE_PERCENT.getOrdinal()) {
			return Fmt.sign(row.getOverallTotal());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_RETURN_VALUE.getOrdinal()) {
			return Fmt.sign(row.getTotalReturnValue());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_RETURN_VALUE_RATED.getOrdinal()) {
			return Fmt.sign(row.getTotalReturnValueRated());
		} else if (column.getOrdinal() == PortfolioColumn2.TOTAL_RETURN_PERCENT.getOrdinal()) {
			return Fmt.sign(row.getTotalReturnPercent());
		} else {
			return 0;
		}
	}

	@Override
	public final Font getFont(ConfigurableItem obj) {
		// Only the totals row gets a font; other rows return null.
		if ((PortfolioModel) obj instanceof SumTotalItem) {
			return AppImages.getDefaultFont();
		} else {
			return null;
		}
	}

	@Override
	public final Image getColumnImage(ConfigurableItem obj, int n) {
		return imageFor((PortfolioModel) obj, n);
	}

	@Override
	public final Image getImage(Object obj, int n) {
		return imageFor((PortfolioModel) obj, n);
	}
}
