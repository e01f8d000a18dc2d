/*
 * Toolbar button labelled for creating a new portfolio; its execute only calls
 * PlatformUtil.promptAddCash and it keeps no state.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class NewPortfolioAction extends ToolbarAction {

    /**
     * Default constructor.
     */
    public NewPortfolioAction() {
        super(null, 1);
        setLabel("New Portfolio");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioNewIconTB")));
        setTooltip("Create a new Portfolio");
    }

    @Override
    public final void execute() {
        PlatformUtil.promptAddCash();
    }
}
