/*
 * Builds the watchlist toolbar by overriding the base panel's factory hooks; each hook returns a
 * newly created action or panel, and createButtonC is not overridden here.
 */
package com.portfolio;

/**
 * Create Watchlist view toolbar.
 * 
 *
 */
public class WatchlistPanelFactory extends ActionPanelBase 
{
	/**
	 * Constructor.
	 * @param mode the view mode
	 */
	public WatchlistPanelFactory(PanelMode mode) 
	{
		// The mode is passed through unchanged, while the page type is always fixed to the
		// watchlist.
		super(mode, WatchlistType.WATCHLIST);
	}

	@Override
	protected final MenuPanel createPanel()
	{
		return new NewWatchlistAction();
	}

	@Override
	protected final TargetedAction createButtonA() 
	{
		return new AddItemAction();
	}

	@Override
	protected final TargetedAction createButtonB()
	{
		return new EditItemAction();
	}

	@Override
	protected final TargetedAction createButtonD() 
	{
		return new RemoveSymbolAction();
	}

	@Override
	protected final TargetedAction createButtonE() 
	{
		return new ExportAction();
	}

	@Override
	protected final TargetedAction createButtonF() 
	{
		return new PrintToPdfAction();
	}

	@Override
	protected final MenuPanel createPanelB()
	{
		// The folder controller is read from application settings each time this is called; the
		// cast requires that setting to hold a FolderController.
		FolderController fl = (FolderController)Settings.getValue(PreferenceIds.UI_FV_CONTROLLER); 
		return new FolderPanel(fl);
	}
}
