package com.portfolio;

import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class ImportCsvAction extends TargetedAction {
    private static final Logger logger = LoggerFactory.getLogger(ImportCsvAction.class);

    public ImportCsvAction() {
        super((byte) 0);
        setText("Import from CSV..."); //$NON-NLS-1$
        setToolTipText("Import Portfolio transactions from a CSV data file"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("importIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
    	// Both the controller and the shell are fetched from the service locator on each run.
    	FolderController fc = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
    	Shell shell = (Shell) Settings.getValue(PreferenceIds.UI_SHELL);
        Shell sh = shell;

        logger.debug("creating import wizard"); //$NON-NLS-1$

        // The wizard gets the application shell as parent and a page set built around the folder
        // controller.
        ImportCsvWizard wizard = new ImportCsvWizard(sh, new ImportWizard(fc));
        logger.debug("opening import wizard"); //$NON-NLS-1$
        // When the wizard finishes, ImportCsvWizard opens the import help.
        wizard.open();
    }
}
