package com.portfolio;

import org.eclipse.core.databinding.observable.set.IObservableSet;

/**
 * The observed rows of a column view: the set whose bean properties the columns show.
 */
public interface Renderer extends IObservableSet {
}
