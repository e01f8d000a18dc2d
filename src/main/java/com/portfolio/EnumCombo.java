package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only drop-down of enum constants, each shown by its toString. It offers either every
 * constant of the initial value's enum or the constants given, and starts on the initial value.
 */
public class EnumCombo extends Composite {

	private final Combo combo;
	private final Enum[] values;

	public EnumCombo(Composite parent, Enum initial) {
		this(parent, initial, (Enum[]) initial.getDeclaringClass().getEnumConstants());
	}

	public EnumCombo(Composite parent, Enum initial, Enum[] values) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		this.values = values;
		combo = new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
		for (Enum value : values) {
			combo.add(value.toString());
		}
		selectEnum(initial);
	}

	/**
	 * A value that is not offered leaves the selection as it is.
	 */
	public void selectEnum(Enum value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				combo.select(i);
			}
		}
	}

	/**
	 * Null when nothing is selected.
	 */
	public Enum getSelectedEnum() {
		int index = combo.getSelectionIndex();
		return index < 0 ? null : values[index];
	}

	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}
}
