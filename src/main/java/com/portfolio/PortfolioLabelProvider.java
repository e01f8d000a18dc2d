/*
 * Supplies text, sort keys, fonts, colors and alert icons for portfolio rows in the tree viewer.
 * Every entry point casts its item to PortfolioPosition and routes it into shared private helpers,
 * so the viewer must hold only positions. Column text goes through one decision chain: special
 * rows (cash, totals, multi-item children, groups) come first, then the rated value columns, and
 * anything left goes to the base provider. Sort keys are the sign of the matching change figure,
 * and alert state drives both the icon in column 0 and the row color.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels for the portfolio table viewer.
 */
public class PortfolioLabelProvider extends ChangeSortValueProvider {
    
    /**
     * Read from global settings when the provider is built. It is used to show the blue bell for
     * symbols that have alerts defined.
     */
    private AlertManager alertManager;
    
    public PortfolioLabelProvider(Map logoCache) {
        super(logoCache);
        this.alertManager = (AlertManager)Settings.getValue(PreferenceIds.APP_ALERT_MGR);
    }
    
    /**
     * Columns are compared by ordinal, so the PositionColumn constants and the column definitions
     * must share one numbering.
     */
    public String getColumnText(PortfolioPosition element, ColumnDefinition column) {
        
        
        // The cash row shows only "Cash" in the name column. Its total, rated total and percentage
        // columns fall through to the shared handling below, and every other column is blank.
        if (element instanceof PortfolioCashRow){
            if (column.getOrdinal() == PositionColumn.NAME.getOrdinal()){
                return formatString("Cash");
            } else if (column.getOrdinal() == PositionColumn.TOTAL_VALUE.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_VALUE_RATED.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.PORTFOLIO_PRECENTAGE.getOrdinal()){
                // Do not return ""    
            } else {
                return formatString("");
            }
            
        } else if (element instanceof PortfolioStockSummary){
            // The summary row shows "Total" as its name and its own buy value. Change-percent,
            // symbol and the listed total and income columns fall through to the shared handling,
            // and the rest are blank.
            if (column.getOrdinal() == PositionColumn.NAME.getOrdinal()){
                return formatString("Total");
            } else if (column.getOrdinal() == PositionColumn.BUY_VALUE.getOrdinal()){
                return formatValue(element.getBuyValue(), element.getCurrency());
            } else if ( column.getOrdinal() == PositionColumn.TOTAL_CHANGE_PERCENT.getOrdinal()
                    || column.getOrdinal() == PositionColumn.SYMBOL.getOrdinal()){
                // Do not return ""
            } else if (column.getOrdinal() == PositionColumn.TOTAL_VALUE.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_CHANGE.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.CHANGE_VALUE.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_VALUE_RATED.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_CHANGE_RATED.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.CHANGE_VALUE_RATED.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_RETURN_PERCENT.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.TOTAL_RETURN_VALUE.getOrdinal() || 
                        column.getOrdinal() == PositionColumn.COST_BASIS.getOrdinal() || 
                        column.getOrdinal() == PositionColumn.DIVIDEND_VALUE.getOrdinal() || 
                        column.getOrdinal() == PositionColumn.BUY_VALUE_YIELD.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.PORTFOLIO_PRECENTAGE.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.INCOME_YTD.getOrdinal() ||
                        column.getOrdinal() == PositionColumn.INCOME_1Y.getOrdinal()
                        ){
                // Do not return ""
            } else{
                return formatString("");
            }
        } else {
            // Children of a multi-item row show the date they were added in the name column, and
            // their other columns fall through.
            if (isInMultiItemModel(element)){
                if (column.getOrdinal() == PositionColumn.NAME.getOrdinal()){
                    return formatDate(element.getDateAdded());
                }
            } else if (element instanceof PositionGroup){
                // Group rows supply their own days-held text, and their other columns fall
                // through.
                if (column.getOrdinal() == PositionColumn.DAYS_HELD.getOrdinal()){
                    PositionGroup grp = (PositionGroup)element;
                    return formatString(grp.getDaysHeldString());
                }
            }
        }
        
        
        // Share and rated value columns are filled only for displayable positions. Non-displayable
        // ones fall to the base provider.
        if (column.getOrdinal() == PositionColumn.SHARES.getOrdinal()){
            if (element.isDisplayable()){
                Float value = element.getShares();
                return Fmt.formatter.formatShares(value);
            }    
            
        } else if (column.getOrdinal() == PositionColumn.TOTAL_VALUE_RATED.getOrdinal()){
            if (element.isDisplayable()){    
                // Rated values are formatted in the parent portfolio's currency, not the
                // position's own.
                return formatValue(element.getTotalValueRated(), element.getParentPortfolio().getCurrency());
            }
        } else if (column.getOrdinal() == PositionColumn.TOTAL_CHANGE_RATED.getOrdinal()){
            if (element.isDisplayable()){
                return formatValue(element.getTotalValueChangeRated(), element.getParentPortfolio().getCurrency());
            }    
        } else if (column.getOrdinal() == PositionColumn.CHANGE_VALUE_RATED.getOrdinal()){
            if (element.isDisplayable()){
                return formatValue(element.getDayValueChangeRated(), element.getParentPortfolio().getCurrency());
            }    
        } else if (column.getOrdinal() == PositionColumn.CHANGE_YTD_RATED.getOrdinal()){
            if (element.isDisplayable()){
                return formatValue(element.getValueChangeYTDRated(), element.getParentPortfolio().getCurrency());
            }
        }
        // The explicit super call reaches the base implementation, so it doesn't loop through the
        // ConfigurableItem overload below, which calls back into this method.
        return super.getColumnText((ConfigurableItem)element, column);
    }
    
    
    /**
     * True when the position has a parent multi-item model, that is, when it is shown as a child
     * of a multi-item row.
     */
    protected boolean isInMultiItemModel(PortfolioPosition element) {
        if (element.getParentMultiItemModel() != null){
            return true;
        }
        return false;
    }
    
