/*
 * Shows a set of actions in a Navigator that depends on the row selected in the folder tree. The
 * constructor builds the Navigator and every action instance once. refreshContent then reads the
 * tree selection and asks the FolderController for the controller of the first selected row. It
 * picks a layout by that controller's type. For portfolio and watchlist controllers it also binds
 * the shared action instances to that controller, so the same objects act on whichever item was
 * selected last.
 */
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

    private PortfolioMenuPanel newPortfolioAction;
    private NewWatchlistAction newWatchlistAction;
    private FolderPanel deleteWatchlistAction;
    private FvControllerPanel deletePortfolioAction;
	private DetailsPanel cashTransactionAction;
	private ExportAction exportAction;
	private AlertsAction alertsAction;
	private PrintToPdfAction printToPdfAction;
	private NotesPanel syncPortfolioAction;
	private GetQuotesAction getQuotesAction;
	private SettingsAction settingsAction;

    
	/**
	 * Sets up toolbar interaction to display the 
	 * different content's corresponding toolbars.
	 * 
	 */
	public ContentPanelSwitcher(final FolderController app) {
		super();

		this.app = app;

        this.navigator = new Navigator();
        this.navigator.enabled = true;
        // This switcher receives the Navigator's callbacks through the NavigatorListener interface
        // it implements.
        this.navigator.setListener(this);

        // The actions are built once and reused on every refresh.
        this.newPortfolioAction = new PortfolioMenuPanel();
        this.newWatchlistAction = new NewWatchlistAction();
        this.deleteWatchlistAction = new FolderPanel(app);
        this.deletePortfolioAction = new FvControllerPanel(app);
        this.cashTransactionAction = new DetailsPanel();
        this.exportAction = new ExportAction();
        this.alertsAction = new AlertsAction();
        this.printToPdfAction = new PrintToPdfAction();
        this.syncPortfolioAction = new NotesPanel();
        this.getQuotesAction = new GetQuotesAction();
        this.settingsAction = new SettingsAction();
	} // constructor
	
	
	/**
	 * Does nothing when the selection is empty, and with several rows selected only the first one
	 * decides the layout. The type checks run top to bottom and the first match wins, so a
	 * controller matching more than one type gets the earlier layout.
	 */
	public final void refreshContent() {
    	// Which part of the window are we in? Show the corresponding navigation links. 
        // content panel
        final TreeSelection uq = (TreeSelection) this.app.treeViewer.getSelection();
        
        if (!uq.isEmpty()) {
        	final ItemController c = this.app.getController((Row) uq.getFirstElement());
        	
        	if (c instanceof PortfolioController3) {
                this.navigator.show(newPortfolioAction);
        	}
        	else if (c instanceof WatchlistTopLevelController) {
                navigator.show(newWatchlistAction);
        	}
        	else if (c instanceof PortfolioController) {
                // Navigation section
                navigator.show(newPortfolioAction);
                // A new Separator is created for each use, while the actions are the instances
                // made in the constructor.
                navigator.show(new Separator());

                // Toolbar section 
                this.navigator.show(getQuotesAction);
                this.navigator.show(cashTransactionAction);
                this.navigator.show(alertsAction);
                this.navigator.show(printToPdfAction);
                this.navigator.show(syncPortfolioAction);
                this.navigator.show(settingsAction);
                
                this.navigator.show(new Separator());
                
                // System section
                this.navigator.show(deletePortfolioAction);

                // Binding happens after showing, and each refresh rebinds the same instances.
                // getQuotes, settings and printToPdf are shared with the watchlist branch, so
                // their target follows the latest selection.
                this.getQuotesAction.bind((PortfolioController) c);
                this.settingsAction.bind((PortfolioController) c);
                this.alertsAction.bind((PortfolioController) c);
                this.printToPdfAction.bind((PortfolioController) c);
                this.syncPortfolioAction.bind((PortfolioController) c);
                this.cashTransactionAction.bind((PortfolioController) c);
        	}
        	// WatchlistView-based panel.
        	else if (c instanceof WatchlistView) {
                // Navigation section
                this.navigator.show(newWatchlistAction);
                this.navigator.show(new Separator());
                
                // Toolbar section 
                this.navigator.show(getQuotesAction);
                this.navigator.show(exportAction);
                this.navigator.show(printToPdfAction);
                this.navigator.show(settingsAction);
                
                this.navigator.show(new Separator());
                
                // System section
                this.navigator.show(deleteWatchlistAction);

                // deleteWatchlistAction is shown but not bound here; it was given the
                // FolderController when it was constructed.
                this.getQuotesAction.bind((WatchlistView) c);
                this.exportAction.bind((WatchlistView) c);
                this.printToPdfAction.bind((WatchlistView) c);
                this.settingsAction.bind((WatchlistView) c);
        	}
        }
	} // refreshContent
} // class ContentPanelSwitcher
