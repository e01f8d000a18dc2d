package com.portfolio;

/**
 * Menu action that opens the home page; it uses the same help icon as the user's guide action.
 */
public final class WebsiteAction extends BaseAction {
    public WebsiteAction() {
        setText("Quoteboard website..."); //$NON-NLS-1$
        setToolTipText("Go to the Quoteboard website."); //$NON-NLS-1$
        setIcon(ImageFactory.toDescriptor(AppImages.getImage("helpIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // the installation UUID is looked up here; its value is not used
    	Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        // The page opens only after the installation UUID lookup above has run.
        PlatformUtil.openHomePage();
    }
}
