/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * A tree of nodes; each node may carry a group of configuration properties and may be selected.
 */
public interface ITreeProperty extends IProperty {

	/** The root node, or null. */
	INodeProperty getRoot();

	/** True if the root node is shown, false if the tree starts with its children. */
	boolean showRoot();

	/** True if the nodes can be checked (selected) in the UI. */
	boolean isSelectableTree();

	/** True if the tree is shown only among the advanced properties. */
	boolean isExpert();
}
