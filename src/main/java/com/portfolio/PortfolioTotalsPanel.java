/*
 * Builds the top-level portfolio page: a gradient header holding a toolbar, and below it a content
 * area with a StackLayout. The content area holds the totals table and the combined prices and
 * funds trees, each registered under its PreferenceIds key for later lookup. Only the stack's
 * topControl is visible, and showTotals is what switches it to the totals table.
 */
package com.portfolio;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;

public final class PortfolioTotalsPanel extends WatchlistBase {
    /**
     * Shared by all stacked widgets. Setting topControl chooses which one is visible.
     */
    public StackLayout stackLayout;
    public Composite contentComposite;
    private Table totalsTable;
    public Tree combinedPricesTree;
    public Tree combinedFundsTree;
    /**
     * Records the mode last shown; within this class only showTotals sets it.
     */
    public PortfolioViewMode viewMode = PortfolioViewMode.TOTALS;

    public final void showTotals() {
        stackLayout.topControl = totalsTable;
        // StackLayout only applies a new topControl when the composite is laid out again, so this
        // call is needed for the switch to show.
        contentComposite.layout();
        viewMode = PortfolioViewMode.TOTALS;
    }

    public final Shell getShell() {
        // The widget stored under ILV_SHELL must be a Shell or the cast throws.
        return (Shell) getWidget(PreferenceIds.ILV_SHELL);
    }

    /**
     * Each view is registered under an PreferenceIds so other classes can find it. PortfolioTablePanel
     * looks up the totals table this way, so create must run before that panel builds its view.
     */
    @Override
    public final void create(Composite parent) {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(SwtLayouts.tightLayout());
        root.setLayoutData(SwtLayouts.fillHorizontalData());
        // Stored in the inherited composite field as this panel's root control.
        composite = root;

        Composite header = new Composite(root, SWT.NONE);
        GridLayout headerLayout;
        (headerLayout = SwtLayouts.marginedLayout()).marginHeight = 5;
        headerLayout.marginWidth = 5;
        headerLayout.horizontalSpacing = 10;
        header.setLayout(headerLayout);
        header.setLayoutData(SwtLayouts.fillHorizontalData());
        SwtLayouts.applyGradientBackground(header, AppImages.getColor("mac-header-top"), AppImages.getColor("mac-header-bottom"));
        // INHERIT_DEFAULT lets child controls draw over the gradient background rather than
        // painting their own.
        header.setBackgroundMode(SWT.INHERIT_DEFAULT);

        ToolBarBuilder toolBarBuilder = new ToolBarBuilder();
        // Buttons are added before the toolbar widget is built, so create sees them all.
        addToolbarButtons(toolBarBuilder);

        ToolBar bar = toolBarBuilder.create(header);
        GridLayout toolBarLayout;
        (toolBarLayout = new GridLayout()).horizontalSpacing = 10;
        bar.setLayout(toolBarLayout);
        bar.setLayoutData(SwtLayouts.fillHorizontalData());

        contentComposite = new Composite(root, SWT.NONE);
        stackLayout = new StackLayout();
        contentComposite.setLayout(stackLayout);
        contentComposite.setLayoutData(SwtLayouts.fillBothData());

        // VIRTUAL lets rows be filled on demand; FULL_SELECTION highlights the whole row rather
        // than the first cell.
        totalsTable = new Table(contentComposite, SWT.VIRTUAL | SWT.FULL_SELECTION);
        totalsTable.setLinesVisible(true);
        totalsTable.setHeaderVisible(true);
        totalsTable.setLayoutData(SwtLayouts.fillBothData());
        // PortfolioTablePanel.createView looks this table up by the same key.
        putWidget(PreferenceIds.TOPLVL_PF_TOTALS_TABLE, totalsTable);

        // Both trees share the stack with the table and stay hidden until one becomes topControl.
        combinedPricesTree = new Tree(contentComposite, SWT.VIRTUAL | SWT.FULL_SELECTION);
        combinedPricesTree.setLinesVisible(true);
        combinedPricesTree.setHeaderVisible(true);
        combinedPricesTree.setLayoutData(SwtLayouts.fillBothData());
        putWidget(PreferenceIds.TOPLVL_PF_COMBINED_PRICES_TREE, combinedPricesTree);

        combinedFundsTree = new Tree(contentComposite, SWT.VIRTUAL | SWT.FULL_SELECTION);
        combinedFundsTree.setLinesVisible(true);
        combinedFundsTree.setHeaderVisible(true);
        combinedFundsTree.setLayoutData(SwtLayouts.fillBothData());
        putWidget(PreferenceIds.TOPLVL_PF_COMBINED_FUNDS_TREE, combinedFundsTree);
    }

    private void addToolbarButtons(ToolBarBuilder toolBarBuilder) {
        toolBarBuilder.addItem(new PortfolioTotalsViewAction(this));
        toolBarBuilder.addItem(new CombinedPricesViewAction(this));
        toolBarBuilder.addItem(new PortfolioPanelAction(this));
        toolBarBuilder.addItem(new org.eclipse.jface.action.Separator());
        toolBarBuilder.addItem(new NewPortfolioAction());
        // The setting's value must be a Boolean; a null value would throw when unboxed.
        NamedValue x = AppUtil.getSetting(PrefKey.UI_SHOW_TOOLBAR_TEXT);
        int i = 0;
        // Otherwise style 0 is used.
        if ((Boolean) x.value)
            i = ToggleTextAction.SHOW_TEXT_STYLE;
        IContributionItem[] qns = toolBarBuilder.getItems();
        int length = qns.length;
        for (int j = 0; j < length; j++) {
            IContributionItem qn;
            // Only ToggleTextAction items receive the style; separators and other items are left
            // unchanged.
            if ((qn = qns[j]) instanceof ToggleTextAction) {
                ((ToggleTextAction) qn).setStyle(i);
            }
        }
    }
}
