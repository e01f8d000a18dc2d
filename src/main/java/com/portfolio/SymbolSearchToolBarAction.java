package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class SymbolSearchToolBarAction extends TargetedAction {
    private static final Logger logger = LoggerFactory.getLogger(SymbolSearchToolBarAction.class);

    public SymbolSearchToolBarAction(ImportTarget target) {
        super((byte) 0);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("symbolSearchIcon"))); //$NON-NLS-1$
        setToolTipText("toolTipText");
        this.setTarget(target);
    }

    @Override
    public final void perform() {
        logger.info("Running search from TB button.");
    }

    private ToolItem toolItem;

    /**
     * The push item is created on the first call only; later calls return the same item, and their
     * toolBar argument is ignored.
     */
    public final ToolItem getToolItem(ToolBar toolBar) {
        if (toolItem == null) {
            toolItem = new ToolItem(toolBar, SWT.PUSH);
            toolItem.setImage(AppImages.getImage("symbolSearchIcon"));
            toolItem.setToolTipText("Search for stock symbols");
            // Clicking the item calls perform through the listener.
            toolItem.addSelectionListener(new SymbolSearchSelectionListener(this));
        }
        return toolItem;
    }
}
