package com.portfolio;

import org.eclipse.core.databinding.observable.set.DecoratingObservableSet;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.jface.databinding.viewers.ObservableSetContentProvider;

/**
 * Row source of a watchlist table: it feeds the table from the observed row set, and state.renderer
 * holds the rows the table knows, whose properties the cells observe.
 */
public final class SortState extends ObservableSetContentProvider implements BindingSource {
	final Rows state;

	/**
	 * The argument only selects this constructor.
	 */
	public SortState(byte style) {
		super();
		state = new Rows(getKnownElements());
	}

	/**
	 * The known rows of the table.
	 */
	static final class Rows {
		final Renderer renderer;

		Rows(IObservableSet known) {
			renderer = new KnownRows(known);
		}
	}

	private static final class KnownRows extends DecoratingObservableSet implements Renderer {
		KnownRows(IObservableSet known) {
			super(known, false);
		}
	}
}
