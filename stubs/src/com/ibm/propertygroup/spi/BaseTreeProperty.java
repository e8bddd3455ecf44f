/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.INodeProperty;
import com.ibm.propertygroup.ITreeProperty;

import org.eclipse.core.runtime.CoreException;

/**
 * A tree property: a root node and the flags that the tree widget reads. It is valid when its root node
 * and, below it, all nodes are.
 */
public class BaseTreeProperty extends BaseProperty implements ITreeProperty {

	private INodeProperty root;
	private boolean showRoot = true;
	private boolean selectableTree;
	private boolean expert;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @throws CoreException if the name is empty
	 */
	public BaseTreeProperty(String name, String displayName, String description) throws CoreException {
		super(name, displayName, description);
	}

	public INodeProperty getRoot() {
		return root;
	}

	/** Sets the root node; the tree becomes its parent. */
	public void setRoot(INodeProperty root) {
		this.root = root;
		if (root instanceof BaseProperty)
			((BaseProperty) root).setParent(this);
	}

	public boolean showRoot() {
		return showRoot;
	}

	/** Shows the root node, or starts the tree with its children. */
	public void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
	}

	public boolean isSelectableTree() {
		return selectableTree;
	}

	/** Lets the user check (select) nodes. */
	public void setSelectableTree(boolean selectableTree) {
		this.selectableTree = selectableTree;
	}

	public boolean isExpert() {
		return expert;
	}

	/** Shows the tree only among the advanced properties. */
	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	/** Unsets the nodes, starting from the root. */
	public void unSet() throws CoreException {
		if (root != null)
			root.unSet();
	}

	/** The first validation message of the nodes, depth first; or null. */
	public String getValidationMessage() {
		return root != null ? BaseNodeProperty.getTreeValidationMessage(root) : null;
	}

	/** A copy with a copy of the whole node tree. */
	public Object clone() throws CloneNotSupportedException {
		BaseTreeProperty copy = (BaseTreeProperty) super.clone();
		copy.root = null;
		if (root != null)
			copy.setRoot((INodeProperty) root.clone());
		return copy;
	}
}
