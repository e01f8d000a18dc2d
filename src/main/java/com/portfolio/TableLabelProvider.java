/*
 * Turns ConfigurableItem rows into table text and styles for a column-indexed table. getText looks
 * up the ColumnDefinition by index, and getColumnText reads the row's property by reflection and
 * formats it by the column's data type. getStyleIndex returns getColumnSortValue, which is 0 here
 * and overridden by subclasses such as ChangeSortValueProvider. A missing column only logs at
 * debug level and then continues with a null definition.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableLabelProvider
implements CellStyleProvider {
  private static final Logger logger = LoggerFactory.getLogger
  	(TableLabelProvider.class);
  
  /**
   * Creates a provider for the given columns by index.
   *
   * @param columnsByIndex
   */
  public TableLabelProvider
  	(Map columnsByIndex) {
      // Columns are looked up with the boxed int index, so the map must use Integer keys for
      // lookups to hit.
      this.columnsByIndex = columnsByIndex;
  }
  
  /**
   * Gets the image for that column; none is provided.
   */
  public Image getColumnImage
  	(ConfigurableItem item, int ind) {
    // The debug log is the only effect of a missing column; the result is null either way.
    if ((ColumnDefinition)this.columnsByIndex.get(ind) == null) {
      logger.debug("ind={}; row={}", ind, item);
    }
    return null;
  }
  
  /**
   * Gets the foreground color for that column; none is provided.
   */
  public Color getColumnForeground
  	(ConfigurableItem item, int ind) {
    if ((ColumnDefinition)this.columnsByIndex.get(ind) == null) {
    	logger.debug("ind={}; row={}", ind, item);
    }
    return null;
  }
  
  public Font getFont
  	(ConfigurableItem item) {
	    return null;
  }
  
  /**
   * Default style value for every cell; subclasses override this to vary it per column.
   */
  public int getColumnSortValue
	(ConfigurableItem item,
		ColumnDefinition cd) {
	    /*
	     * handled in subclass
	     */
	  return 0;
  }
	  
  public String getColumnText
  	(ConfigurableItem node,
  			ColumnDefinition cd) {
	    // Null rows and rows that are not displayable show empty text.
	    if ((node == null) ||
		      (!node.isDisplayable()))
	    	return "";
	    String val = null;
	    try {
		      // A null column definition makes cd.getField() throw NullPointerException, so
		      // getText for an unmapped index shows "NPE".
		      Object value = ReflectionUtil.getProperty
		      	((ConfigurableItem)node, cd.getField());
		      switch (cd.getDataType()) {
			      case CURRENCY:
			        return formatValue(value, node.getCurrency());
			      case DATE:
		        	return formatDate(value);
			      case DECIMAL:
			        return Fmt.formatter.formatDecimal(value);
		        case INTEGER:
		        	return Fmt.formatter.formatInteger(value);
			      // Only Long or Integer values are formatted. Long.MIN_VALUE shows "NA". Positive
			      // values from one million up get two decimals and a suffix: 2,500,000,000 gives
			      // "2.50B" and 1,234,567 gives "1.23M". Smaller or negative values print plainly,
			      // so -5,000,000 gives "-5000000". String.format uses the default locale for the
			      // decimal separator.
			      case LONGACK:
			      {
			    	  Long l;
			    	  if (value.getClass() != Long.class && value.getClass() != Integer.class)
			    		  return "NA";
			    	  if (value.getClass() == Integer.class)
			    		  l = ((Integer) value).longValue();
			    	  else
			    		  l = (Long) value;
			    	  if (l.longValue() == Long.MIN_VALUE)
			    		  return "NA";
			    	  if (l >= 1000000000000L)
			    		  return String.format("%.2fT", Double.valueOf(l.longValue() / 1E12));
			    	  if (l >= 1000000000L)
			    		  return String.format("%.2fB", Double.valueOf(l.longValue() / 1E09));
			    	  if (l >= 1000000L)
			    		  return String.format("%.2fM", Double.valueOf(l.longValue() / 1E06));
			    	  return String.valueOf(l);
			      }
		    	case PERCENT:
		    		return formatPercent(value);
			    case STRING:
			    	return formatString(value);
			    default:
			    	// Data types not listed above yield null text.
			    	return val;
		      }
	    } catch (ReflectionException exception) {
	    	// A failed property read shows this fixed string in the cell instead of throwing.
	    	return "ASDF";
	    } catch (NullPointerException e) {
	      // A null value or column ends here: the key is logged when cd is present, and the cell
	      // shows "NPE".
	      logger.info("NPE for column {}", cd == null ? null : cd.getKey());
	      logger.error("Exception is:", e);
	      return "NPE";
	    }
  }
  
  public String formatDate(Object value) {
	  return Fmt.formatter.formatDate(value);
  }
  
  public String formatPercent(Object value) {
	  return Fmt.formatter.formatPercent(value);
  }
  
  /**
   * Static and null-safe: a null value gives empty text.
   */
  public static String formatString(Object value) {
	  if (value == null) return "";
	  return value.toString();
  }
  
  public String formatValue
  	(Object value, Currency ccy) {
	  return Fmt.format(value, ccy);
  }
  
  /**
   * Gets the color of the space behind the text for this column.
   */
  public Color getBackground
  	(Object element, int columnIndex) {
	    return getColumnForeground
	    	((ConfigurableItem)element, columnIndex);
  }
  
  public Image getImage(Object element, int columnIndex) {
	  return getColumnImage
	  	((ConfigurableItem)element,
	  			columnIndex);
  }
  
  /**
   * Like the other final Object-based methods, this casts the element to ConfigurableItem, so
   * other element types throw ClassCastException.
   */
  public final Font getFont
  	(Object element, int columnIndex) {
	    	ConfigurableItem node = (ConfigurableItem)element;
	    	int ind = columnIndex;
	      if ((ColumnDefinition)this.columnsByIndex.get(ind) == null)
	    	  logger.debug("ind={}; row={}", ind, node); 
	      return getFont(node);
  }
  
  public final Color getForeground
  	(Object element, int columnIndex) {
	    	ConfigurableItem node = (ConfigurableItem)element;
		    int ind = columnIndex;
		    if ((ColumnDefinition)this.columnsByIndex.get(ind) == null)
		    	logger.debug("ind={}; row={}", ind, node);
		    return null;
  }
  
  public final int getStyleIndex
  	(Object element, int columnIndex) {
	    	ConfigurableItem node = (ConfigurableItem)element;
	      int ind = columnIndex;
	      ColumnDefinition localObject =
	    		  (ColumnDefinition)this.columnsByIndex.get(ind);

	      if (localObject == null) {
		    	logger.debug("ind={}; row={}", ind, node);
	      }
	      // A null column definition is passed on, so a subclass override must accept a null cd.
	      return getColumnSortValue(node, localObject);
  }
  
  public final String getText
  	(Object element, int columnIndex) {
	    	ConfigurableItem node = (ConfigurableItem)element;
	      int ind = columnIndex;
	      ColumnDefinition localObject =
	    		  (ColumnDefinition)this.columnsByIndex.get(ind);

	      if (localObject == null) {
		    	logger.debug("ind={}; row={}", ind, node);
	      }
	      return getColumnText(node, localObject);
  }
  
  /**
   * A Map of columns by index.
   */
  private Map columnsByIndex;

}
