package com.portfolio;

import java.io.File;
import java.util.Properties;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main window: menu bar, tool bar, the folder view (tree of portfolios and watchlists with
 * the content pane and chart) and the status line with the chart area. Registered under
 * PreferenceIds.APP_WINDOW; closing it runs the close handler, which saves the layout.
 */
public class MainWindow extends ApplicationWindow {

	private static final Logger log = LoggerFactory.getLogger(MainWindow.class);

	private static final String HELP_MENU = "help";

	private final DbSchemaMigrator database;
	private final ShellCloseHandler closeHandler;
	private FolderController folderController;

	private ShowChartAction showChartAction;
	private ShowFolderTreeAction showFolderTreeAction;

	public MainWindow(DbSchemaMigrator database) {
		super(null);
		this.database = database;
		this.closeHandler = new ShellCloseHandler(this);
		Settings.setValue(PreferenceIds.APP_WINDOW, this);
		addMenuBar();
		addToolBar(SWT.FLAT | SWT.RIGHT);
	}

	public final ShellCloseHandler getCloseHandler() {
		return closeHandler;
	}

	public final FolderController getFolderController() {
		return folderController;
	}

	/**
	 * Saves the folder view's layout and closes its controllers; called by the close handler.
	 */
	public final void shutdown() {
		Shell shell = getShell();
		if (shell != null && !shell.isDisposed()) {
			Point size = shell.getSize();
			AppUtil.setSetting(PrefKey.UI_SIZE_WIDTH, Integer.valueOf(size.x));
			AppUtil.setSetting(PrefKey.UI_SIZE_HEIGHT, Integer.valueOf(size.y));
		}
		if (folderController != null) {
			folderController.saveAndClose();
		}
		log.debug("Main window shut down.");
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		shell.setText(about == null ? "" : (String) about.get("product.name"));
		shell.setImages(AppImages.getLogoImages());
		Settings.setValue(PreferenceIds.UI_SHELL, shell);
	}

	/**
	 * Every way of closing the window (its close box and File > Exit through
	 * handleShellCloseEvent, Quit from the macOS application menu) runs the close handler first,
	 * while the widgets still exist, so the layout is saved; then the window closes.
	 */
	@Override
	public boolean close() {
		closeHandler.shellClosed(null);
		return super.close();
	}

