package com.portfolio;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports portfolio transactions from a CSV or QIF file: the first page takes the file and the
 * CSV options, a QIF file then gets its securities mapped to symbols, the last page shows what
 * was read and takes the portfolio; finishing adds the transactions to that portfolio.
 */
public class ImportWizard extends Wizard {
	private static final Logger log = LoggerFactory.getLogger(ImportWizard.class);

	private final FolderController folders;
	final ImportContext context = new ImportContext();
	private final FilePage filePage = new FilePage();
	private final StatsPage statsPage = new StatsPage();
	private final SymbolMapPage mapPage = new SymbolMapPage(context);
	/** Whether the file read is a QIF file. */
	private boolean qif;

	public ImportWizard(FolderController folders) {
		this.folders = folders;
		setWindowTitle("Import Portfolio Transactions");
	}

	@Override
	public void addPages() {
		addPage(filePage);
		addPage(mapPage);
		addPage(statsPage);
	}

	@Override
	public boolean canFinish() {
		return getContainer().getCurrentPage() == statsPage && statsPage.isPageComplete();
	}

	/**
	 * Reads the chosen file into the context; false, with the page's error message, when it
	 * cannot be read.
	 */
	@SuppressWarnings("unchecked")
	final boolean readFile(String path) {
		context.data.transactions.clear();
		context.data.errors.clear();
		qif = path.toLowerCase().endsWith(".qif");
		try (InputStream in = new FileInputStream(path)) {
			ImportParser parser = qif ? new QifImporter() : new CsvTransactionImporter(context.data.options);
			parser.setSourceName(new File(path).getName());
			context.data.transactions.addAll(parser.parse(in, context.data));
			return true;
		} catch (Exception e) {
			log.error("Could not read {}", path, e);
			filePage.setErrorMessage("The file could not be read: " + e.getMessage());
			return false;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean performFinish() {
		Table table = (Table) context.state.getWidget(PreferenceIds.QIFIMPDLG_STATS_PF_SELECTION_TABLE);
		PortfolioController pc = (PortfolioController) table.getSelection()[0].getData();
		boolean updateCash = ((Button) context.state.getWidget(PreferenceIds.QIFIMPDLG_STATS_UPDATE_CASH_BTN)).getSelection();
		importInto(pc, (List<ImportedPortfolioTransaction>) context.data.transactions, updateCash);
		return true;
	}

	/**
	 * Adds each imported transaction to the portfolio as the transaction dialogs do: saved, then
	 * applied to the positions and, when asked, to the cash balance.
	 */
	static void importInto(PortfolioController pc, List<ImportedPortfolioTransaction> imported, boolean updateCash) {
		PortfolioModel model = pc.getPortfolio();
		for (ImportedPortfolioTransaction it : imported) {
			PortfolioTransaction2 backer = new PortfolioTransaction2();
			backer.setTransactionType(it.getTransactionType());
			backer.setTransactionDate(it.getTransactionDate());
			// A record with no security (a QIF cash record) is cash, with an empty symbol as in the CSV import.
			backer.setSymbol(it.getSecurity() == null ? "" : it.getSecurity());
			backer.setShares(it.getShares());
			backer.setSharePrice(it.getPrice());
			backer.setCosts(it.getCommission());
			backer.setAmount(it.getAmount());
			backer.setDivPerShare(it.getDividendAmount());
			backer.setDivSharesAffected(it.getSharesAffected());
			backer.setRate(it.getRate());
			backer.setDescription(it.getMemo());
			// Columns 11 to 13 are what the import-compatible export writes there: comment, the
			// cash flag (recorded as applied below) and name.
			backer.setComment(it.getLabel());
			backer.setName(it.getReference());
			backer.setFlag(updateCash && model.getSettingIncludeCash());
			backer.setCurrency(model.getCurrency());
			PortfolioTransaction t = model.createTransaction(backer);
			// Trades carry shares times price as amount, costs apart, as the transaction dialogs
			// set it (a QIF total already holds the commission, which would be charged twice).
			if (t.getDisplayCalculatedAmount() != t.getDisplayAmount()) {
				t.setAmount(t.getCalculatedAmount());
			}
			pc.saveTransaction(t);
			pc.applyTransaction(t, updateCash);
		}
		pc.refreshAll();
	}

	/**
	 * The file and the CSV options.
	 */
	final class FilePage extends WizardPage {
		FilePage() {
			super("file", "Choose the CSV or QIF file", null);
			setDescription("Each CSV line holds one transaction: date, type, security, shares, price, commission, amount, "
					+ "dividend amount, shares affected, memo, rate, label, flag and reference. A QIF file gives its !Type:Invst records.");
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite root = new Composite(parent, SWT.NONE);
			root.setLayout(SwtLayouts.marginedLayout());
			BrowseGroup browse = new BrowseGroup(root, "CSV or QIF Input File");
			final Text pathText = browse.pathText;
			context.state.putWidget(PreferenceIds.IMPDLG_FILENAME_TXT, pathText);
			pathText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setErrorMessage(null);
					setPageComplete(new File(pathText.getText().trim()).isFile());
				}
			});
			browse.browseButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					File file = AppUtil.chooseFile(getShell(), SWT.OPEN, "Select the file to import",
							PreferenceIds.APP_IMPORT_FILE_FILTERPATH, new String[] {"*.csv", "*.qif", "*.*"}, null, ".csv", false, false);
					if (file != null) {
						pathText.setText(file.getAbsolutePath());
					}
				}
			});
			Button advanced = new Button(root, SWT.PUSH);
			advanced.setText("Advanced Options...");
			advanced.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					new CsvAdvancedDialog(getShell(), context.data.options, false).open();
				}
			});
			setControl(root);
		}

		@Override
		public boolean canFlipToNextPage() {
			return isPageComplete();
		}

		@Override
		public IWizardPage getNextPage() {
			Text pathText = (Text) context.state.getWidget(PreferenceIds.IMPDLG_FILENAME_TXT);
			// The file is read when the user moves on, so the next page shows what it holds.
			if (pathText == null || !readFile(pathText.getText().trim())) {
				return null;
			}
			if (qif) {
				mapPage.update();
				return mapPage;
			}
			return statsPage;
		}
	}

	/**
	 * What was read, and the portfolio to import into.
	 */
	final class StatsPage extends WizardPage {
		StatsPage() {
			super("stats", "Import into a Portfolio", null);
			setDescription("Choose the Portfolio that receives the transactions.");
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite root = new Composite(parent, SWT.NONE);
			root.setLayout(SwtLayouts.marginedLayout());
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_TRANS_CT_LBL, new CLabel(root, SWT.NONE));
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_TRANS_IGNORED_CT_LBL, new CLabel(root, SWT.NONE));
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_FIRST_TRANS_LBL, new CLabel(root, SWT.NONE));
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_LAST_TRANS_LBL, new CLabel(root, SWT.NONE));
			final Table table = new Table(root, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			table.setLayoutData(SwtLayouts.fillBothData());
			for (Object o : folders.getPortfolioControllers()) {
				PortfolioController pc = (PortfolioController) o;
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(pc.getPortfolio().getName());
				item.setData(pc);
			}
			table.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					setPageComplete(table.getSelectionCount() == 1);
				}
			});
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_PF_SELECTION_TABLE, table);
			Button cash = new Button(root, SWT.CHECK);
			cash.setText("Update the cash balance?");
			cash.setSelection(true);
			context.state.putWidget(PreferenceIds.QIFIMPDLG_STATS_UPDATE_CASH_BTN, cash);
			setControl(root);
		}

		@Override
		public void setVisible(boolean visible) {
			if (visible) {
				if (qif) {
					mapPage.apply();
				}
				update();
			}
			super.setVisible(visible);
		}

		/**
		 * Shows the counts and the date range of what the file gave.
		 */
		@SuppressWarnings("unchecked")
		final void update() {
			List<ImportedPortfolioTransaction> read = (List<ImportedPortfolioTransaction>) context.data.transactions;
			Date first = null;
			Date last = null;
			for (ImportedPortfolioTransaction t : read) {
				if (first == null || t.getTransactionDate().before(first)) {
					first = t.getTransactionDate();
				}
				if (last == null || t.getTransactionDate().after(last)) {
					last = t.getTransactionDate();
				}
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			label(PreferenceIds.QIFIMPDLG_STATS_TRANS_CT_LBL, "Transactions found: " + read.size());
			label(PreferenceIds.QIFIMPDLG_STATS_TRANS_IGNORED_CT_LBL, "Lines ignored: " + context.data.errors.size());
			label(PreferenceIds.QIFIMPDLG_STATS_FIRST_TRANS_LBL, "First transaction: " + (first == null ? "-" : df.format(first)));
			label(PreferenceIds.QIFIMPDLG_STATS_LAST_TRANS_LBL, "Last transaction: " + (last == null ? "-" : df.format(last)));
		}

		private void label(PreferenceIds key, String text) {
			CLabel l = (CLabel) context.state.getWidget(key);
			if (l != null) {
				l.setText(text);
				l.getParent().layout();
			}
		}
	}
}
