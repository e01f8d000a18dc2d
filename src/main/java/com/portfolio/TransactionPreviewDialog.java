package com.portfolio;

import org.eclipse.core.databinding.observable.map.IObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This dialog is used to "preview" a Portfolio. It displays a PortfolioModel
 * (i.e., Portfolio) in a TreeViewWrapper (i.e., Tree) with a fixed set of
 * columns, and offers only a "Close" button.
 * 
 * 
 */
public class TransactionPreviewDialog extends BaseDialog {

    static {
        LoggerFactory.getLogger(TransactionPreviewDialog.class);
    }

    /** The Portfolio to be displayed in this dialog. **/
    private PortfolioModel portfolio;

    /**
     * The date of the close that the shown values refer to, if any. It is
     * shown below the tree.
     */
    private Date closeDate;

    /**
     * Text placed before "Preview Only)" in the heading label. If null,
     * nothing is placed there.
     */
    private String suffix;

    /**
     * Constructor
     * 
     * @param parent
     *            the parent Shell for this dialog (if any)
     * @param portfolio
     *            the Portfolio whose transactions we want to preview
     * @param closeDate
     *            the date of the close to which we'd like to price the
     *            portfolio, if any
     * @param suffix
     *            text placed before "Preview Only)" in the heading label
     */
    public TransactionPreviewDialog(Shell parent, PortfolioModel portfolio, Date closeDate, String suffix) {
        // Besides the constructor arguments, the button label is changed to "Close" and the dialog
        // is made resizable.
        super(parent, -1, (java.util.List) null, (byte) 0);
        this.portfolio = portfolio;
        this.closeDate = closeDate;
        this.suffix = suffix;

        // Modify default OK button label
        this.okLabel = "Close";

        // Need to be resizable
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Adds a heading with the Portfolio's name, a Tree showing its positions
     * and, if a close date is given, a label with that date.
     * 
     * @param parent
     *            the parent control that this method must add content to
     */
    @Override
    protected final void addContent(Composite parent) {
        // Add composite to hold both labels and center them vertically
        Composite labelComp = new Composite(parent, SWT.NONE);
        // Three columns: icon, Portfolio name, preview note.
        final GridLayout gl = SwtLayouts.tightLayout();
        gl.numColumns = 3;
        gl.marginWidth = 3;
        gl.marginHeight = 2;
        gl.horizontalSpacing = 7;
        labelComp.setLayout(gl);
        labelComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Add label with an image
        Label portfolioImg = new Label(labelComp, SWT.NONE);
        portfolioImg.setImage(AppImages.getImage("portfolioIconTB"));

        // Add label with Portfolio name
        Label nameLbl = new Label(labelComp, SWT.NONE);
        nameLbl.setText(portfolio.getName());
        nameLbl.setFont(AppImages.getDefaultFont());

        // Preview note
        Label itemCountLabel = new Label(labelComp, SWT.NONE);
        // The suffix is inserted verbatim, so it must carry its own trailing space. For example,
        // "Closed " gives "(Closed Preview Only)", and null gives "(Preview Only)".
        String previewMsg = "(";
        if (suffix != null) {
            previewMsg += suffix;
        }
        previewMsg += "Preview Only)";
        itemCountLabel.setText(previewMsg);
        // The note takes the remaining width of the row.
        itemCountLabel.setLayoutData(SwtLayouts.fillHorizontalData());

        // Tree showing the portfolio's positions
        Tree tree = new Tree(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        // The tree fills the dialog between the heading and the optional date label.
        tree.setLayoutData(SwtLayouts.fillBothData());
        TreeViewWrapper portfolioViewer = new TreeViewWrapper(tree);
        // This fixed list and its order define the tree's columns.
        ColumnDefinition[] configuredColumns = { PositionColumn.SYMBOL, PositionColumn.NAME, PositionColumn.SHARES,
                PositionColumn.BUY_PRICE, PositionColumn.TOTAL_CHANGE, PositionColumn.TOTAL_CHANGE_PERCENT,
                PositionColumn.TOTAL_VALUE };

        Map<Integer, ColumnDefinition> columnDefinitions = new HashMap<>();
        List<String> strColumns = new ArrayList<>();
        int index = 0;
        // Columns are created in the order of the list. The key put in columnDefinitions is each
        // column's position in the tree, and strColumns keeps its field names in the same order.
        for (ColumnDefinition col : configuredColumns) {
            // Add column
            TreeViewColumn column = new TreeViewColumn(portfolioViewer, col.getAlignment(), (byte) 0);

            // Set a few properties for each
            column.getColumn().setMoveable(col.isSortable());
            column.getColumn().setText(col.getLabel());
            column.getColumn().setToolTipText(col.getTooltip());
            column.getColumn().setWidth(col.getDefaultWidth());

            // Set some specific properties
            columnDefinitions.put(index++, col);

            // Add to the list so that we have the full field list
            strColumns.add(col.getField());
        }

        // Set the label provider & input since we'll now have our meta models
        // built as well
        PortfolioLabelProvider portfolioLabels = new PortfolioLabelProvider(columnDefinitions);

        // Set the model
        portfolioViewer.setContentProvider(portfolio);

        // Build the "meta" models up that will be used to decorate the table
        IObservableMap[] cm = Bindings.buildColumnMetas(portfolio.getObservableItems(), PortfolioPosition.class,
                strColumns.toArray(new String[0]));

        // Make a colorized labels object & set the items
        ColorizedLabelProvider colorizedLabels = new ColorizedLabelProvider(portfolioLabels, cm);
        // The colorized provider wraps the plain labels and the column metas; it is set before the
        // items are handed to the viewer.
        portfolioViewer.setLabelProvider(colorizedLabels);
        portfolioViewer.setInput(portfolio.getObservableItems());

        // If "closeDate" is non-null, then add a label that indicates this
        // view is "as of" the given date
        if (closeDate != null) {
            // Only shown when a close date was given.
            Label closeDateLabel = new Label(parent, SWT.NONE);
            closeDateLabel.setText("Values as of close on: " + Fmt.formatter.formatDate(closeDate));
            closeDateLabel.setLayoutData(SwtLayouts.endAlignedData());
        }
    }

}
