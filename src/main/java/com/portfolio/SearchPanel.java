/*
 * Builds a search view: a gradient header bar holding a subclass-configured toolbar and a symbol
 * search field, above a split panel whose left side stacks the primary and secondary views and
 * whose right side lists search results in a four-column table. Widgets other code needs are
 * registered with putWidget under PreferenceIds keys, and getTopShell reads the shell back the
 * same way. create must run before setTopControl or setResultsVisible, since those use the stack
 * layout and split panel it makes.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class SearchPanel extends WatchlistBase {
	
	private Composite rootComposite;
	protected Composite contentComposite;
	private StackLayout stackLayout;
	private WeightedSplitPanel resultsPanel;
	protected ImportTarget searchContext;
	
	/**
	 * searchContext must be set before create runs, because the Windows branch hands it to the
	 * search tool item.
	 */
	@Override
	public final void create(Composite parent) {

		rootComposite = new Composite(parent, SWT.NONE);
		rootComposite.setLayout(SwtLayouts.tightLayout());
		rootComposite.setLayoutData(SwtLayouts.fillHorizontalData());
		// Points the base class's composite field at this panel's root.
		super.composite = rootComposite;
		
		Composite mainComposite = rootComposite;
		Shell sh = mainComposite.getShell();
		putWidget(PreferenceIds.ILV_SHELL, sh);

		Composite topBar = new Composite(mainComposite, SWT.NONE); 
		Color topColor = AppImages.getColor("mac-header-top");
		Color bottomColor = AppImages.getColor("mac-header-bottom");
		SwtLayouts.applyGradientBackground(topBar, topColor, bottomColor);
		// INHERIT_DEFAULT lets the bar's children take its background, so they show over the
		// gradient.
		topBar.setBackgroundMode(SWT.INHERIT_DEFAULT);

		GridLayout layout = SwtLayouts.tightLayout();
		layout.numColumns = 1;
		topBar.setLayout(layout);
		topBar.setLayoutData(SwtLayouts.fillHorizontalData());
		
		Composite head = new Composite(topBar, SWT.NONE);

		GridLayout headLayout = SwtLayouts.tightLayoutColumns(2);
		headLayout.marginHeight = 5;
		headLayout.marginWidth = 5;
		headLayout.horizontalSpacing = 10;
		head.setLayout(headLayout);
		head.setLayoutData(SwtLayouts.fillHorizontalData());
		
		ToolBarBuilder builder = new ToolBarBuilder();
		configureToolBar(builder);
		
		ToolBar tb = builder.create(head);	

		GridLayout tbLayout = new GridLayout();
		tbLayout.horizontalSpacing = 10;
		tb.setLayout(tbLayout);
		tb.setLayoutData(SwtLayouts.fillBothData());

		Composite searchComposite = new Composite(head, SWT.NONE);
		searchComposite.setLayout(SwtLayouts.tightLayoutColumns(3));
		searchComposite.setLayoutData(SwtLayouts.endAlignedData());
		
		final Text searchText = new Text(searchComposite, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH);
		searchText.setToolTipText("Search for a stock symbol by typing the company name in this field.");
		putWidget(PreferenceIds.ILV_SEARCH_TEXT, searchText);
		GridData gridData = SwtLayouts.endAlignedData();
		// A fixed width hint of 150 pixels keeps the end-aligned field from stretching across the
		// header.
		gridData.widthHint = 150;
		searchText.setLayoutData(gridData);
		
		// Outside Windows the field only gets a right margin of 5; on Windows a flat toolbar with
		// a SymbolSearchToolBarAction item is added beside it and registered under
		// ILV_SEARCH_TOOLITEM.
		if (!AppUtil.isWindows()) {
			((GridLayout)searchComposite.getLayout()).marginRight = 5;
		} else {
			final ToolBar magnifierTB = new ToolBar(searchComposite, SWT.FLAT);
			ToolItem searchItem = new SymbolSearchToolBarAction(searchContext).getToolItem(magnifierTB);
			putWidget(PreferenceIds.ILV_SEARCH_TOOLITEM, searchItem);
		}
	
		createResultsPanel(rootComposite);
	}

	protected abstract void configureToolBar(ToolBarBuilder builder);

	/**
	 * Valid only after create, since stackLayout and contentComposite are set in
	 * createResultsPanel; layout() is needed for the new top control to appear.
	 */
	public final void setTopControl(Control control) {
		stackLayout.topControl = control;
		contentComposite.layout();
	}
	
	/**
	 * Passes visible straight to the split panel's setLeftMaximized.
	 */
	public final void setResultsVisible(boolean visible) {
		resultsPanel.setLeftMaximized(visible);
	}

	/**
	 * The search view shows (on a search) or hides (its close button) the results beside the list.
	 */
	@Override
	public final void setVisible(boolean visible) {
		setResultsVisible(visible);
	}

	public final Shell getTopShell() {
		return (Shell)getWidget(PreferenceIds.ILV_SHELL);
	}
	
	public void createResultsPanel(Composite parent) {

		// create a composite that wraps the "folding" area in the sash form and then the results pane
		resultsPanel = new WeightedSplitPanel(parent);
		resultsPanel.root.setLayoutData(SwtLayouts.fillBothData());
		// Relative weights 600 and 400, a 60:40 split between the left and right sides.
		resultsPanel.setWeights(new int [] { 600, 400 });
		resultsPanel.setLeftMaximized(false);
		resultsPanel.right.setLayout(SwtLayouts.tightLayout());

		// The left side becomes the StackLayout host: both section views are requested by
		// showView, then showViews is called with both ids.
		contentComposite = resultsPanel.left;
		stackLayout = new StackLayout();
		contentComposite.setLayout(stackLayout);
		showView(getPrimaryId());
		showView(getSecondaryId());
		showViews(getPrimaryId(), getSecondaryId());
		
		SeparatorCanvas lineSep = new SeparatorCanvas(resultsPanel.right, SWT.NONE);
		lineSep.setForeground(AppImages.getColor("mac-light-sep"));
		lineSep.setLayoutData(SwtLayouts.fillHorizontalData());

		Composite titleBar = new Composite(resultsPanel.right, SWT.NONE);
		titleBar.setLayout(SwtLayouts.tightLayoutColumns(3));
		titleBar.setLayoutData(SwtLayouts.fillHorizontalData());

		Color topColor = AppImages.getColor("mac-header-top");
		Color bottomColor = AppImages.getColor("mac-header-bottom");
		SwtLayouts.applyGradientBackground(titleBar, topColor, bottomColor);
		
		Label lbl = new Label(titleBar, SWT.NONE);
		lbl.setText("Search Results");
		lbl.setFont(AppImages.getDefaultFont());
		lbl = new Label(titleBar, SWT.NONE);
		lbl.setText("(Double-click to add)");

		ToolBar tb = new ToolBar(titleBar, SWT.FLAT);
		tb.setLayoutData(SwtLayouts.endAlignedData());
		ToolItem closeTB = new ToolItem(tb, SWT.PUSH);
		closeTB.setImage(AppImages.getImage("closeIcon"));
		closeTB.setToolTipText("Close the search results");
		// Registered so other code can find the close button; no listener is attached here.
		putWidget(PreferenceIds.ILV_SEARCH_CLOSE, closeTB);

		Table table = new Table(resultsPanel.right, SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(SwtLayouts.fillBothData());
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setToolTipText("Double-click a symbol to add it or drag-and-drop it on a Watchlist or Portfolio on the left.");
		putWidget(PreferenceIds.ILV_SEARCH_TABLE, table);

		// The first column has an empty title, followed by Symbol, Name and Exchange; no widths
		// are set here.
		for (String title : new String [] { "", "Symbol", "Name", "Exchange" }) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(title);
		}
	}

	public abstract PreferenceIds getPrimaryId();
	
	public abstract PreferenceIds getSecondaryId();
	
	protected abstract void showView(PreferenceIds sectionId);

	protected abstract void showViews(PreferenceIds key1, PreferenceIds key2);
	
}
