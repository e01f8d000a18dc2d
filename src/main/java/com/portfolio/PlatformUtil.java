/*
 * Static helpers that connect the desktop UI to services fetched from Settings: opening server
 * pages and mailto links, license-key entry, chart selection, view refreshes, column
 * configuration, CSV export and PDF printing. Most methods look up a controller, dialog or manager
 * by preference key and call into it, so those objects must already be registered in Settings. The
 * only state here is chartItem. showChart sets it, clearChart and showPortfolioChart reset it, and
 * refreshChartIfSelected reads it to push new data into the selected view. Column helpers either
 * snapshot a live viewer's columns or rebuild them from stored ids, pass them to
 * ColumnConfigDialog, and persist ids and widths per watchlist or portfolio.
 */
package com.portfolio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;
import com.lowagie.text.DocumentException;
import org.apache.commons.httpclient.URIException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformUtil extends AppUtil
{
	private static final Logger LOG = LoggerFactory.getLogger(PlatformUtil.class);

	/**
	 * Item whose symbol the chart last loaded through showChart. It is null while the chart shows
	 * a message or a whole portfolio, and refreshChartIfSelected then does nothing.
	 */
	private static SymbolItem chartItem = null;

	// Website methods.
	public static void openHomePage()
	{
		AppUtil.openServerUrl("/", null, null);
	}

	public static void openPurchasePage(final String nextState)
	{
		// Only the purchase page passes nextState through to openServerUrl; the other
		// three-argument calls pass null.
		AppUtil.openServerUrl("/purchase", nextState, null);
	}

	public static void openUsersGuide()
	{
		AppUtil.openServerUrl("/users-guide/", null, null);
	}

	public static void openFeedbackPage()
	{
		AppUtil.openServerUrl("/feedback", null, null);
	}

	public static void openBlogPage()
	{
		AppUtil.openServerUrl("/blog", null, null);
	}

	public static void openImportWatchlistHelp()
	{
		AppUtil.openServerUrl("/users-guide/how-to-import-watchlist-from-csv", null);
	}

	public static void openImportQifHelp()
	{
		AppUtil.openServerUrl("/users-guide/how-to-import-investment-data-from-qif-files", null);
	}

	public static void openImportPortfolioHelp()
	{
		AppUtil.openServerUrl("/users-guide/how-to-import-portfolio-from-csv", null);
	}

	public static void openSyncPortfolioHelp()
	{
		AppUtil.openServerUrl("/users-guide/synchronize-portfolio-with-transactions", null);
	}

	public static void sendSupportEmail()
	{
		final String body = buildSupportEmailBody();
		// The string already has the form subject=...&body=... with its text URL-encoded, so it is
		// appended as the mailto query unchanged.
		openUrl("mailto:support@vendor.example?" + body);
	}

	/**
	 * The subject text and the body block are URL-encoded as UTF-8, but the product.version
	 * property is appended raw between them. If encoding throws URIException, nothing more is
	 * appended and the partial string is returned, so the result may stop right after subject=.
	 */
	public static String buildSupportEmailBody()
	{
		final Properties about = Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		final StringBuilder sb = new StringBuilder();
		try
		{
			sb.append("subject=");
			sb.append(UrlEncoder.encode("Help with FolioView ", "UTF-8"));
			sb.append(about.get("product.version"));
			sb.append("&body=");
			final StringBuilder sb2 = new StringBuilder();
			// The leading blank lines place the system information below room for the user's own
			// text.
			sb2.append("\n\n\n\n");
			sb2.append("To help us with your support request, please include the text below in your email.\n\n");
			sb2.append(AppUtil.getSystemInfo());
			sb.append(UrlEncoder.encode(sb2.toString(), "UTF-8"));
		}
		catch (URIException ex)
		{
		}
		return sb.toString();
	}

	/**
	 * Works like buildSupportEmailBody but uses upper-case SUBJECT/BODY keys. The header block
	 * ends with the file's absolute path framed by -- markers, and the encoded log text follows
	 * directly after it inside the same BODY value.
	 */
	public static String buildLogEmailBody(final File file)
	{
		final StringBuilder sb = new StringBuilder();
		try
		{
			sb.append("SUBJECT=");
			sb.append(UrlEncoder.encode("FolioView Log File", "UTF-8"));
			sb.append("&BODY=");
			StringBuilder sb2 = new StringBuilder();
			sb2.append("\n\n\n");
			sb2.append("Please do not modify the information below.\n\n");
			sb2.append("--System Information--\n");
			sb2.append(AppUtil.getSystemInfo());
			sb2.append("\n\n");
			sb2.append("--");
			sb2.append(file.getAbsolutePath());
			sb2.append("--\n");
			sb.append(UrlEncoder.encode(sb2.toString(), "UTF-8"));
		}
		catch (URIException ex)
		{
		}

		// Reading and encoding the log has its own try, so a failure while encoding the header
		// does not stop the file text from being added. If encoding fails, the raw text is
		// appended unencoded. If reading fails, nothing is appended and only the error is logged.
		String fileContent = null;
		try
		{
			fileContent = TextFiles.readText(file);
			sb.append(UrlEncoder.encode(fileContent, "UTF-8"));
		}
		catch (URIException ex)
		{
			LOG.error("Could not encode FolioView log file. Passing as-is.");
			sb.append(fileContent);
		}
		catch (IOException e)
		{
			LOG.error("Could not load FolioView log file from: {}", file.getAbsolutePath());
		}
		return sb.toString();
	}

	public static void setMenuListeners(final WatchlistView watchlistView, final SortableModel model)
	{
		// Passes the current watchlist view and portfolio model to setSelectionState on the two
		// menu-action listeners registered in Settings.
		final WatchlistPanelFactory ml = Settings.getValue(PreferenceIds.UI_MENUACT_WL_LISTENER);
		ml.setSelectionState(watchlistView);
		final PortfolioController2 el = Settings.getValue(PreferenceIds.UI_MENUACT_PF_LISTENER);
		el.setSelectionState(model);
	}

	public static boolean isBetaVersionAllowed()
	{
		final Properties overrides = Settings.getValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES);
		// True only when the override property exists and equals exactly "true". The comparison is
		// case-sensitive, so "TRUE" or "yes" gives false.
		return overrides.containsKey("sme.version.beta.allow") &&
				overrides.getProperty("sme.version.beta.allow").equals("true");
	}

	/**
	 * Returns a status code: 12 when the dialog is not confirmed, 1025 when validateAndSave throws
	 * AppRuntimeException, 1026 for any other exception, and 1030 after a successful validation
	 * and its confirmation message. wasTrial only chooses which constructor is used for each
	 * dialog; the non-trial forms take an extra argument.
	 */
	public static int checkLicenseKey(final Shell parent, final boolean wasTrial)
	{
		final LicenseKeyDialog lkd = (wasTrial) ? new LicenseKeyDialog(parent) : new LicenseKeyDialog(parent,
				(byte) 0);
		// Window.OK is 0 in JFace, so any other return, such as cancel, falls through to the code
		// 12 path.
		if (lkd.open() == 0)
		{
			final String userKey = lkd.getLicenseKey();
			final LicenseKeyValidator lkc = Settings.getValue(PreferenceIds.APP_LICENSE_MGR);

			// Validate the entered key.
			try
			{
				// Validation and saving happen in one call, so the success message below is
				// reached only if this call returns without throwing.
				lkc.validateAndSave(userKey);
			}
			catch (AppRuntimeException ex)
			{
				LOG.info("validate_license_key failed.", ex);
				final List<String> messages = new ArrayList<String>();
				messages.add("We could not validate your Installation ID.\n");
				// The message is cut to its first 100 characters for the dialog. For example, a
				// 250-character message shows characters 0 to 99, while the full stack trace goes
				// to the details area.
				if (ex.getMessage().length() > 100)
				{
					messages.add(ex.getMessage().substring(0, 100));
				}
				else
				{
					messages.add(ex.getMessage());
				}
				messages.add("<b>\nPlease contact our support team:</b>");
				messages.add("<b>support@vendor.example</b>");

				final DetailsDialog dialog;
				if (wasTrial)
				{
					dialog = new DetailsDialog(parent, messages, Strings.stackTraceToString(ex));
				}
				else
				{
					dialog = new DetailsDialog(parent, 1, messages, Strings.stackTraceToString(ex));
				}
				dialog.open();
				return 1025;
			}
			catch (Exception e)
			{
				LOG.info("Unexpected Exception calling validate_license_key.", e);
				final List<String> messages = new ArrayList<String>();
				messages.add("An unexpected problem arrose while trying to validate your license key.");
				messages.add("<b>Please contact our support team:</b>");
				messages.add("<b>support@vendor.example</b>");

				final DetailsDialog dialog;
				if (wasTrial)
				{
					dialog = new DetailsDialog(parent, messages, Strings.stackTraceToString(e));
				}
				else
				{
					dialog = new DetailsDialog(parent, 1, messages, Strings.stackTraceToString(e));
				}
				dialog.open();
				return 1026;
			}

			// Notify the user that the key was validated.
			final BaseDialog msg;
			if (wasTrial)
			{
				msg = new BaseDialog(parent, 2, "Your license has been enabled. Thank you.");
			}
			else
			{
				msg = new BaseDialog(parent, 2, "Your license has been enabled. Thank you.",
						(byte) 0);
			}
			msg.open();
			return 1030;
		}

		LOG.info("User canceled the License Key UUID dialog.");
		return 12;
	}

	// Refresh methods.
	public static void refreshAllViews()
	{
		// Redraws every watchlist table and every portfolio prices tree known to the folder
		// controller.
		final FolderController fv = Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		for (WatchlistView view : fv.getWatchlistControllers())
		{
			view.refreshTable();
		}
		for (PortfolioController controller : fv.getPortfolioControllers())
		{
			controller.refreshPricesTree();
		}
	}

	/**
	 * Acts only when a chartItem exists, both symbols are non-null, they are equal, and the
	 * selected controller is an ImportTarget. For example, after showChart for one symbol, a
	 * refresh for a different symbol is ignored.
	 */
	public static void refreshChartIfSelected(final String symbol)
	{
		if (chartItem == null)
		{
			return;
		}
		if ((chartItem.getSymbol() == null) || (symbol == null))
		{
			return;
		}
		if (chartItem.getSymbol().equals(symbol))
		{
			final FolderController fv = Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
			if ((fv.getSelectedController() != null) &&
					(fv.getSelectedController() instanceof ImportTarget))
			{
				((ImportTarget) fv.getSelectedController()).refreshWith(chartItem);
			}
		}
	}

	/**
	 * A PortfolioStockSummary is charted as its parent portfolio instead. If the requested symbol
	 * equals the chart's current one, nothing is reloaded and chartItem stays unchanged. A null
	 * symbol is never treated as equal, so it always reloads.
	 */
	public static void showChart(final String symbol, final String name, final SymbolItem item)
	{
		if ((item != null) && (item instanceof PortfolioStockSummary))
		{
			showPortfolioChart(((PortfolioStockSummary) item).getParentPortfolio());
			return;
		}
		final ChartWidgetController chart = Settings.getValue(PreferenceIds.CHART_CONTROLLER);
		if ((symbol == null) || !symbol.equals(chart.getSymbol()))
		{
			chart.loadSymbol(symbol, name, chart.getChartData());
			if (item != null)
			{
				// A PortfolioPosition gets a buy-price marker and a WatchlistItem gets a
				// watch-start marker. Any other item type gets an empty list, while a null item
				// passes null to setData.
				final List<Marker> markers = new ArrayList<Marker>();
				if (item instanceof PortfolioPosition)
				{
					final Marker m = new Marker(MarkerType.BUY_PRICE);
					m.value = ((PortfolioPosition) item).getBuyPrice();
					markers.add(m);
				}
				else if (item instanceof WatchlistItem)
				{
					final Marker m = new Marker(MarkerType.WATCH_START);
					m.value = ((WatchlistItem) item).getWatchStart().floatValue();
					markers.add(m);
				}
				chart.setData(markers);
			}
			else
			{
				chart.setData((List<Marker>) null);
			}
			// Recorded after loading so that refreshChartIfSelected can match later updates
			// against this item's symbol.
			chartItem = item;
		}
	}

	/**
	 * Shows a message instead of a chart and drops chartItem, so later symbol refreshes no longer
	 * reach any view.
	 */
	public static void clearChart(final String msg)
	{
		final ChartWidgetController chart = Settings.getValue(PreferenceIds.CHART_CONTROLLER);
		chart.showMessage(msg);
		chartItem = null;
	}

	/**
	 * Redraws the row of the position in the views of its portfolio (after a new quote).
	 */
	public static void refreshViewsFor(PortfolioPosition position)
	{
		// Only a PortfolioModel with a controller attached is redrawn. Other Portfolio3 types and
		// models without a controller are skipped.
		Portfolio3 portfolio = position.getParentPortfolio();
		if (portfolio instanceof PortfolioModel && ((PortfolioModel) portfolio).getController() != null)
		{
			((PortfolioModel) portfolio).getController().updateUi(position);
		}
	}

	/**
	 * Charts a whole portfolio, using its name as the chart symbol. A null, blank-named or
	 * not-backed portfolio shows the default message instead. A portfolio whose name already
	 * equals the chart's symbol is left alone.
	 */
	public static void showPortfolioChart(final PortfolioModel portfolio)
	{
		if ((portfolio == null) || portfolio.getName().trim().equals("") || !portfolio.isBacked())
		{
			// No usable portfolio: show the default message in the Portfolio chart.
			clearChart("Click a Portfolio above to view its chart.");
			return;
		}
		final ChartWidgetController chart = Settings.getValue(PreferenceIds.CHART_CONTROLLER);
		if (portfolio.getName().equals(chart.getSymbol()))
		{
			// Already showing this portfolio.
			// No-op.
			return;
		}

		// A portfolio chart has no single item, so refreshChartIfSelected stops applying.
		chartItem = null;

		final PortfolioSyncService sync = Settings.getValue(PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER);
		// If the sync service reports transactions for this portfolio, the sync wizard runs before
		// charting. A result of 1 skips loading but still passes the portfolio name to setSymbol.
		if (sync.hasTransactions(portfolio.getName()))
		{
			LOG.info("Needs sync!");

			final Shell parent = Settings.getValue(PreferenceIds.UI_SHELL);
			final int result = showSyncDialog(parent, portfolio, true);
			if (result == 1)
			{
				LOG.info("Sync dialog canceled.");
				chart.setSymbol(portfolio.getName());
				return;
			}
		}
		else
		{
			LOG.info("No sync required.");
		}
		chart.loadSymbol(portfolio.getName(), "", portfolio.getPortfolioChartDatasetProvider());
		chart.setData((List<Marker>) null);
	}

	public static int showSyncDialog(final Shell parent, final PortfolioModel portfolio, final boolean canCancel)
	{
		final License license = Settings.getValue(PreferenceIds.APP_LICENSE);
		final SyncPortfolioAction pa;
		// The wizard receives whether the license is not a trial and whether cancelling is
		// allowed. The open() result is returned as is.
		pa = new SyncPortfolioAction(parent, new PortfolioSyncWizard(portfolio, (!license.isTrial()), canCancel));
		return pa.open();
	}

	/**
	 * After the new-portfolio dialog is confirmed, offers the add-cash dialog only if that
	 * portfolio's include-cash setting is on. The controller is found by the new portfolio's name,
	 * so it must already be registered with the folder controller when the dialog closes.
	 */
	public static void promptAddCash()
	{
		final PortfolioSetNewDialog dlg = Settings.getValue(PreferenceIds.UI_DLG_PFSET_NEW);
		if (dlg.open() == Window.OK)
		{
			LOG.info("Add some cash now to {}?", dlg.getPortfolio().getName());
			final FolderController fv = Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
			final PortfolioController controller = fv.findPortfolioController(dlg.getPortfolio().getName());
			if (controller.getPortfolio().getSettingIncludeCash())
			{
				final Shell parent = Settings.getValue(PreferenceIds.UI_SHELL);
				final AddCashDialog cd = new AddCashDialog(parent, dlg.getPortfolio().getName());
				cd.setController(controller);
				cd.open();
			}
		}
	}

	/**
	 * Writes the same id and width arrays into the settings of every stored watchlist. These are
	 * two CodedException records, each keyed by the watchlist's getId2() and the name() of the ids
	 * or widths key.
	 */
	public static void saveColumnSettings(final List columns, final PrefKey ids, final PrefKey widths)
	{
		final DbSchemaMigrator db = Settings.getValue(PrefKey.APP_DBUTIL);
		final String[] idarr = getColumnIds(columns);
		final Integer[] widtharr = getColumnWidths(columns);
		for (Watchlist w : (List<Watchlist>) db.getWatchlistDao().findAll())
		{
			LOG.debug("setting {},{}", w.getName(), Strings.join(idarr));
			final CodedException p = new CodedException(w.getId2(), ids.name());
			p.value = idarr;
			db.getWatchlistSettingsDao().save(p);

			LOG.debug("setting {},{}", w.getName(), Strings.join(widtharr));
			final CodedException pw = new CodedException(w.getId2(), widths.name());
			pw.value = widtharr;
			db.getWatchlistSettingsDao().save(pw);
		}
	}

	/**
	 * Same as saveColumnSettings, but for every stored portfolio and using the portfolio settings
	 * DAO.
	 */
	public static void saveTopLevelColumnSettings(final List columns, final PrefKey ids, final PrefKey widths)
	{
		final DbSchemaMigrator db = Settings.getValue(PrefKey.APP_DBUTIL);
		final String[] idarr = getColumnIds(columns);
		final Integer[] widtharr = getColumnWidths(columns);
		for (Portfolio p : (List<Portfolio>) db.getPortfolioDao().findAll())
		{
			LOG.debug("setting {},{}", p.getName(), Strings.join(idarr));
			final CodedException cev = new CodedException(p.getId2(), ids.name());
			cev.value = idarr;
			db.getPortfolioSettingsDao().save(cev);

			LOG.debug("setting {},{}", p.getName(), Strings.join(widtharr));
			final CodedException cew = new CodedException(p.getId2(), widths.name());
			cew.value = widtharr;
			db.getPortfolioSettingsDao().save(cew);
		}
	}

	/**
	 * Keys are returned in list order. Every element must be a ColumnDefinition, or the cast
	 * throws ClassCastException.
	 */
	public static String[] getColumnIds(final List columns)
	{
		final String[] ids = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++)
		{
			ids[i] = ((ColumnDefinition) columns.get(i)).getKey();
		}
		return ids;
	}

	/**
	 * Collects getDefaultWidth() for each column, not the width currently shown. The result lines
	 * up index by index with getColumnIds for the same list.
	 */
	public static Integer[] getColumnWidths(final List columns)
	{
		final Integer[] widths = new Integer[columns.size()];
		for (int i = 0; i < columns.size(); i++)
		{
			widths[i] = ((ColumnDefinition) columns.get(i)).getDefaultWidth();
		}
		return widths;
	}

	/**
	 * Picks the starting column list in this order: the given viewer, then an open view matching
	 * side and type, then the ids stored under the ids key. Whatever the user applies is handled
	 * by a ColumnConfigApplier built from ids, widths and side.
	 */
	public static void configureColumns(final Shell parent, final PrefKey ids, final PrefKey widths, final WatchlistType side,
			final PortfolioViewType type, final ColumnViewer viewer)
	{
		List columns = null;
		if (viewer != null)
		{
			// A caller-supplied viewer takes priority. side, type and the keys are then only
			// passed on to the dialog.
			columns = snapshotColumns(viewer);
		}
		else
		{
			final PortfolioViewType typef = type;
			final WatchlistType sidef = side;
			final PrefKey idsf = ids;
			final FolderController fv = Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
			// Take the columns from an open view when there is one.
			switch (sidef)
			{
				case WATCHLIST:
				{
					WatchlistView watchlistView = null;
					// Uses the active controller if it is a watchlist view, otherwise the first
					// open one. With none open, columns stays null and the stored settings are
					// used below.
					final ItemController active = fv.getActiveController();
					if (active instanceof WatchlistView)
					{
						watchlistView = (WatchlistView) active;
					}
					else
					{
						// Pick the first one in our list.
						final List<WatchlistView> views = fv.getWatchlistControllers();
						if (views.size() > 0)
						{
							watchlistView = views.get(0);
						}
					}
					if (watchlistView != null)
					{
						LOG.info("Using Watchlist, {}, to configure columns.", watchlistView.getModel().getName());
						ColumnViewer viewer2;
						switch (typef)
						{
							case PRICES:
							{
								viewer2 = watchlistView.getTable().getPricesViewer();
								break;
							}
							case FUNDAMENTALS:
							{
								viewer2 = watchlistView.getTable().getFundamentalsViewer();
								break;
							}
							// For watchlists, any type other than PRICES, including TRANSACTIONS,
							// uses the fundamentals viewer.
							default:
							{
								viewer2 = watchlistView.getTable().getFundamentalsViewer();
								break;
							}
						}
						columns = snapshotColumns(viewer2);
					}
					break;
				}
				case PORTFOLIO:
				{
					PortfolioController portfolioController = null;
					final ItemController active = fv.getActiveController();
					if (active instanceof PortfolioController)
					{
						portfolioController = (PortfolioController) active;
					}
					else
					{
						// Pick the first one in our list.
						final List<PortfolioController> controllers = fv.getPortfolioControllers();
						if (controllers.size() > 0)
						{
							portfolioController = controllers.get(0);
						}
					}
					if (portfolioController != null)
					{
						LOG.info("Using Portfolio, {}, to configure columns.", portfolioController.getPortfolio().getName());
						ColumnViewer viewer2;
						switch (typef)
						{
							case PRICES:
							{
								viewer2 = portfolioController.getPricesTree().getPricesViewer();
								break;
							}
							case FUNDAMENTALS:
							{
								viewer2 = portfolioController.getPricesTree().getFundamentalsViewer();
								break;
							}
							case TRANSACTIONS:
							{
								viewer2 = portfolioController.getHistoryTree().getView();
								break;
							}
							// Portfolio views handle TRANSACTIONS through the history tree. Any
							// other unlisted type falls back to fundamentals.
							default:
							{
								viewer2 = portfolioController.getPricesTree().getFundamentalsViewer();
								break;
							}
						}
						columns = snapshotColumns(viewer2);
					}
					break;
				}
				case TRANSACTIONS:
				{
					PortfolioController portfolioController = null;
					final ItemController active = fv.getActiveController();
					if (active instanceof PortfolioController)
					{
						portfolioController = (PortfolioController) active;
					}
					else
					{
						// Pick the first one in our list.
						final List<PortfolioController> controllers = fv.getPortfolioControllers();
						if (controllers.size() > 0)
						{
							portfolioController = controllers.get(0);
						}
					}
					if (portfolioController != null)
					{
						LOG.info("Using Portfolio, {}, to configure transaction columns.", portfolioController.getPortfolio().getName());
						columns = snapshotColumns(portfolioController.getHistoryTree().getView());
					}
					break;
				}
				case TOP_LEVEL_PORTFOLIO_TOTALS:
				{
					// Top-level views come from the single top-level controller, whatever
					// portfolio is active.
					final PortfolioController3 pv = Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
					columns = snapshotColumns(pv.getTotalsView());
					break;
				}
				case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
				{
					final PortfolioController3 pv = Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
					columns = snapshotColumns(pv.getPricesView());
					break;
				}
				case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
				{
					final PortfolioController3 pv = Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
					columns = snapshotColumns(pv.getPricesSubView());
					break;
				}
				default:
				{
					break;
				}
			}
			// Reached when no open view matched, or for a side handled by the default branch. Each
			// stored id is resolved by the lookup for its side, and ids that resolve to null are
			// dropped. For example, stored ids [a, x, b] with x unknown give two columns. A side
			// with no lookup leaves the list empty.
			if (columns == null)
			{
				// No open view: fall back to the stored column settings.
				final String[] columnIds = (String[]) AppUtil.getSetting(idsf, true).value;
				columns = new ArrayList();
				for (String id : columnIds)
				{
					ColumnDefinition column = null;
					switch (sidef)
					{
						case WATCHLIST:
						{
							column = WatchColumn.getByKey(id);
							break;
						}
						case PORTFOLIO:
						{
							column = PositionColumn.getColumn(id);
							break;
						}
						case TRANSACTIONS:
						{
							column = TransactionColumn.getByName(id);
							break;
						}
						case TOP_LEVEL_PORTFOLIO_TOTALS:
						{
							column = PortfolioColumn2.getByKey(id);
							break;
						}
						case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
						case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
						{
							column = PositionColumn.getColumn(id);
							break;
						}
						default:
						{
							break;
						}
					}
					if (column != null)
					{
						columns.add(column);
					}
				}
			}
		}
		final ColumnConfigDialog ccd = new ColumnConfigDialog(parent, side, type, columns, new ColumnConfigApplier(ids, widths, side));
		ccd.open();
	}

	/**
	 * Copies columns in display order rather than creation order: for getColumnOrder() [2, 0, 1],
	 * the result holds the definitions of columns 2, 0 and 1. Each copy gets the column's current
	 * pixel width. A viewer that is neither wrapper, including null, gives an empty list.
	 */
	private static List snapshotColumns(final ColumnViewer viewer)
	{
		final ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
		if (viewer instanceof TreeViewWrapper)
		{
			final TreeColumn[] c = ((TreeViewWrapper) viewer).getTree().getColumns();
			final int[] order = ((TreeViewWrapper) viewer).getTree().getColumnOrder();
			for (int i = 0; i < order.length; i++)
			{
				ColumnDefinition cd = null;
				try
				{
					// setWidth is applied to the clone, not to the definition attached to the live
					// column.
					cd = (ColumnDefinition) ((ColumnDefinition) c[order[i]].getData()).clone();

					// Carry the column's current width over to the copy.
					cd.setWidth(c[order[i]].getWidth());
					columns.add(cd);
				}
				catch (CloneNotSupportedException clex)
				{
					LOG.info("BUG! Should have already declared Cloneable and implemented clone()", clex);
					// If cloning fails, the copy constructor builds the copy instead, and it gets
					// the same width.
					cd = new ColumnDefinition((ColumnDefinition) c[order[i]].getData());
					cd.setWidth(c[order[i]].getWidth());
					columns.add(cd);
				}
			}
		}
		else if (viewer instanceof TableViewWrapper)
		{
			final TableColumn[] c = ((TableViewWrapper) viewer).getTable().getColumns();
			final int[] order = ((TableViewWrapper) viewer).getTable().getColumnOrder();
			for (int i = 0; i < order.length; i++)
			{
				ColumnDefinition cd = null;
				try
				{
					cd = (ColumnDefinition) ((ColumnDefinition) c[order[i]].getData()).clone();
				}
				catch (CloneNotSupportedException clex)
				{
					LOG.info("BUG! Should have already declared Cloneable and implemented clone()", clex);
					cd = new ColumnDefinition((ColumnDefinition) c[order[i]].getData());
				}
				cd.setWidth(c[order[i]].getWidth());
				columns.add(cd);
			}
		}
		return columns;
	}

	/**
	 * Accepts two or more columns; an array with zero or one entry returns false.
	 */
	public static boolean hasMinimumColumns(final String[] columns)
	{
		if (columns.length < 2)
		{
			return false;
		}
		return true;
	}

	/**
	 * Triggers an alert check for the security.
	 */
	public static void checkAlerts(final Security m)
	{
		final AlertManager am;
		am = Settings.getValue(PreferenceIds.APP_ALERT_MGR);
		am.checkAlerts(m);
	}

	/**
	 * Asks for a target file and confirms overwriting, then lets the ExportWriter2 write through a
	 * new FileWriter using the dialog's header, CSV and view options. Cancel or a declined
	 * overwrite returns before any file is opened.
	 */
	public static void exportFile(final Shell parent, final WatchlistType target, final String defName,
			final ExportWriter2 writer)
	{
		// Get the output file path from the user.
		final ExportDialog ed = new ExportDialog(parent, target, defName);
		if (ed.open() == Window.CANCEL)
		{
			return;
		}
		final File chosenPath = new File(ed.getFilePath());
		if (!AppUtil.confirmOverwrite(parent, chosenPath))
		{
			return;
		}

		LOG.info("EXPORT start");
		File file = null;
		FileWriter output = null;
		boolean anyErrors = false;
		Exception caught = null;
		// Any exception from opening or writing is caught and passed to showResult, not rethrown.
		// The writer is closed in finally either way, and a failure while closing is only logged.
		try
		{
			file = new File(ed.getFilePath());
			output = new FileWriter(file);
			writer.writeExport(output, ed.isHeaderIncluded(), ed.getCsvOptions(), ed.getViewType());
			LOG.info("exported {}", file.getAbsolutePath());
		}
		catch (Exception e)
		{
			LOG.info("ERROR", e);
			anyErrors = true;
			caught = e;
		}
		finally
		{
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e2)
				{
					LOG.info("ERROR closing filewriter", e2);
				}
			}
		}
		LOG.info("EXPORT done");

		// Success and failure are both reported through this one call, using the error flag and
		// the caught exception.
		ExportDialog.showResult(file, anyErrors, caught, parent);
	}

	/**
	 * Sends the dialog's column selection and widths to the ReportSource, writes the resulting PDF
	 * to the chosen path, and opens it with LinkHandler. Failures while writing or opening are
	 * only logged.
	 */
	public static void printReport(final Shell parent, final String name, final ReportSource writer)
	{
		final PdfPrintDialog ppd = new PdfPrintDialog(parent, name, writer.getSettings(), writer.getSourceType());
		if (ppd.open() == Window.CANCEL)
		{
			return;
		}
		if (!AppUtil.confirmOverwrite(parent, new File(ppd.getOutputPath())))
		{
			return;
		}

		List cols = null;
		if (ppd.getSettings().getColumns() != null)
		{
			// A null column array stays null rather than becoming an empty list.
			cols = Arrays.asList(ppd.getSettings().getColumns());
		}
		final ReportBuilder report = writer.createPrintDocument(name, cols, ppd.getSettings().getColumnWidths());
		// The dialog's message becomes the footnote, and footer visibility is set, unless the
		// message is empty or equals one fixed word once case and all whitespace are ignored. For
		// example, " A  B " is compared as "ab".
		if ((ppd.getErrorMessage() != null) && !ppd.getErrorMessage().equals(""))
		{
			if (!ppd.getErrorMessage().toLowerCase().replaceAll("[\\s]+", "").equals("folioview"))
			{
				report.setFootnote(ppd.getErrorMessage());
				report.setFooterVisible(ppd.isEnabled());
			}
		}
		try
		{
			final File file = report.exportPdf(new File(ppd.getOutputPath()));
			LOG.info("{}", file.getAbsolutePath());
			LinkHandler.open(file.getAbsolutePath());
		}
		catch (FileNotFoundException e)
		{
			LOG.info("Can't print file.", e);
		}
		catch (DocumentException e2)
		{
			LOG.info("Can't create document.", e2);
		}
		catch (IOException e4)
		{
			LOG.info("Problem with printing.", e4);
		}
	}
}
