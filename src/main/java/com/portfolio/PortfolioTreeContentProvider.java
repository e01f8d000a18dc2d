/*
 * Builds the folder tree's columns and answers per-cell label questions for them. The constructor
 * always creates the name column. When the change-columns setting is on, it also creates the today
 * and overall columns. It records each ColumnDefinition in columnsByIndex under its column
 * position. Every getter then looks that definition up by columnIndex to choose text, image, font,
 * colour or style, and createContentProvider hands this object to a ColorizedLabelProvider.
 */
package com.portfolio;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;

import org.eclipse.core.databinding.observable.map.IObservableMap;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.slf4j.LoggerFactory;

/**
 * Set up custom columns for the FolderViewer Tree TreeViewWrapper.
 */
public class PortfolioTreeContentProvider implements CellStyleProvider {

	static {
		LoggerFactory.getLogger(PortfolioTreeContentProvider.class); 
	} // static


	private final FolderController app;
	
	
	/** Wrapper around the folder tree. */
    private final TreeViewWrapper treeViewer;

    /**
     * Maps column position to ColumnDefinition: 0 is always NAME, and 1 and 2 are TODAY and
     * OVERALL only when the setting was on at construction.
     */
    private final Map columnsByIndex;
    
	
	public PortfolioTreeContentProvider(final FolderController app) {
		super();

        this.app = app;

        // Portfolio tab
        final Tree tree = (Tree) this.app.getView().getWidget(PreferenceIds.FV_TREE, Tree.class);
        this.treeViewer = new TreeViewWrapper(tree);
        this.columnsByIndex = new HashMap();

        // idx is incremented after each put, so keys follow the order in which the columns are
        // created.
        int idx = 0;
        {
        	// Name, today, overall columns.
        	// Name column.
        	final ColumnDefinition cd = WatchlistColumn.NAME;
        	
        	final TreeViewColumn vc = new TreeViewColumn(this.treeViewer, cd.getAlignment());
        	
        	// The column is made movable when the definition is sortable, and no column can be
        	// resized.
        	vc.getColumn().setMoveable(cd.isSortable());
        	vc.getColumn().setText(cd.getLabel());
    		vc.getColumn().setToolTipText(cd.getTooltip());
    		vc.getColumn().setResizable(false);
    		
    		this.columnsByIndex.put(idx++, cd);
    		
    		// The name column takes weight 100 of the left layout, so it shares out the width left
    		// after the fixed pixel columns of 50 and 55.
    		this.app.getView().getLeftLayout().setColumnData(vc.getColumn(), new ColumnWeightData(100));
        }

		// The setting is read once here; changing it later does not add or remove columns in this
		// instance.
		final boolean withTodayOverall = (Boolean) AppUtil.getSetting(PrefKey.UI_SHOW_FOLDERS_CHANGE_COLS).value;

		if (withTodayOverall) {
			// Today column.
        	final ColumnDefinition cd = WatchlistColumn.TODAY;
        	
        	final TreeViewColumn vc = new TreeViewColumn(this.treeViewer, cd.getAlignment());
        	vc.getColumn().setMoveable(cd.isSortable());
        	vc.getColumn().setText(cd.getLabel());
    		vc.getColumn().setToolTipText(cd.getTooltip());
    		vc.getColumn().setResizable(false);
    		
    		this.columnsByIndex.put(idx++, cd);
    		
    		this.app.getView().getLeftLayout().setColumnData(vc.getColumn(), new ColumnPixelData(50));
    		
    		// Overall column.
        	final ColumnDefinition cd2 = WatchlistColumn.OVERALL;
        	
        	final TreeViewColumn vc2 = new TreeViewColumn(this.treeViewer, cd2.getAlignment());
        	vc2.getColumn().setMoveable(cd2.isSortable());
        	vc2.getColumn().setText(cd2.getLabel());
    		vc2.getColumn().setToolTipText(cd2.getTooltip());
    		vc2.getColumn().setResizable(false);
    		
    		this.columnsByIndex.put(idx++, cd2);
    		
    		this.app.getView().getLeftLayout().setColumnData(vc2.getColumn(), new ColumnPixelData(55));
        }
		
		// Row height comes from FontHeightListener, which answers each MeasureItem event with the
		// standard font height plus 8.
		this.treeViewer.getTree().addListener(SWT.MeasureItem, new FontHeightListener());
    } // constructor
	
    /**
     * Gives out the wrapper created in the constructor around the FV_TREE widget.
     */
    public final TreeViewWrapper getTreeViewer() {
		return this.treeViewer;
	}


	public static void noOp() {

	} // noOp


	public static String[] getColumnNames() {
		return WatchlistColumn.getColumnNames();
	} // getColumnNames
	
    
    /**
     * Passes this object and the given observable maps to a new ColorizedLabelProvider on each
     * call.
     */
    public final ITableLabelProvider createContentProvider(final IObservableMap[] columnMetas) {
    	return new ColorizedLabelProvider(this, columnMetas);
    }



    /**
     * Always null, leaving the background to the tree's default.
     */
    public final Color getBackground(final Object element, final int columnIndex) {
		return null;
	} // getBackground


