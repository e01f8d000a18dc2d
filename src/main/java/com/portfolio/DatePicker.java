package com.portfolio;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * A date field: SWT's drop-down date widget, read and set as a java.util.Date. The time of day
 * of a date read back is midnight.
 */
public class DatePicker extends Composite {

	private final DateTime dateTime;

	public DatePicker(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		dateTime = new DateTime(this, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
	}

	public Date getDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		return calendar.getTime();
	}

	/**
	 * A null date leaves the field as it is.
	 */
	public void setDate(Date date) {
		if (date == null) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		dateTime.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
}
