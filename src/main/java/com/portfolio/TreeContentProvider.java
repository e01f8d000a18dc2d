package com.portfolio;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A tree row source: a row source that also gives each row's parent and children.
 */
public interface TreeContentProvider extends ContentProvider, ITreeContentProvider {
}
