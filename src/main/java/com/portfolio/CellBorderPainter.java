/*
 * Draws a rounded cell box for a PDF table: a gray fill on the table's background canvas
 * (direct[1]) and a 1-point outline in text color on its line canvas (direct[2]), both under the
 * cell text.
 */
package com.portfolio;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;

final class CellBorderPainter implements PdfPCellEvent {
	
	public final void cellLayout(PdfPCell cell, Rectangle rectJ, PdfContentByte[] direct)
    {
       
        // rounded background fill
        PdfContentByte line = direct[1];
        
        // The box is inset 1.5 points on each side, so a 100 by 20 cell gives a 97 by 17 box with
        // a 4-point corner radius.
        line.roundRectangle(rectJ.getLeft() + 1.5f, rectJ.getBottom() + 1.5f, rectJ.getWidth() - 3f, rectJ.getHeight() - 3f, 4.0f);
        line.setColorFill(ReportBuilder.gridColor);
        line.fill();
        
        // rounded outline
        PdfContentByte text = direct[2]; 
        
        text.roundRectangle(rectJ.getLeft() + 1.5f, rectJ.getBottom() + 1.5f, rectJ.getWidth() - 3f, rectJ.getHeight() - 3f, 4.0f);    
        text.setLineWidth(1.0f);
        text.setColorStroke(ReportBuilder.textColor);
        text.stroke();
    }

    
}
