/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * A node of a tree property. Its parent is its parent node, or the tree for the root.
 * It is valid when its configuration properties are.
 */
public interface INodeProperty extends IProperty {

	/** The child nodes, in order; empty if there are none. */
	INodeProperty[] getChildren();

	/** True if the node is checked. */
	boolean isSelected();

	/**
	 * Checks or unchecks the node; the listeners hear change type 10 (selected) or 11 (unselected).
	 * A vetoable listener may refuse, and the node then stays as it was.
	 */
	void setSelected(boolean selected);

	/** True if the node is the one whose properties are shown. */
	boolean isHighLighted();

	/** Marks the node as the one whose properties are shown. */
	void setHighLighted(boolean highLighted);

	/** The group of properties that configures this node, or null if it has none. */
	IPropertyGroup createConfigurationProperties();

	/** Makes the group the configuration of this node. */
	void applyConfigurationProperties(IPropertyGroup properties);
}
