package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes tree selection events to the controller: a single selection switches to the item, and a
 * default selection reloads with the item's data.
 */
public class TreeSelectionHandler implements SelectionListener {
	
	private Logger log = LoggerFactory.getLogger(TreeSelectionHandler.class);
	
	private Tree tree;
	private FolderController controller;

	public TreeSelectionHandler(Tree tree, FolderController controller){
		this.tree = tree;
		this.controller = controller;
	}

    /**
     * Invoked on default selection of a tree item;
     * reloads the controller with the item's data.
     */
	public void widgetDefaultSelected(SelectionEvent event) {
		// The item's data must be a Row or null; any other type throws ClassCastException here.
		if (event.item == null) {
			return;
		}
		controller.reloadController((Row) event.item.getData());
	}

	/**
	 * Invoked when a tree item is selected;
	 * switches the controller to the first selected item.
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		TreeItem[] selection;
		TreeItem t;
		// Reads the tree's current selection rather than event.item; an empty selection does
		// nothing, and only the first selected item is used.
		if ((selection = tree.getSelection()) != null && selection.length > 0){
			t = selection[0];
			log.debug("Selecting -> " + t.getText());
			controller.switchTo(t);
		}
	}
}
