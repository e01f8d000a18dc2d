package com.portfolio;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.eclipse.swt.SWT;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a PDF report with one table column per column definition.
 * Subclasses supply the header and the body rows.
 */
public abstract class ReportBuilder {
    
    final static Logger log = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * Fonts and row colors are shared statics. createRowCell recolors a new ReportFont rather than
     * the one passed in.
     */
    protected final static ReportFont titleFont =
            new ReportFont(1, 18.0F, 1, Color.black);
    final static ReportFont headerFont =
            new ReportFont(1, 16.0F, 1, Color.black);
    final static ReportFont footerFont = 
            new ReportFont(1, 9.0F, 0, Color.black);
    private static ReportFont bodyFont = new ReportFont(1, 10.0F, 0, Color.black);
    protected final static ReportFont valueFont = new ReportFont(1, 10.0F, 0, Color.black);
    protected final static ReportFont boldFont = new ReportFont(1, 10.0F, 1, Color.black);
    protected final static ReportFont smallFont = new ReportFont(1, 9.0F, 0, Color.black);

    private static Color oddRowColor = new Color(210,210,210);
    private static Color evenRowColor = new Color(255,255,255);

    static final Color gridColor = new Color(200,200,200);
    static final Color textColor = Color.black;

    /**
     * Each element must be a ColumnDefinition; addRows casts every element and throws
     * ClassCastException on anything else.
     */
    protected List rows;
    protected int columnWidths[];
    private TableLabelProvider styleProvider;
    String title;
    WatchlistType dataModel;
    String footnote = null;
    boolean footerVisible = true;

    public ReportBuilder(String title, List rows, int[] columnWidths, TableLabelProvider provider, WatchlistType dataModel){
       this.rows = rows;
       this.columnWidths = columnWidths;
       this.styleProvider = provider;
       this.title = title;
       this.dataModel = dataModel;
    }

    /**
     * Sets optional footnote for printing
     */
    public final void setFootnote(String footnote){
        this.footnote = footnote;
    }

    /**
     * Display the footer or not
     */
    public final void setFooterVisible(boolean visible){
        this.footerVisible = visible;
    }

    /**
     * Export the report to a PDF file
     * 
     * @param file
     * @throws ReportException
     * @throws FileNotFoundException
     */
    public final File exportPdf(File file)
            throws ReportException, FileNotFoundException 
    {
         
        // Document Setup
        ReportDocument doc = new ReportDocument(PageSizes.DEFAULT_PAGE.rotate(), (byte)0);
         
        // left, right, top, bottom
        doc.setMargins(32.0F, 32.0F, 84.0F, 32.0F); 
         
        // Writer setup
        Host.createWriter(doc, new FileOutputStream(file)).setPageEvent(new PdfPageDecorator(this));
         
        // Document Settings Start
        doc.open();
         
        // Create report table, one column per column definition
        ReportTable table = new ReportTable(rows.size());
        table.widthPercentage = 100.0F;
        table.setHeaderRows(1);
         
        // Header
        addHeader(table);
    
        // Column header cells
        addRows(table);
         
        // Body
        addBody(table);
         
        doc.add(table);
         
        doc.close();

        log.debug("Java DPI = {}", Toolkit.getDefaultToolkit().getScreenResolution());
        return file;
     }

     /**
     * Add header to report
     */
    protected abstract void addHeader(ReportTable table);
    
    /**
     * Add one header cell per column with the column's label
     */
     private void addRows(ReportTable table) {
     int alignment;
     String value = null;
     
    // Adds one label cell per column, in list order.
    for(ColumnDefinition column : (List<ColumnDefinition>) rows)
    {
      alignment = column.getAlignment();

      value = column.getLabel();

      TextPhrase phrase1 = new TextPhrase(value, bodyFont);
      phrase1.setAlignment(rowAlignment(alignment));

      ReportCell cell = new ReportCell();
      cell.setBorder(2);
      cell.setHorizontalAlignment(rowAlignment(alignment));
      cell.setVerticalAlignment(1);
      cell.paddingTop = 3.0F;
      cell.paddingBottom = 4.0F;
      cell.setUseAscender(true); 
      cell.setPhrase(phrase1);
        
      table.addCell(cell);
     }
     }

     /**
     * Build Body table items from table block 
     */
     protected abstract void addBody(ReportTable table);
    
     /**
      * Index -1 disables striping and leaves the cell white. The border argument widens the left
      * padding, and the alignment argument is passed to setBorder; the horizontal text alignment
      * comes from the column.
      */
     protected final ReportCell createRowCell(
         ColumnDefinition column, ConfigurableItem row, ReportFont font, int border, int alignment, int index) 
     {
    
     String value = null;
        
     // alternate row colors when an index is given
     Color backgroundColor = evenRowColor;
     if(index != -1){
     // Even indexes are white and odd indexes grey, e.g. index 3 is grey.
     backgroundColor = (index % 2 == 0 ? evenRowColor : oddRowColor);
     }
        
     value = styleProvider.getColumnText(row, column);

    // A non-null color is applied to a new ReportFont, so the font passed in keeps its color.
    org.eclipse.swt.graphics.Color color = Fmt.colorForValue(styleProvider.getColumnSortValue(row, column));

    if(color != null){
      font = new ReportFont(font);
      font.setColor(color.getRed(), color.getGreen(), color.getBlue());
    }
    
      TextPhrase phrase1 = new TextPhrase(value, font);
      phrase1.setAlignment(rowAlignment(column.getAlignment()));
      
      ReportCell cell = new ReportCell();
      cell.setBackgroundColor(backgroundColor);
      cell.paddingLeft += (float) border;
      cell.setBorder(alignment);
      cell.setVerticalAlignment(1);
      cell.paddingTop = 3.0F;
      cell.paddingBottom = 4.0F;
      cell.setUseAscender(true);
      cell.setPhrase(phrase1);
      return cell;
     }

    // maps SWT alignment to the report's alignment codes
    private static int rowAlignment(int swtValue){
    // Only SWT.LEFT and SWT.RIGHT are distinguished; every other value, including SWT.CENTER, maps
    // to 1.
    switch(swtValue){
    case SWT.LEFT:
        return 0;
    case SWT.RIGHT:
        return 2;
    default:
        return 1;
    }
    }
    
}
