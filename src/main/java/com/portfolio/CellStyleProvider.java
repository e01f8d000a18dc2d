/*
 * Contract for per-cell table display: a style index for each row object and cell, plus text,
 * colors, font and image for each element and column.
 */
package com.portfolio;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public interface CellStyleProvider
{
    public int getStyleIndex(Object p_rowData, int p_iCellIndex);

    public String getText(Object element, int columnIndex);

    public Color getForeground(Object element, int columnIndex);

    public Font getFont(Object element, int columnIndex);

    public Image getImage(Object element, int columnIndex);

    public Color getBackground(Object element, int columnIndex);
}
