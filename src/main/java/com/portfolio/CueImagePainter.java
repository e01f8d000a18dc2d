/*
 * Draws the jfaCueNew image 2 pixels below a cell's top when the row's ConfigurableItem has that
 * column's property set, the same test ColumnWidthListener uses to widen the cell.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

final class CueImagePainter implements Listener {
	private Map specsByIndex;

	CueImagePainter(final Map specsByIndex) {
		this.specsByIndex = specsByIndex;
	}

	public final void handleEvent(final Event event) {
		if (event.item.getData() == null) {
			return;
		}

		ConfigurableItem data = (ConfigurableItem) event.item.getData();
		ColumnDefinition spec;

		if ((spec = (ColumnDefinition) this.specsByIndex.get(event.index)) == null) {
			return;
		}

		if (data.isPropertySet(spec.getField())) {
			Image cue = AppImages.getImage("jfaCueNew");
			int yOffset = event.y + 2;
			int xOffset = event.x;

			// Only left-aligned columns get the cue moved to the cell's right edge; other
			// alignments draw it at the cell's x.
			if (spec.getAlignment() == SWT.LEFT) {
				Rectangle b;

				if (event.item instanceof TableItem) {
					b = ((TableItem) event.item).getBounds(event.index);
				} else {
					b = ((TreeItem) event.item).getBounds(event.index);
				}

				// With a 100-pixel cell and a 16-pixel image, x moves by 100 - 16 - 4 = 80,
				// leaving a 4-pixel gap at the right. Items that are not TableItems are cast to
				// TreeItem.
				xOffset += b.width - cue.getBounds().width - 4;
			}

			event.gc.drawImage(cue, xOffset, yOffset);
		}
	}
}
