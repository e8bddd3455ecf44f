package com.ibm.propertygroup.ui.internal.controls;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * The filtered tree of a selectable tree property: its viewer is a
 * {@link CheckboxTreeViewer}.
 */
public class TreePropertyToolBarFilteredCheckboxTreeViewer extends ToolBarFilteredTreeViewer {

	/**
	 * Constructor
	 * 
	 * @param parent  the parent composite, the <code>ToolBarComposite</code>
	 * @param treeStyle  the style of the tree
	 * @param filter  the filter of the tree
	 */
	public TreePropertyToolBarFilteredCheckboxTreeViewer(Composite parent, int treeStyle, PatternFilter filter) {
		super(parent, treeStyle, filter);
	}

	/**
	 * Creates a checkbox tree viewer.
	 */
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		return new CheckboxTreeViewer(parent, style);
	}
}
