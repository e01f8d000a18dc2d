package com.portfolio;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Display;

/**
 * The data-binding realm of an SWT display: runs work on that display's user-interface thread.
 */
public final class DisplayDispatcher extends Realm {

	private final Realm realm;

	private DisplayDispatcher(Realm realm) {
		this.realm = realm;
	}

	public static DisplayDispatcher forDisplay(Display display) {
		return new DisplayDispatcher(DisplayRealm.getRealm(display));
	}

	@Override
	public boolean isCurrent() {
		return realm.isCurrent();
	}

	/**
	 * Runs the work now when called on the display's thread, else later on that thread.
	 */
	public void execute(Runnable runnable) {
		realm.exec(runnable);
	}

	/**
	 * Always runs the work later on the display's thread.
	 */
	public void post(Runnable runnable) {
		realm.asyncExec(runnable);
	}
}
