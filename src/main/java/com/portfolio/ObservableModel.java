package com.portfolio;

import java.util.Collection;
import java.util.LinkedHashSet;

import org.eclipse.core.databinding.observable.set.WritableSet;

/**
 * The observed rows of a model, in the default realm: adding or removing a row here updates the
 * views bound to it. The rows keep the model's order, so an unsorted view shows them as stored.
 */
public class ObservableModel extends WritableSet implements Renderer {

	public ObservableModel(Collection rows, Object rowType) {
		super(rows, rowType);
		wrappedSet = new LinkedHashSet(rows);
	}
}