	/**
	 * Only the name column gets an image, and top-level headings get fixed icons. While quotes
	 * load, watchlist and portfolio rows show an animation frame from their controller's activity,
	 * with a selected variant. Otherwise they show an orange bell when an alert is raised, or else
	 * their plain icon.
	 */
	public final Image getImage(final Object element, final int columnIndex) {
		final Row m = (Row) element;
		Image image = null;
		
    	final ColumnDefinition cd = (ColumnDefinition) this.columnsByIndex.get(columnIndex);
    	
    	if (cd.getOrdinal() == WatchlistColumn.NAME.getOrdinal()) {
            if (m instanceof WatchlistsTopLevelRow) {
            	image = AppImages.getImage("watchlistIcon");
            }
            else if (m instanceof PortfoliosTopLevelRow) {
            	image = AppImages.getImage("portfolioSumIcon");
            }
            else if (m instanceof WatchlistModel) {
                // Image.
                if (m.isLoadingQuotes()) {
                    // Get the animationIndex.
                    final int animationIndex = ((WatchlistModel) m).getController().getActivity().getFrame();

                    if (m.isSelected()) {
                    	image = AppImages.getAnimatedImage("activityIconTableSelected", animationIndex);
                    }
                    else {
                    	image = AppImages.getAnimatedImage("activityIconTable", animationIndex);
                    }
                }
                else if (m.isAlertRaised()) {
                	image = AppImages.getImage("bellorangeTable16");
                }
                else {
                	image = AppImages.getImage("watchlistIcon");
                }
            }
            else if (m instanceof PortfolioModel) {
                // Image.
                if (m.isLoadingQuotes()) {
                    // Get the animationIndex.
                    final int animationIndex = ((PortfolioModel) m).getController().getActivity().getFrame();

                    if (m.isSelected()) {
                    	image = AppImages.getAnimatedImage("activityIconTableSelected", animationIndex);
                    }
                    else {
                    	image = AppImages.getAnimatedImage("activityIconTable", animationIndex);
                    }
                }
                else if (m.isAlertRaised()) {
                	image = AppImages.getImage("bellorangeTable16");
                }
                else {
                	image = AppImages.getImage("portfolioIcon");
                }
            }            
    	}
    	
		return image;
	} // getImage


	/**
	 * Only top-level rows in the name column get the default font; every other cell returns null.
	 */
	public final Font getFont(final Object element, final int columnIndex) {
		Font font = null;

		final Row m = (Row) element;

    	final ColumnDefinition cd = (ColumnDefinition) this.columnsByIndex.get(columnIndex);

    	if (m instanceof TopLevelRow && cd.getOrdinal() == WatchlistColumn.NAME.getOrdinal()) {
        	font = AppImages.getDefaultFont();
        }

		return font;
	} // getFont


	/**
	 * Non-top-level rows and the name column of top-level rows return null. The other columns of
	 * top-level rows, which show the Today and Overall labels, use a light text colour.
	 */
	public final Color getForeground(final Object element, final int columnIndex) {
		Color color = null;
		
    	final Row m = (Row) element;

    	if (!(m instanceof TopLevelRow)) {
    		return null;
    	}

    	final ColumnDefinition cd = (ColumnDefinition) this.columnsByIndex.get(columnIndex);

    	// The name column keeps the default colour.
    	if (cd.getOrdinal() != WatchlistColumn.NAME.getOrdinal()) {
    		color = AppImages.getColor("mac-tree-light-text");
    	}
    		
		return color;
	} // getForeground


	/**
	 * TODAY and OVERALL cells take Fmt.sign of the row's matching total as their style index; the
	 * name column and anything else stay at 0.
	 */
	public final int getStyleIndex(final Object element, final int columnIndex) {
		int style = 0;
		
		final Row m = (Row) element;

    	final ColumnDefinition cd = (ColumnDefinition) this.columnsByIndex.get(columnIndex);

    	if (cd.getOrdinal() == WatchlistColumn.TODAY.getOrdinal()) {
			// Get the style index.
			style = Fmt.sign(m.getTodayTotal());
		}
    	else if (cd.getOrdinal() == WatchlistColumn.OVERALL.getOrdinal()) {
			// Get the style index.
			style = Fmt.sign(m.getOverallTotal());
		}
    		
		return style;
	} // getStyleIndex


	public final String getText(final Object element, final int columnIndex) {
		String text = null;
		
		final Row m = (Row) element;

    	final ColumnDefinition cd = (ColumnDefinition) this.columnsByIndex.get(columnIndex);

    	if (cd.getOrdinal() == WatchlistColumn.NAME.getOrdinal()) {
            text = m.getName();
		}
		else if (cd.getOrdinal() == WatchlistColumn.TODAY.getOrdinal()) {
			// Top-level rows show the column heading word instead of a percentage.
			if (m instanceof TopLevelRow) {
				text = "Today";
			}
			else {				
				// A total that compares equal to zero is passed as 0f, so a negative float zero is
				// formatted the same as zero.
				text = Fmt.formatter.formatPercent(Float.valueOf((m.getTodayTotal() == 0) ? 0f : m.getTodayTotal()));
			}
		}
		else if (cd.getOrdinal() == WatchlistColumn.OVERALL.getOrdinal()) {
			if (m instanceof TopLevelRow) {
				text = "Overall";
			}
			else {				
				text = Fmt.formatter.formatPercent(Float.valueOf((m.getOverallTotal() == 0) ? 0f : m.getOverallTotal()));
			}
		}
		else {
			// Any column index mapped to another definition gets this fixed text.
			text = "ASDF";
		}
		
		return text;
	} // getText
} // class PortfolioTreeContentProvider
