/*
 * Wires a column viewer to its data when run. It installs the given content provider and observes
 * the named properties of the given type on the model, which gives one observable map per column.
 * The owning view wraps those maps in a label provider, and the input is set last.
 */
package com.portfolio;

import org.eclipse.core.databinding.observable.map.IObservableMap;

final class ColumnBinder implements Runnable {
    
    private ColumnViewer target;
    private BindingSource key;
    private Renderer model;
    private Class type;
    private String[] propertyNames;
    private TableLabelProvider columnSet;
    private Object value;
    private ColumnTableView owner;

    ColumnBinder(final ColumnTableView owner, ColumnViewer target, BindingSource key,
            Renderer model, Class type, String[] propertyNames,
            TableLabelProvider columnSet, Object value) {
        
        this.owner = owner;
        this.target = target;
        this.key = key;
        this.model = model;
        this.type = type;
        this.propertyNames = propertyNames;
        this.columnSet = columnSet;
        this.value = value;
    }

    public final void run() {
        
        this.target.setContentProvider(key);
        
        final IObservableMap[] columnDatas = Bindings.observeColumns(model,
                type, propertyNames);
        this.target.setLabelProvider(owner.createSource(columnSet,
                columnDatas));
        // Input goes in only after both providers are set, because a JFace content viewer needs
        // its content provider in place before it accepts input.
        this.target.setInput(value);
    }
}
