package com.portfolio;

import org.eclipse.swt.widgets.Shell;

final class ImportCsvWizard extends WizardHost {
    ImportCsvWizard(Shell parent, WizardPages wizardPages) {
        super(parent, wizardPages);
    }

    @Override
    protected final void onFinish() {
        Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        PlatformUtil.openImportPortfolioHelp();
    }
}
