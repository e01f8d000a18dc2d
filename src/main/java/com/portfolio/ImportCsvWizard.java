package com.portfolio;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

final class ImportCsvWizard extends WizardHost {
    ImportCsvWizard(Shell parent, IWizard wizardPages) {
        super(parent, wizardPages);
    }

    @Override
    protected final void onFinish() {
        Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        PlatformUtil.openImportPortfolioHelp();
    }
}
