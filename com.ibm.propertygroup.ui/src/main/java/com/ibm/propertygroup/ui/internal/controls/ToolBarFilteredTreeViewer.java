package com.ibm.propertygroup.ui.internal.controls;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * A filtered tree to be placed in a {@link ToolBarComposite}: the filter text
 * is hidden until a toolbar action shows it with {@link #showFilterTextField(boolean)}.
 */
public class ToolBarFilteredTreeViewer extends FilteredTree {

	/** the job refreshing the tree when the filter text changes, set during the
	 *  super constructor: no initializer*/
	protected WorkbenchJob refreshJob_;

	/**
	 * Constructor
	 * 
	 * @param parent  the parent composite, the <code>ToolBarComposite</code>
	 * @param treeStyle  the style of the tree
	 * @param filter  the filter of the tree
	 */
	public ToolBarFilteredTreeViewer(Composite parent, int treeStyle, PatternFilter filter) {
		super(parent, treeStyle, filter, true, false);
		showFilterTextField(false);
	}

	/**
	 * Creates the filter text always, whatever the workbench preference, as the
	 * toolbar shows or hides it.
	 */
	protected void createControl(Composite parent, int treeStyle) {
		showFilterControls = true;
		super.createControl(parent, treeStyle);
	}

	/**
	 * Keeps the refresh job for {@link #getRefreshJob()}.
	 */
	protected WorkbenchJob doCreateRefreshJob() {
		refreshJob_ = super.doCreateRefreshJob();
		return refreshJob_;
	}

	/**
	 * @return the job refreshing the tree when the filter text changes
	 */
	public WorkbenchJob getRefreshJob() {
		return refreshJob_;
	}

	/**
	 * Shows or hides the filter text. Hiding it clears the filter.
	 * 
	 * @param show  <code>true</code> to show the filter text
	 */
	public void showFilterTextField(boolean show) {
		if (!show && isFiltered()) {
			clearText();
		}
		((GridData)filterComposite.getLayoutData()).exclude = !show;
		filterComposite.setVisible(show);
		layout(true);
	}

	/**
	 * @return <code>true</code> if the tree is narrowed by a filter text
	 */
	public boolean isFiltered() {
		String text = getFilterString();
		return text != null && text.length() > 0 && !text.equals(getInitialText());
	}
}
