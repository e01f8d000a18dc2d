/*
 * Lets the user pick a CSV file on a single page and imports its rows into the given watchlist
 * view when the wizard finishes. performFinish first parses the file into importContext. It then
 * runs SymbolImportTask in the wizard's container, passing this wizard and the target view. A read
 * or task failure shows on the page and keeps the dialog open.
 */
package com.portfolio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports symbols into a watchlist from a CSV file (symbol, watch start, watch date, notes; header
 * rows are skipped). The rows are parsed when the wizard finishes, then added to the list by a
 * SymbolImportTask with a progress bar.
 */
public final class ImportWatchlistWizard extends Wizard {
	private static final Logger LOG = LoggerFactory.getLogger(ImportWatchlistWizard.class);

	/** The parsed rows (data.transactions) and their errors. */
	final ImportContext importContext = new ImportContext();
	private final WatchlistView target;
	private final FilePage page = new FilePage();

	public ImportWatchlistWizard(WatchlistView target) {
		this.target = target;
		setWindowTitle("Import Symbols"); //$NON-NLS-1$
		// Without a progress monitor the container has no progress area for the run call in
		// performFinish.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		String path = page.path.getText().trim();
		try {
			InputStream in = new FileInputStream(path);
			try {
				// Parsing before the task starts means an unreadable file is reported while the
				// wizard is still open, and nothing reaches the task.
				importContext.data.transactions = new WatchlistImporter(importContext.data.options).parse(in,
						importContext.data);
			} finally {
				// An IOException from close is caught below like a read failure.
				in.close();
			}
		} catch (IOException e) {
			page.setErrorMessage("The file could not be read: " + e.getMessage()); //$NON-NLS-1$
			return false;
		}
		try {
			// fork true runs the task outside the UI thread, and cancelable false hides the Cancel
			// button.
			getContainer().run(true, false, new SymbolImportTask(this, target));
		} catch (InvocationTargetException e) {
			// The wrapped cause is what the task threw.
			LOG.error("Import of {} failed", path, e.getCause());
			page.setErrorMessage("The import failed: " + e.getCause()); //$NON-NLS-1$
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	/**
	 * The CSV file to import.
	 */
	private static final class FilePage extends WizardPage {
		Text path;

		FilePage() {
			super("file"); //$NON-NLS-1$
			setTitle("Import Symbols from a CSV File"); //$NON-NLS-1$
			setDescription("Each line holds a symbol, then optionally the watch start price, the watch date and notes."); //$NON-NLS-1$
			// Finish stays disabled until the path field holds text.
			setPageComplete(false);
		}

		public void createControl(Composite parent) {
			Composite body = new Composite(parent, SWT.NONE);
			body.setLayout(SwtLayouts.marginedLayoutColumns(3));
			new Label(body, SWT.NONE).setText("CSV File:"); //$NON-NLS-1$
			path = new Text(body, SWT.BORDER);
			path.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// Only non-blank text is checked here; a missing file surfaces as a read error in
			// performFinish.
			path.addModifyListener(e -> setPageComplete(path.getText().trim().length() > 0));
			Button browse = new Button(body, SWT.PUSH);
			browse.setText("Browse..."); //$NON-NLS-1$
			browse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
					dialog.setFilterExtensions(new String[] { "*.csv", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
					// A cancelled dialog returns null, which leaves the field unchanged.
					String chosen = dialog.open();
					if (chosen != null) {
						path.setText(chosen);
					}
				}
			});
			setControl(body);
		}
	}
}
