package com.portfolio;

/**
 * Cell editor of the combined prices and fundamentals trees. The edited position belongs to one
 * of the portfolios; once it is saved, the totals of the combined view are recalculated and the
 * trees refreshed.
 */
public class PositionCellEditor extends PropertyCellEditor {

	/**
	 * The combined model both trees show.
	 */
	private final PortfolioModel model;
	private final CombinedPortfolioController view;

	public PositionCellEditor(PortfolioModel model, CombinedPortfolioController view, ColumnViewer viewer,
			ColumnItem item, ColumnDefinition column) {
		super(view.owner, viewer, column);
		this.model = model;
		this.view = view;
	}

	@Override
	public void afterSave(ConfigurableItem item, ItemRecord memento) {
		item.save();
		((PortfolioController3) owner).recalculateAndRefresh();
		view.refresh();
	}
}
