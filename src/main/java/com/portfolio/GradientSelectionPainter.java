/*
 * Paints a vertical gradient across the full client width behind selected tree rows, and
 * suppresses the hover highlight.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * iTunes style selection painter
 *
 */
final class GradientSelectionPainter implements Listener {
    
    private Tree tree;

    GradientSelectionPainter(Tree tree){
        this.tree = tree;
    }

    public final void handleEvent(Event event) {

        // don't paint the hot (hover) highlight
        event.detail &= ~SWT.HOT;

        // paint only selected items
        if((event.detail & SWT.SELECTED) == 0) return;

        int clientWidth = tree.getClientArea().width;

        // paint selection
        GC gc = event.gc;        
        Color oldBackground = gc.getBackground();
        
        gc.setForeground(AppImages.getColor("itunes-select-active-top"));
        gc.setBackground(AppImages.getColor("itunes-select-active-bottom"));
        
        gc.fillGradientRectangle( 0, event.y, clientWidth, event.height, true);
        
        // White becomes the foreground so the selected row's text draws white, and the old
        // background is restored.
        gc.setForeground(AppImages.getColor("white"));
        gc.setBackground(oldBackground);
        
        // Clearing SELECTED stops the tree from painting its native selection over the gradient.
        event.detail &= ~SWT.SELECTED;
    }

}
