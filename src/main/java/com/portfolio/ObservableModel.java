package com.portfolio;

import java.util.Collection;

import org.eclipse.core.databinding.observable.set.WritableSet;

/**
 * The observed rows of a model, in the default realm: adding or removing a row here updates the
 * views bound to it.
 */
public class ObservableModel extends WritableSet implements Renderer {

	public ObservableModel(Collection rows, Object rowType) {
		super(rows, rowType);
	}
}
