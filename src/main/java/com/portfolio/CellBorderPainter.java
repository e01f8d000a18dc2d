package com.portfolio;

/**
 * Draws a rounded, filled and outlined box inside a report cell.
 */
final class CellBorderPainter implements CellEvent {
	
	/**
	 * Needs at least three entries in direct: index 1 is filled and index 2 is stroked. The box is
	 * inset 1.5 on each side with corner radius 4, so a 100-wide cell gives a 97-wide box.
	 */
	public final void drawCellBorder(ReportCell cell, Rect rectJ, Node2[] direct)
    {
       
        // rounded background fill
        Node2 line = direct[1];
        
        line.roundRectangle(rectJ.getLeft() + 1.5f, rectJ.getBottom() + 1.5f, rectJ.getWidth() - 3f, rectJ.getHeight() - 3f, 4.0f);
        line.setFillColor(ReportBuilder.gridColor);
        line.fill();
        
        // rounded outline
        Node2 text = direct[2]; 
        
        text.roundRectangle(rectJ.getLeft() + 1.5f, rectJ.getBottom() + 1.5f, rectJ.getWidth() - 3f, rectJ.getHeight() - 3f, 4.0f);    
        text.setLineWidth(1.0f);
        text.setStrokeColor(ReportBuilder.textColor);
        text.stroke();
    }

    
}
