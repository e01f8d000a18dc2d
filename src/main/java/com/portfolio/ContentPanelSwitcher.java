package com.portfolio;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Class to swtich between the different contents of the folder panel.
 */
public final class ContentPanelSwitcher implements NavigatorListener {
    /**
     * Portfolio toolbar info
     */
    Navigator navigator;

    private FolderController app;

    private PortfolioMenuPanel portfolioPanelHandler;
    private NewWatchlistAction watchlistPanelHandler;
    private FolderPanel folderPanelHandler;
    private FvControllerPanel summaryPanelHandler;
	private DetailsPanel transactionPanelHandler;
	private ExportAction holdingPanelHandler;
	private AlertsAction alertPanelHandler;
	private PrintToPdfAction chartPanelHandler;
	private NotesPanel quotePanelHandler;
	private GetQuotesAction toolbarHandler;
	private SettingsAction statusPanelHandler;

    
	/**
	 * Sets up toolbar interaction to display the 
	 * different content's corresponding toolbars.
	 * 
	 */
	public ContentPanelSwitcher(final FolderController app) {
		super();

		this.app = app;

        // The navigator is enabled up front and reports back to this switcher as its listener.
        this.navigator = new Navigator();
        this.navigator.enabled = true;
        this.navigator.setListener(this);

        // Handlers are built once and reused on every refresh.
        this.portfolioPanelHandler = new PortfolioMenuPanel();
        this.watchlistPanelHandler = new NewWatchlistAction();
        this.folderPanelHandler = new FolderPanel(app);
        this.summaryPanelHandler = new FvControllerPanel(app);
        this.transactionPanelHandler = new DetailsPanel();
        this.holdingPanelHandler = new ExportAction();
        this.alertPanelHandler = new AlertsAction();
        this.chartPanelHandler = new PrintToPdfAction();
        this.quotePanelHandler = new NotesPanel();
        this.toolbarHandler = new GetQuotesAction();
        this.statusPanelHandler = new SettingsAction();
	} // constructor
	
	
	/**
	 * Fills the navigator for the selected tree row. With an empty selection, or another
	 * controller type, nothing is shown.
	 */
	public final void refreshContent() {
    	// Which part of the window are we in? Show the corresponding navigation links. 
        // content panel
        final TreeSelection uq = (TreeSelection) this.app.treeViewer.getSelection();
        
        if (!uq.isEmpty()) {
        	final ItemController c = this.app.getController((Row) uq.getFirstElement());
        	
        	// Checked before PortfolioController, so this branch wins if a controller matches
        	// both.
        	if (c instanceof PortfolioController3) {
                this.navigator.show(portfolioPanelHandler);
        	}
        	else if (c instanceof WatchlistTopLevelController) {
                navigator.show(watchlistPanelHandler);
        	}
        	else if (c instanceof PortfolioController) {
                // Navigation section
                navigator.show(portfolioPanelHandler);
                // A new separator is made each time. The order of show calls is the display order:
                // navigation, then toolbar, then system section.
                navigator.show(new Separator());

                // Toolbar section 
                this.navigator.show(toolbarHandler);
                this.navigator.show(transactionPanelHandler);
                this.navigator.show(alertPanelHandler);
                this.navigator.show(chartPanelHandler);
                this.navigator.show(quotePanelHandler);
                this.navigator.show(statusPanelHandler);
                
                this.navigator.show(new Separator());
                
                // System section
                this.navigator.show(summaryPanelHandler);

                // Each handler is bound to the selected portfolio controller after all of them are
                // shown.
                this.toolbarHandler.bind((PortfolioController) c);
                this.statusPanelHandler.bind((PortfolioController) c);
                this.alertPanelHandler.bind((PortfolioController) c);
                this.chartPanelHandler.bind((PortfolioController) c);
                this.quotePanelHandler.bind((PortfolioController) c);
                this.transactionPanelHandler.bind((PortfolioController) c);
        	}
        	// WatchlistView-based panel.
        	else if (c instanceof WatchlistView) {
                // Navigation section
                this.navigator.show(watchlistPanelHandler);
                this.navigator.show(new Separator());
                
                // Toolbar section 
                this.navigator.show(toolbarHandler);
                this.navigator.show(holdingPanelHandler);
                this.navigator.show(chartPanelHandler);
                this.navigator.show(statusPanelHandler);
                
                this.navigator.show(new Separator());
                
                // System section
                this.navigator.show(folderPanelHandler);

                // The watchlist layout swaps in the export and folder handlers and binds four
                // handlers instead of six.
                this.toolbarHandler.bind((WatchlistView) c);
                this.holdingPanelHandler.bind((WatchlistView) c);
                this.chartPanelHandler.bind((WatchlistView) c);
                this.statusPanelHandler.bind((WatchlistView) c);
        	}
        }
	} // refreshContent
} // class ContentPanelSwitcher
