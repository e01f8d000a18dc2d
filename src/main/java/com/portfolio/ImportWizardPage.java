package com.portfolio;

/**
 * A page of an import wizard; its model is the wizard's ImportContext.
 */
public abstract class ImportWizardPage extends ResourceEntry {
    public ImportWizardPage(String key, ImportContext context) {
        super(key, context);
    }

    public final ImportContext getContext() {
        return (ImportContext) getModel();
    }
}
