/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.INodeProperty;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A node of a tree property: child nodes, a selected and a highlighted flag, and an optional group of
 * configuration properties that the tree widget shows when the node is highlighted (the group itself,
 * so edits in the widget reach the node). A node is valid when its configuration properties are.
 */
public class BaseNodeProperty extends BaseProperty implements INodeProperty {

	private List<INodeProperty> children = new ArrayList<INodeProperty>();
	private boolean selected;
	private boolean highLighted;
	private IPropertyGroup configuration;

	/**
	 * @param name programmatic name
	 * @param displayName label of the node
	 * @param description hover help
	 * @throws CoreException if the name is empty
	 */
	public BaseNodeProperty(String name, String displayName, String description) throws CoreException {
		super(name, displayName, description);
	}

	/** Appends a child node; this node becomes its parent. */
	public void addChild(INodeProperty child) {
		children.add(child);
		if (child instanceof BaseProperty)
			((BaseProperty) child).setParent(this);
	}

	public INodeProperty[] getChildren() {
		return children.toArray(new INodeProperty[children.size()]);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (this.selected == selected)
			return;
		int type = selected ? PropertyChangeEvent.NODE_SELECTED : PropertyChangeEvent.NODE_UNSELECTED;
		try {
			fireVetoableChange(type, Boolean.valueOf(!selected), Boolean.valueOf(selected));
		} catch (PropertyVetoException e) {
			return;
		}
		this.selected = selected;
		propertyChanges.firePropertyChange(type, Boolean.valueOf(!selected), Boolean.valueOf(selected));
	}

	public boolean isHighLighted() {
		return highLighted;
	}

	public void setHighLighted(boolean highLighted) {
		this.highLighted = highLighted;
	}

	public IPropertyGroup createConfigurationProperties() {
		return configuration;
	}

	/** Makes the group the configuration of this node; the node becomes its parent. */
	public void applyConfigurationProperties(IPropertyGroup properties) {
		configuration = properties;
		if (properties instanceof BaseProperty)
			((BaseProperty) properties).setParent(this);
	}

	/** Unselects this node and unsets its children. */
	public void unSet() throws CoreException {
		setSelected(false);
		for (int i = 0; i < children.size(); i++)
			children.get(i).unSet();
	}

	/** The first validation message of the configuration properties, or null. */
	public String getValidationMessage() {
		return configuration != null ? getValidationMessage(configuration.getProperties()) : null;
	}

	/** A copy with copies of the child nodes and of the configuration group. */
	public Object clone() throws CloneNotSupportedException {
		BaseNodeProperty copy = (BaseNodeProperty) super.clone();
		copy.children = new ArrayList<INodeProperty>(children.size());
		for (int i = 0; i < children.size(); i++)
			copy.addChild((INodeProperty) children.get(i).clone());
		copy.configuration = null;
		if (configuration != null)
			copy.applyConfigurationProperties((IPropertyGroup) configuration.clone());
		return copy;
	}

	/** The first validation message of the node or of a node below it, depth first; or null. */
	static String getTreeValidationMessage(INodeProperty node) {
		if (!node.isValid())
			return node.getValidationMessage();
		INodeProperty[] nodes = node.getChildren();
		for (int i = 0; i < nodes.length; i++) {
			String message = getTreeValidationMessage(nodes[i]);
			if (message != null)
				return message;
		}
		return null;
	}
}
