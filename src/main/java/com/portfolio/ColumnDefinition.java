package com.portfolio;

import java.util.List;
import java.util.Map;

/**
 * One column of a table or tree view: its key (stored in the column settings), label, tooltip,
 * the bean property it shows, the value class, SWT alignment, display type and default width.
 * Each constant registers itself in the list and map of its column set.
 */
public class ColumnDefinition<T> implements Cloneable {
	private int ordinal;
	private String key;
	private String label;
	private String tooltip;
	public String field;
	private Class<T> valueType;
	private int alignment;
	private ColumnType dataType;
	private boolean sortable;
	private boolean visible;
	private int defaultWidth;
	private int width;

	public ColumnDefinition(List columns, Map columnsByKey, int ordinal, String key, String label,
			String tooltip, String field, Class<T> valueType, int alignment, ColumnType dataType,
			boolean sortable, boolean visible, int defaultWidth) {
		this.ordinal = ordinal;
		this.key = key;
		this.label = label;
		this.tooltip = tooltip;
		this.field = field;
		this.valueType = valueType;
		this.alignment = alignment;
		this.dataType = dataType;
		this.sortable = sortable;
		this.visible = visible;
		this.defaultWidth = defaultWidth;
		this.width = defaultWidth;
		columns.add(this);
		columnsByKey.put(key, this);
	}

	/**
	 * Copy of another column, for a view that keeps its own widths. It is not registered.
	 */
	public ColumnDefinition(ColumnDefinition<T> other) {
		this.ordinal = other.ordinal;
		this.key = other.key;
		this.label = other.label;
		this.tooltip = other.tooltip;
		this.field = other.field;
		this.valueType = other.valueType;
		this.alignment = other.alignment;
		this.dataType = other.dataType;
		this.sortable = other.sortable;
		this.visible = other.visible;
		this.defaultWidth = other.defaultWidth;
		this.width = other.width;
	}

	public final int getOrdinal() {
		return ordinal;
	}

	public final String getKey() {
		return key;
	}

	public final String getLabel() {
		return label;
	}

	public final String getTooltip() {
		return tooltip;
	}

	public final String getField() {
		return field;
	}

	public final Class<T> getValueType() {
		return valueType;
	}

	public final int getAlignment() {
		return alignment;
	}

	public final ColumnType getDataType() {
		return dataType;
	}

	public final boolean isSortable() {
		return sortable;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final int getDefaultWidth() {
		return defaultWidth;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The converter of the value class, which parses and formats edited cells.
	 */
	public final ValueConverter getRenderer() {
		return new ConverterRegistry().getConverter(valueType);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Columns are the same when their ordinals are, so a copy equals the constant it was made
	 * from.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ColumnDefinition && ((ColumnDefinition) o).ordinal == ordinal;
	}

	@Override
	public int hashCode() {
		return ordinal;
	}

	@Override
	public String toString() {
		return key;
	}
}
