/*
 * Lays out a title label above an indented row: the text field fills the width and the button sits
 * to its right. The three widgets are kept in public fields for the owner to reach.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A titled row of a file path text and a "Browse..." button; the owner adds the listeners.
 */
public class BrowseGroup {
    public Label label;
    public Text pathText;
    public Button browseButton;

    public BrowseGroup(Composite parent, String title) {
        Composite group = new Composite(parent, SWT.NONE);
        group.setLayout(SwtLayouts.tightLayout());
        group.setLayoutData(SwtLayouts.fillHorizontalData());

        label = new Label(group, SWT.NONE);
        label.setText(title);
        label.setFont(AppImages.getDefaultFont());

        Composite row = new Composite(group, SWT.NONE);
        // Two columns put the text and the button side by side; the margins indent the row 10
        // pixels from the label and leave 5 pixels above it.
        GridLayout rowLayout = SwtLayouts.noMarginLayoutColumns(2);
        rowLayout.marginLeft = 10;
        rowLayout.marginTop = 5;
        row.setLayout(rowLayout);
        row.setLayoutData(SwtLayouts.fillHorizontalData());
        pathText = new Text(row, SWT.BORDER | SWT.SINGLE);
        pathText.setLayoutData(SwtLayouts.fillHorizontalData());
        browseButton = new Button(row, SWT.PUSH);
        browseButton.setText("Browse...");
    }
}
