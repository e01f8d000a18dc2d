package com.portfolio;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A tree row source whose tree members carry other names: getParentOf gives the parent, isGroup
 * tells whether a row has children.
 */
public interface TreeContentProvider extends ContentProvider, ITreeContentProvider {

	Object getParentOf(Object element);

	boolean isGroup(Object element);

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

	@Override
	default Object getParent(Object element) {
		return getParentOf(element);
	}

	@Override
	default boolean hasChildren(Object element) {
		return isGroup(element);
	}
}
