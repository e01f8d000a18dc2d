package com.portfolio;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.eclipse.swt.SWT;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a PDF report with one table column per column definition.
 * Subclasses supply the header and the body rows.
 */
public abstract class ReportBuilder {
    
    final static Logger log = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * Fonts and row colors are shared statics. createRowCell recolors a new Font rather than
     * the one passed in.
     */
    protected final static Font titleFont =
            new Font(1, 18.0F, 1, Color.black);
    final static Font headerFont =
            new Font(1, 16.0F, 1, Color.black);
    final static Font footerFont = 
            new Font(1, 9.0F, 0, Color.black);
    private static Font bodyFont = new Font(1, 10.0F, 0, Color.black);
    protected final static Font valueFont = new Font(1, 10.0F, 0, Color.black);
    protected final static Font boldFont = new Font(1, 10.0F, 1, Color.black);
    protected final static Font smallFont = new Font(1, 9.0F, 0, Color.black);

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
     * @throws DocumentException
     * @throws FileNotFoundException
     */
    public final File exportPdf(File file)
            throws DocumentException, FileNotFoundException 
    {
         
        // Document Setup
        Document doc = new Document(PageSize.LETTER.rotate());
         
        // left, right, top, bottom
        doc.setMargins(32.0F, 32.0F, 84.0F, 32.0F); 
         
        // Writer setup
        FileOutputStream out = new FileOutputStream(file);
        try {
        PdfWriter.getInstance(doc, out).setPageEvent(new PdfPageDecorator(this));
         
        // Document Settings Start
        doc.open();
         
        // Create report table, one column per column definition
        PdfPTable table = new PdfPTable(rows.size());
        table.setWidthPercentage(100.0F);
        table.setHeaderRows(1);
         
        // Header
        addHeader(table);
    
        // Column header cells
        addRows(table);
         
        // Body
        addBody(table);
         
        doc.add(table);
         
        doc.close();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                log.debug("Could not close {}", file, e);
            }
        }

        log.debug("Java DPI = {}", Toolkit.getDefaultToolkit().getScreenResolution());
        return file;
     }

     /**
     * Add header to report
     */
    protected abstract void addHeader(PdfPTable table);
    
    /**
     * Add one header cell per column with the column's label
     */
     private void addRows(PdfPTable table) {
     int alignment;
     String value = null;
     
    // Adds one label cell per column, in list order.
    for(ColumnDefinition column : (List<ColumnDefinition>) rows)
    {
      alignment = column.getAlignment();

      value = column.getLabel();

      Paragraph phrase1 = new Paragraph(value, bodyFont);
      phrase1.setAlignment(rowAlignment(alignment));

      PdfPCell cell = new PdfPCell();
      cell.setBorder(2);
      cell.setHorizontalAlignment(rowAlignment(alignment));
      cell.setVerticalAlignment(1);
      cell.setPaddingTop(3.0F);
      cell.setPaddingBottom(4.0F);
      cell.setUseAscender(true); 
      cell.setPhrase(phrase1);
        
      table.addCell(cell);
     }
     }

     /**
     * Build Body table items from table block 
     */
     protected abstract void addBody(PdfPTable table);
    
     /**
      * Index -1 disables striping and leaves the cell white. The border argument widens the left
      * padding, and the alignment argument is passed to setBorder; the horizontal text alignment
      * comes from the column.
      */
     protected final PdfPCell createRowCell(
         ColumnDefinition column, ConfigurableItem row, Font font, int border, int alignment, int index) 
     {
    
     String value = null;
        
     // alternate row colors when an index is given
     Color backgroundColor = evenRowColor;
     if(index != -1){
     // Even indexes are white and odd indexes grey, e.g. index 3 is grey.
     backgroundColor = (index % 2 == 0 ? evenRowColor : oddRowColor);
     }
        
     value = styleProvider.getColumnText(row, column);

    // A non-null color is applied to a new Font, so the font passed in keeps its color.
    org.eclipse.swt.graphics.Color color = Fmt.colorForValue(styleProvider.getColumnSortValue(row, column));

    if(color != null){
      font = new Font(font);
      font.setColor(color.getRed(), color.getGreen(), color.getBlue());
    }
    
      Paragraph phrase1 = new Paragraph(value, font);
      phrase1.setAlignment(rowAlignment(column.getAlignment()));
      
      PdfPCell cell = new PdfPCell();
      cell.setBackgroundColor(backgroundColor);
      cell.setPaddingLeft(cell.getPaddingLeft() + (float) border);
      cell.setBorder(alignment);
      cell.setHorizontalAlignment(rowAlignment(column.getAlignment()));
      cell.setVerticalAlignment(1);
      cell.setPaddingTop(3.0F);
      cell.setPaddingBottom(4.0F);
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
