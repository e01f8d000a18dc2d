package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import org.eclipse.swt.widgets.Composite;

/**
 * A controller with a view in the main window. build creates the view's widgets (buildView) and
 * then wires the controller to them (init).
 */
public abstract class Section {
	/**
	 * The database hub.
	 */
	protected DbSchemaMigrator model;

	public Section(DbSchemaMigrator model) {
		this.model = model;
	}

	public abstract View getView();

	public abstract void init(DataBindingContext viewContext);

	public void build(Composite parent, DataBindingContext viewContext) {
		buildView(parent, viewContext);
		init(viewContext);
	}

	public void buildView(Composite parent, DataBindingContext viewContext) {
		getView().create(parent);
	}
}
