/*
 * Edits one column's property on table rows as text, reading and writing it by reflection through
 * the column's field name. getValue formats the current value with a shared float converter.
 * saveValue snapshots the row's backing record, parses the text with the column's converter and
 * lets subclasses veto in canSave. It then sets the property and calls afterSave with the
 * snapshot, which by default saves the row and refreshes the owner.
 */
package com.portfolio;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;

import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for editing a column's property on row objects.
 */
public class PropertyCellEditor extends TableEditingSupport {
	
	private static final Logger log = LoggerFactory.getLogger(PropertyCellEditor.class); 
	private static final ConverterLookup floatConverter;
	
	static {
		// Floats shown in the editor get four decimals, e.g. 1.5 appears as 1.5000.
		floatConverter = new ConverterRegistry();
		((FloatConverter)floatConverter.getConverter(Float.class)).formatPattern = "%.4f";
	}
	
	protected final ColumnDefinition column;
	private TextCellEditor cellEditor;
	/**
	 * Only the three-argument constructor sets this; canEdit and the default afterSave both
	 * dereference it.
	 */
	protected SortableModel owner;
	
	public PropertyCellEditor(SortableModel owner, ColumnViewer viewer, ColumnDefinition column) {
		this(viewer, column);
		this.owner = owner;
	}
	
	public PropertyCellEditor(ColumnViewer viewer, ColumnDefinition column) {
		super(viewer);
		this.column = column;
		this.cellEditor = new TextCellEditor((Composite)viewer.getControl());
	}
	
	/**
	 * Only the selected object is editable, and only while in selection mode.
	 */
	@Override
	public boolean canEdit(Object element) {
		// Uses an identity comparison, so an equal but different object is not editable.
		if (element == owner.getSelectedItem() &&
		    owner.getState() == SelectionState.SELECTION)
			return true;
		return false;
	}
	
	@Override
	protected final CellEditor getCellEditor() {
		return this.cellEditor;
	}
	
	@Override
	protected final Object getValue(final Object element) {
		try {
			Object value = ReflectionUtil.getProperty(element, column.getField());
			return floatConverter.format(value);
		} 
		catch (ReflectionException ex) {
			PropertyCellEditor.log.debug("Can't get property, {} from {}.", column.getField(), element.getClass().getSimpleName());
			// A property the row lacks shows as empty text instead of failing the edit.
			return "";
		}
	}
	
	@Override
	protected final void saveValue(final Object element, final Object valueString) {
		final ConfigurableItem item = (ConfigurableItem) element;
		// Copied before any change so afterSave receives the state prior to the edit.
		final ItemRecord mementoBefore = item.getBacker().copy();
		ValueConverter converter =  column.getRenderer();
		if (converter == null) {
			PropertyCellEditor.log.warn("Trying to save a value for a column without a StringConverter.");
			return;
		}
		if (!canSave(item, valueString, converter)) {
			return;
		}
		try {
			Object convertedValue = converter.parse((String) valueString);
			ReflectionUtil.setProperty(element, column.getField(), convertedValue, converter.getType());
			afterSave((ConfigurableItem) element, mementoBefore);
		} 
		catch (ReflectionException ex) {
			PropertyCellEditor.log.debug("Can't set property, {} on {}.", column.getField(), element.getClass()
					.getSimpleName());
		}
		catch(NumberFormatException nfe) {
			PropertyCellEditor.log.info("Can't convert '{}' to {}", valueString, converter.getType().getSimpleName());
			// An unparsable value resets an overridden property
			if (item instanceof ConfigurableItem && item.hasOverrideProperty(column.getField())) {
				Float resetValue = null;
				if (column.getValueType() == Float.class) {
					resetValue = new Float(-1.0F);
				}
				try {
					ReflectionUtil.setProperty(item, column.getField(), resetValue, column.getValueType());
					afterSave(item, mementoBefore);
				}
				catch (ReflectionException ex) {
					PropertyCellEditor.log.trace("Can't reset override property, {}", column.getField());
				}
			}
		}
	}
	
	protected boolean canSave(ConfigurableItem element, Object value, ValueConverter converter) {
		return true;
	}
	
	public void afterSave(ConfigurableItem element, ItemRecord memento) {
		((ConfigurableItem)element).save();
		owner.refresh();
	}
}
