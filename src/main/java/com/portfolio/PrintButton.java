/*
 * A menu action that asks its current target to print the portfolio to PDF; it does nothing while
 * no target is set.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: prints the portfolio to PDF.
 */
public final class PrintButton extends TargetedAction {
    public PrintButton() {
        super((byte) 0);
        setText("Print to PDF..."); //$NON-NLS-1$
        setToolTipText("Print this Portfolio to a PDF file"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("printIcon16"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.printToPdf();
        }
    }
}
