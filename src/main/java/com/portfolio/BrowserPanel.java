/*
 * Builds an SWT browser layout: a weighted split whose left pane holds a single-selection tree and
 * whose right pane holds a second split with a stack-layout content area. create must run first,
 * because every other method reads the fields it fills. The tree and the content composite are
 * registered through putWidget under preference ids. The content stack starts on a loading pane
 * until showControl swaps in another control. The weight and maximize methods read and set the two
 * sashes, passing weights as two-element Integer arrays.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.slf4j.LoggerFactory;

public class BrowserPanel extends WidgetRegistry implements View {
	
	static {
		LoggerFactory.getLogger(BrowserPanel.class);
	}
	
	// UI Components
	private WeightedSplitPanel splitForm;
	private SplitPanel secondSplit;
	private Composite rootPane;
	private Composite leftPane;
	private PaneLayout leftLayout;
	private Composite contentPane;
	private StackLayout contentStack;
	private Composite loadingPane;

	public final Control getControl() {
		return rootPane;
	}
		
	public final Composite getSecondaryPane(){
		return this.secondSplit.secondary;
	}
	
	public final PaneLayout getLeftLayout() {
        return this.leftLayout;
	}

	// ui
	public final void create(Composite parent){
		
		// Split form
		splitForm = new WeightedSplitPanel(parent);
		// A sash width of 1 draws the splitter as a hairline in the splitter color.
		splitForm.sash.setSashWidth(1);
		splitForm.sash.setBackground(AppImages.getColor("itunes-splitter"));
		
		// Root
		rootPane  = splitForm.root;
		rootPane.setLayout(SwtLayouts.noMarginLayout());
		rootPane.setLayoutData(SwtLayouts.fillBothData());
		
		// Left pane
		leftPane  = splitForm.left;
		leftLayout = new PaneLayout();
		leftPane.setLayout(leftLayout);
		
		// Tree
		Tree t = new Tree(leftPane, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		
		t.setHeaderVisible(false);
		t.setLayoutData(SwtLayouts.fillBothData());
		t.setBackground(AppImages.getColor("mac-tree-menu"));				
		putWidget(PreferenceIds.FV_TREE, t);
		// On each EraseItem event, the painter draws the gradient for selected rows instead of the
		// native highlight.
		t.addListener(SWT.EraseItem, new GradientSelectionPainter(t));
		
		// Right pane
		Composite right  = splitForm.right;
		right.setLayout(SwtLayouts.noMarginLayout());
		right.setLayoutData(SwtLayouts.fillBothData());
		
		this.secondSplit = new SplitPanel(right);
		
		this.secondSplit.root.setLayoutData(SwtLayouts.fillBothData());
		
		this.contentPane = this.secondSplit.content;
		this.contentStack = new StackLayout();
		this.contentPane.setLayout(contentStack);
		// Callers can look the content composite up by this id and create their views inside it,
		// so it can stack them.
		this.putWidget(PreferenceIds.FV_CONTENT, this.contentPane);
		
		// panes
		this.loadingPane = new Composite(this.contentPane, SWT.NONE);
		this.loadingPane.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		this.loadingPane.setLayout(new GridLayout());
		
		// logo
		Composite logoPane  = new Composite(this.loadingPane, SWT.NONE);
        logoPane.setLayout(new GridLayout());
        logoPane.setLayoutData(SwtLayouts.centerBothData());
        logoPane.setBackground(loadingPane.getBackground());

        Label label = new Label(logoPane, SWT.NONE);
        label.setImage(AppImages.getImage("logoBig"));
        label.setBackground(loadingPane.getBackground());
        label.setLayoutData(SwtLayouts.centerHorizontalData());

        Label read = new Label(logoPane, SWT.NONE);
        read.setText("Loading...");
        read.setFont(AppImages.getMediumBoldFont());
        read.setBackground(loadingPane.getBackground());
        read.setLayoutData(SwtLayouts.centerHorizontalData());
		
        // The loading pane stays on top until a caller passes its own control to showControl.
        showLoadingView();
	}
		
	// methods
	public final void showControl(Control topControl) {
		// A StackLayout applies a new topControl only when the composite lays out again, so the
		// layout call is needed.
		this.contentStack.topControl = topControl;
		this.contentPane.layout();
	}
	
	public final void showLoadingView() {
		this.contentStack.topControl = this.loadingPane;
		this.contentPane.layout();
	}
	
	public final void setLeftWeights( Integer[] weights ) {
		
		// Arrays with fewer than two entries are ignored, and entries past the second are dropped.
		if (weights.length >= 2) {
			this.splitForm.setWeights(new int[] { weights[0].intValue(), weights[1].intValue() });
		}
		
	}
	
	public final Integer[] getLeftWeights() {
        
		Integer a[] = new Integer[2];
        
        int weights[] = this.splitForm.sash.getWeights();
        
        // Only the first two sash weights are copied; for example, getWeights giving {300, 700}
        // returns {300, 700}.
        a[0] = weights[0];
        a[1] = weights[1];
        
        return a;
	}
	
	/**
	 * When true, the maximized control is cleared so both panes show; when false, the right pane
	 * is maximized and the tree pane is hidden.
	 */
	public final void setLeftMaximized( boolean b ) {
		if (b) {
			this.splitForm.sash.setMaximizedControl(null);
			return;
		}
		this.splitForm.sash.setMaximizedControl(this.splitForm.right);
	}
	
	public final void setRightWeights( Integer[] weights ) {
		
		if (weights.length >= 2) {
			this.secondSplit.sash.setWeights(new int[] { weights[0], weights[1] });
		}
		
	}
	
	public final Integer[] getRightWeights() {
        
		Integer a[] = new Integer[2];
        
        int weights[] = this.secondSplit.sash.getWeights();
        
        a[0] = weights[0];
        a[1] = weights[1];
        
        return a;
	}
	
	public final void setRightMaximized( boolean b ) {
		if (b) {
			this.secondSplit.sash.setMaximizedControl(null);
			return;
		}
		// When false, the content area is maximized and the secondary pane is hidden.
		this.secondSplit.sash.setMaximizedControl(this.secondSplit.content);
	}
}
