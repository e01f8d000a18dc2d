package com.portfolio;

import org.eclipse.jface.viewers.Viewer;

/**
 * A row source whose content-provider members carry other names: getItemsArray gives the rows,
 * doNothing disposes, onTreeEvent is told of a new input.
 */
public interface ContentProvider extends BindingSource {

	Object[] getItemsArray(Object input);

	void doNothing();

	void onTreeEvent(Viewer viewer, Object oldInput, Object newInput);

	@Override
	default Object[] getElements(Object input) {
		return getItemsArray(input);
	}

	@Override
	default void dispose() {
		doNothing();
	}

	@Override
	default void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		onTreeEvent(viewer, oldInput, newInput);
	}
}
