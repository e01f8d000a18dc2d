/*
 * Shows a quote summary popup when the mouse hovers over column 0 of a portfolio row. The popup is
 * hidden on any key press, mouse move, wheel event or disposal of the tree. Only one popup is
 * tracked at a time, in the tooltip field.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles tooltip for portfolio table editor.
 */
final class PortfolioTooltipListener implements Listener {
    
    private QuoteSummaryPanel tooltip;
    
    private PortfolioTreeEditor editController;
    
    
    PortfolioTooltipListener(PortfolioTreeEditor treeEditor) {
        this.editController = treeEditor;
    }
    
    @Override
    public final void handleEvent(Event event) {
        switch(event.type){
            case SWT.Dispose:
            case SWT.KeyDown:
            case SWT.MouseMove:
            case SWT.MouseWheel:
                // Dropping the reference after hiding means the next hover creates a new panel.
                if (tooltip != null){
                    tooltip.hide();
                    tooltip = null;
                } 
                
                return;
            case SWT.MouseHover:
                break;
            default:
                return;
        }
        
        
        TreeItem item = editController.viewer.getTree().getItem( new Point(event.x, event.y) );
        if (item == null){
            return;
        }
        
        
        // Close the previous tooltip
        if (tooltip != null){
            if (!tooltip.isHidden()){
                tooltip.hide();
            }
        }    
        // No tooltip for valued stock rows or the empty item
        Object data = item.getData();
        // Valued stock rows and the portfolio's empty placeholder row get no popup.
        if ((data instanceof ValuedStock) ||
              data == editController.controller.getPortfolio().getEmptyItem() 
           ){
            return;
        }
        
        // A user setting can turn tooltips off, and it is read on every hover.
        boolean value = ((Boolean)AppUtil.getSetting(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF).value).booleanValue();
        if (!value){
            return;
        }
        // The popup position is in display coordinates, while the column check below uses tree
        // coordinates.
        Point p = editController.viewer.getTree().toDisplay(event.x, event.y);
        if ( !( item.getBounds(0) ).contains(new Point(event.x, event.y)) ){
            return;
        }
        tooltip = new QuoteSummaryPanel(editController.viewer.getTree().getShell(),
                (PortfolioPosition)item.getData());
        // Focus returns to the tree before the popup is shown.
        editController.viewer.getTree().setFocus();
        tooltip.showAt(p);
    }
    
    
    
}
