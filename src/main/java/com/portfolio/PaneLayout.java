package com.portfolio;

import org.eclipse.jface.layout.TreeColumnLayout;

/**
 * Layout of the folder-tree pane: its control (the tree) fills the whole pane, and the tree's
 * columns (Name, Today, Overall) get their widths from the column data set on them.
 */
public class PaneLayout extends TreeColumnLayout {
}
