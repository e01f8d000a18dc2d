/*
 * Narrows the base cell editor's rules for numeric portfolio columns and sends cash-row edits
 * through a transaction dialog. The base saveValue calls canSave, which for the cash row opens the
 * dialog instead of writing the value. For other rows, afterSave passes the change to the
 * controller along with the snapshot taken before the edit.
 */
package com.portfolio;

import org.eclipse.jface.window.Window;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloatPropertyCellEditor extends PropertyCellEditor {
	private static final Logger log = LoggerFactory.getLogger(FloatPropertyCellEditor.class); 
	
	public FloatPropertyCellEditor(PortfolioController portfolioController, ColumnViewer viewer, ColumnDefinition column) {
		super(portfolioController, viewer, column);
	}
	
	@Override
	public final boolean canEdit(Object element) {
		boolean canEdit = true;
		// Total value columns skip the base selection check: only the cash row may edit them,
		// whatever the selection state.
		if (column.getOrdinal() == PositionColumn.TOTAL_VALUE.getOrdinal() ||
			column.getOrdinal() == PositionColumn.TOTAL_VALUE_RATED.getOrdinal()) {
			if (element instanceof PortfolioCashRow) {
				return true;
			} else {
				return false;
			}
		}
		canEdit = super.canEdit(element);
		if (!canEdit) {
			return false;
		}
		// For positions that pass the base check, only shares, exchange rate, buy price and cost
		// basis stay editable.
		if (element instanceof ObservablePosition) {
			if (column.getOrdinal() != PositionColumn.SHARES.getOrdinal() &&
			    column.getOrdinal() != PositionColumn.EXCHANGE_RATE.getOrdinal() &&
			    column.getOrdinal() != PositionColumn.BUY_PRICE.getOrdinal() &&
			    column.getOrdinal() != PositionColumn.COST_BASIS.getOrdinal()) {
				return false;
			}
		} 
		return canEdit;
	}
	
	@Override
	public final void afterSave(ConfigurableItem item, ItemRecord mementoQuote) {
		PortfolioPosition position = (PortfolioPosition)item;
		((PortfolioController)owner).applyItemUpdate(position, (Transaction)mementoQuote);
	}
	
	@Override
	protected final boolean canSave(final ConfigurableItem element, Object value, ValueConverter converter) {
		PortfolioPosition position2 = (PortfolioPosition)element;
		if (position2 instanceof PortfolioCashRow) {
			Object parsedValue = converter.parse((String)value);
			if (!(parsedValue instanceof Float)) {
				FloatPropertyCellEditor.log.error("Canceling edition because we didn't get a float! Instead was - {}:{}", 
						parsedValue.getClass().getSimpleName(), value);
				return false;
			}
			PortfolioTransaction3 transaction = ((PortfolioController)owner).getPortfolio().createCashAdjustment(((Float)parsedValue).floatValue(), position2.getTotalValue());
			TransactionDialog dlg = new TransactionDialog(((MainWindow)((PortfolioController)owner).getWindow()).getShell(), transaction, DialogMode.ADD_WITH_DEFAULTS);
			dlg.setController((PortfolioController)owner);
			if (dlg.open() == Window.CANCEL) {
				return false;
			}
			// Both dialog outcomes return false, so saveValue never writes the cash row's property
			// itself.
			return false;
			
		} else {
			return true;
		}
	}
}
