package com.portfolio;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Wraps a label provider and adds foreground color information to the text.
 */
public final class ColorizedLabelProvider extends BaseTableLabelProvider 
	implements ITableFontProvider, ITableColorProvider {

	private final Color positiveColor; // green;
	private final Color negativeColor; // red;
	private CellStyleProvider provider;

	//--------------------------[ Public Methods ]---------------------------

	/**
	 * The constructor requires a label provider instance to wrap.
	 */
	public ColorizedLabelProvider(CellStyleProvider provider, IObservableMap[] columns) {
		super(columns);
		
		this.provider      = provider;
		// These colours come from AppImages, and this class does not dispose them.
		this.positiveColor = AppImages.getColor("greenPositive");
		this.negativeColor = AppImages.getColor("redNegative");
	}

	/**
	 * Every method delegates to the wrapped provider; only getForeground adds its own behaviour.
	 */
	public final Font getFont(Object element, int columnIndex) {
		return provider.getFont(element, columnIndex);
	}

	@Override
	public final String getText(Object element, int index) {
		return provider.getText(element, index);
	}

	public final Color getForeground(Object element, int index) {
		
		// let the delegate provider have first go at this
		Color color = provider.getForeground(element, index);
		
		// if color is still null, use the style index to judge price movements:
		// positive values get the positive color, negative values the negative one
		if (color == null) {
			// A colour from the delegate always wins, and a style index of zero leaves color null,
			// so the default foreground is used.
			int styleIndex = provider.getStyleIndex(element, index);
			if (styleIndex > 0) {
				color = this.positiveColor;
			} else if (styleIndex < 0) {
				color = this.negativeColor;
			}
		}

		return color;
	}

	public final Color getBackground(Object element, int index) {
		return provider.getBackground(element, index);
	} 
	
	@Override
	public final Image getImage(Object element, int index) {
		return provider.getImage(element, index);
	}
}
