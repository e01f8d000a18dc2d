package com.portfolio;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The row source of a column view: the content provider that gives the viewer its rows.
 */
public interface BindingSource extends IStructuredContentProvider {
}