	/**
	 * The stored size always applies: widgets built into the shell may resize it before it opens,
	 * which would make JFace keep that size.
	 */
	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		getShell().setSize(getInitialSize());
	}

	@Override
	protected Point getInitialSize() {
		Integer width = (Integer) AppUtil.getSetting(PrefKey.UI_SIZE_WIDTH).value;
		Integer height = (Integer) AppUtil.getSetting(PrefKey.UI_SIZE_HEIGHT).value;
		return new Point(width.intValue(), height.intValue());
	}

	@Override
	protected Control createContents(Composite parent) {
		Shell shell = getShell();
		Settings.setValue(PreferenceIds.UI_DLG_PREFS, new PreferencesDialog(shell));
		Settings.setValue(PreferenceIds.UI_DLG_WLSET_NEW, new NewWatchlistDialog(shell));
		Settings.setValue(PreferenceIds.UI_DLG_PFSET_NEW, new PortfolioSetNewDialog(shell));

		Composite main = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		main.setLayout(layout);

		Composite content = new Composite(main, SWT.NONE);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		content.setLayout(SwtLayouts.tightLayout());

		// The status line (chart area) is looked up by the folder view while it builds.
		ChartPanel2 statusLine = new ChartPanel2(main);
		statusLine.getControl().setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));
		statusLine.setListener(new ChartActions() {
			public void onShowChart() {
				showChartAction.setChecked(true);
				showChartAction.run();
			}
		});
		Settings.setValue(PreferenceIds.UI_STATUSLINE, statusLine);

		folderController = new FolderController(database);
		Settings.setValue(PreferenceIds.UI_FV_CONTROLLER, folderController);
		folderController.build(content, new DataBindingContext());

		// The Watchlist and Portfolio menus act on the selected list; they need the folder view.
		WatchlistPanelFactory watchlistMenu = new WatchlistPanelFactory(PanelMode.MAIN);
		Settings.setValue(PreferenceIds.UI_MENUACT_WL_LISTENER, watchlistMenu);
		PortfolioController2 portfolioMenu = new PortfolioController2(PanelMode.MAIN);
		Settings.setValue(PreferenceIds.UI_MENUACT_PF_LISTENER, portfolioMenu);
		MenuManager bar = getMenuBarManager();
		bar.insertBefore(HELP_MENU, watchlistMenu.getMenuBuilder());
		bar.insertBefore(HELP_MENU, portfolioMenu.getMenuBuilder());
		bar.updateAll(true);
		return main;
	}

	@Override
	protected MenuManager createMenuManager() {
		MenuManager bar = new MenuManager();

		showChartAction = new ShowChartAction();
		Settings.setValue(PreferenceIds.UI_MENUACT_SHOW_CHART, showChartAction);
		showFolderTreeAction = new ShowFolderTreeAction();
		Settings.setValue(PreferenceIds.UI_MENUACT_SHOW_FOLDERTREE, showFolderTreeAction);

		MenuManager file = new MenuManager("&File");
		file.add(new NewWatchlistAction());
		file.add(new Action("New &Portfolio...") {
			public void run() {
				PlatformUtil.promptAddCash();
			}
		});
		file.add(new Separator());
		file.add(new ImportCsvAction());
		// Symbols are imported into the watchlist selected in the folder tree.
		final Action importSymbols = new Action("Import &Symbols...") {
			public void run() {
				new WizardDialog(getShell(), new ImportWatchlistWizard((WatchlistView) folderController.getSelectedController())).open();
			}
		};
		file.add(importSymbols);
		// Export and print act on the list selected in the folder tree.
		final ExportAction export = new ExportAction();
		final PrintToPdfAction print = new PrintToPdfAction();
		file.add(export);
		file.add(print);
		file.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				Object selected = folderController == null ? null : folderController.getSelectedController();
				boolean list = selected instanceof ImportTarget;
				importSymbols.setEnabled(selected instanceof WatchlistView);
				export.setEnabled(list);
				print.setEnabled(list);
				if (list) {
					export.bind((ImportTarget) selected);
					print.bind((ImportTarget) selected);
				}
			}
		});
		file.add(new Separator());
		file.add(new Action("&Backup...") {
			public void run() {
				((BackupRestoreManager) Settings.getValue(PreferenceIds.APP_BACKUPRESTORE_MANAGER)).backup(getShell());
			}
		});
		file.add(new Action("&Restore...") {
			public void run() {
				((BackupRestoreManager) Settings.getValue(PreferenceIds.APP_BACKUPRESTORE_MANAGER)).restore(getShell());
			}
		});
		file.add(new Separator());
		file.add(new Action("Pr&eferences...") {
			public void run() {
				((PreferencesDialog) Settings.getValue(PreferenceIds.UI_DLG_PREFS)).open();
			}
		});
		file.add(new Separator());
		file.add(new Action("E&xit") {
			public void run() {
				// Closing the shell (not disposing it) runs the close handler first.
				getShell().close();
			}
		});
		bar.add(file);

		MenuManager edit = new MenuManager("&Edit");
		edit.add(new Action("&Delete") {
			public void run() {
				folderController.deleteSelected();
			}
		});
		bar.add(edit);

		MenuManager view = new MenuManager("&View");
		view.add(showFolderTreeAction);
		view.add(showChartAction);
		bar.add(view);

		MenuManager help = new MenuManager("&Help", HELP_MENU);
		help.add(new UserGuideAction());
		help.add(new WebsiteAction());
		help.add(new Separator());
		help.add(new Action("Check for &Updates...") {
			public void run() {
				VersionChecker checker = new VersionChecker();
				checker.setCertStore((CertificateStores) Settings.getValue(PreferenceIds.APP_CRYPTO_MANAGER));
				checker.setVerbose();
				checker.setConnectionState(ConnectionState.CONNECTION_OK);
			}
		});
		help.add(new Action("&Email Support...") {
			public void run() {
				PlatformUtil.sendSupportEmail();
			}
		});
		help.add(new Action("Send &Log File...") {
			public void run() {
				File log = new File((File) Settings.getValue(PreferenceIds.APP_LOG_DIR), "ledgerly.log");
				AppUtil.openUrl("mailto:support@vendor.example?" + PlatformUtil.buildLogEmailBody(log));
			}
		});
		help.add(new Separator());
		help.add(new Action("Give &Feedback...") {
			public void run() {
				new FeedbackDialog(getShell()).open();
			}
		});
		help.add(new Action("Enter &License Key...") {
			public void run() {
				License license = (License) Settings.getValue(PreferenceIds.APP_LICENSE);
				PlatformUtil.checkLicenseKey(getShell(), license != null && license.isTrial());
			}
		});
		bar.add(help);
		return bar;
	}

	@Override
	protected ToolBarManager createToolBarManager(int style) {
		ToolBarManager tools = new ToolBarManager(style);
		tools.add(new NewWatchlistAction());
		tools.add(new ImportCsvAction());
		tools.add(new Separator());
		tools.add(showChartAction);
		return tools;
	}
}