    /**
     * Returns -1, 0 or 1 for the change columns by applying Fmt.sign to the matching figure. Any
     * other column is left to the base provider.
     */
    private int computeSortValue(PortfolioPosition element, ColumnDefinition colModel){
        if (colModel.getOrdinal() == PositionColumn.TOTAL_CHANGE.getOrdinal()){
            return Fmt.sign(element.getTotalValueChange());
        } else if (colModel.getOrdinal() == PositionColumn.TOTAL_CHANGE_PERCENT.getOrdinal()){
            return Fmt.sign(element.getTotalPercentChange());
        } else if (colModel.getOrdinal() == PositionColumn.CHANGE_VALUE.getOrdinal()){
            return Fmt.sign(element.getDayValueChange());
            
        } else if (colModel.getOrdinal() == PositionColumn.TOTAL_CHANGE_RATED.getOrdinal()){
            return Fmt.sign(element.getTotalValueChangeRated());
        } else if (colModel.getOrdinal() == PositionColumn.CHANGE_VALUE_RATED.getOrdinal()){
            return Fmt.sign(element.getDayValueChangeRated());
        
            
        } else  if (colModel.getOrdinal() == PositionColumn.TOTAL_RETURN_PERCENT.getOrdinal()){
            return Fmt.sign(element.getTotalReturnPercent());
        } else if (colModel.getOrdinal() == PositionColumn.TOTAL_RETURN_VALUE.getOrdinal()){
            return Fmt.sign(element.getTotalReturnValue());
            
        } else if (colModel.getOrdinal() == PositionColumn.CHANGE_YTD.getOrdinal()){
            return Fmt.sign(element.getValueChangeYTD());
        } else if (colModel.getOrdinal() == PositionColumn.CHANGE_YTD_RATED.getOrdinal()){
            return Fmt.sign(element.getValueChangeYTDRated());
        } else if (colModel.getOrdinal() == PositionColumn.CHANGE_PERCENT_YTD.getOrdinal()){
            return Fmt.sign(element.getPercentChangeYTD());
        } else if (colModel.getOrdinal() == PositionColumn.CAGR_RETURN.getOrdinal()){
            // CAGR uses a dead band of ±0.00005, so 0.00003 gives 0, 0.0001 gives 1 and -0.0002
            // gives -1.
            double value = element.getCAGR();
            if ( (value < 0.00005 && value > -0.00005) ){
                return 0;
            } else if (value > 0){ 
                return 1;
            } else {
                return -1;
            }    
        }
            
        // Calls the base implementation directly and bypasses this class's getChangeSortValue
        // override.
        return super.getChangeSortValue(element, colModel);
    }
    
    
    /**
     * Only column 0 gets an icon, and there it always gets one: an orange bell when an alert has
     * fired, a blue bell when the alert manager has alerts for the symbol, and otherwise a
     * transparent image. Other columns get null.
     */
    private Image getAlertImage(PortfolioPosition element, int arg1) {
        
        if (arg1 == 0){    
            if (element.isAlertRaised()){
                return AppImages.getImage("bellorangeTable");
            } else if (alertManager.hasAlerts(element.getSymbol())){
                return AppImages.getImage("bellblueInvertedTable");
            } else {
                // Return empty image.
                return AppImages.getImage("transparentTable");
            }
        }    
        return null;    
    }
    
    
    /**
     * Rows with a raised alert get the alert background color, and all other rows return null.
     */
    private static Color getAlertBackground(PortfolioPosition element) {
        if (element.isAlertRaised()){
            return AppImages.getColor("alert-background");
        }    
        return null;    
    }
    
    @Override
    public final int getChangeSortValue(Security element, ColumnDefinition column) {
        // Both sort entry points share computeSortValue, so change-value sorting and column
        // sorting agree.
        return computeSortValue((PortfolioPosition)element, column);
    }
    
    
    @Override
    public String getColumnText(ConfigurableItem item, ColumnDefinition column) {
        return getColumnText((PortfolioPosition)item, column);
    }
    
    
    @Override
    public final int getColumnSortValue(ConfigurableItem item, ColumnDefinition column) {
        return computeSortValue((PortfolioPosition)item, column);
    }
    
    
    /**
     * Summary rows use the default font and multi-item children use a small italic font. All other
     * rows return null.
     */
    @Override
    public final Font getFont(ConfigurableItem item) {
        PortfolioPosition element = (PortfolioPosition)item;
        if (element instanceof PortfolioStockSummary){
            return AppImages.getDefaultFont();    
        } 
        
        if (isInMultiItemModel(element)){
            return AppImages.getSmallItalicTableRowFont();
        }
        return null;
    }
    
    
    @Override
    public final Color getColumnForeground(ConfigurableItem item, int columnIndex) {
        // Uses the same alert color that getBackground returns for rows with a raised alert.
        return getAlertBackground( (PortfolioPosition)item );
    }
    
    @Override
    public final Image getColumnImage(ConfigurableItem item, int columnIndex) {
        return getAlertImage( (PortfolioPosition)item, columnIndex);
    }
    
    @Override
    public final Color getBackground(Object element, int columnIndex) {
        return getAlertBackground( (PortfolioPosition)element );
    }
    
    @Override
    public final Image getImage(Object element, int columnIndex) {
        return getAlertImage((PortfolioPosition)element, columnIndex);
    }
    

}
