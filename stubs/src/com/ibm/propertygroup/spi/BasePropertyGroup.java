/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * An ordered group of properties and nested groups; the group becomes the parent of each property added.
 * Adding a property fires a change of type 6 from the group. The group is a listener, but does not
 * register itself on its properties: a caller or subclass registers it where it wants to hear changes
 * (OperationNamePropertyGroup registers on its table once the table is filled).
 */
public class BasePropertyGroup extends BaseProperty implements IPropertyGroup, IPropertyChangeListener {

	private List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
	private Object[] context;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @throws CoreException if the name is empty
	 */
	public BasePropertyGroup(String name, String displayName, String description) throws CoreException {
		super(name, displayName, description);
	}

	/** Appends a property or group; this group becomes its parent. */
	public void addProperty(IPropertyDescriptor property) {
		properties.add(property);
		adopt(property);
		propertyChanges.firePropertyChange(PropertyChangeEvent.PROPERTY_ADDED, null, property);
	}

	public IPropertyDescriptor[] getProperties() {
		return properties.toArray(new IPropertyDescriptor[properties.size()]);
	}

	public IPropertyDescriptor getProperty(String name) {
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i).getName().equals(name))
				return properties.get(i);
		}
		return null;
	}

	public Object[] getPropertyGroupContext() {
		return context;
	}

	public void setPropertyGroupContext(Object[] context) {
		this.context = context;
	}

	/**
	 * Passes a change heard from a descriptor on which this group was registered, as it is, to the group's
	 * listeners. Subclasses override it to react to the change instead.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		propertyChanges.firePropertyChange(event);
	}

	/** Unsets every property of the group. */
	public void unSet() throws CoreException {
		for (int i = 0; i < properties.size(); i++)
			properties.get(i).unSet();
	}

	/** The first validation message of the group's properties, or null. */
	public String getValidationMessage() {
		return getValidationMessage(getProperties());
	}

	/**
	 * A copy holding copies of the properties (so editing the copy leaves this group as it was), with the
	 * copy as their parent, and a copy of the context array. Listeners are not copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		BasePropertyGroup copy = (BasePropertyGroup) super.clone();
		copy.properties = new ArrayList<IPropertyDescriptor>(properties.size());
		for (int i = 0; i < properties.size(); i++) {
			IPropertyDescriptor property = (IPropertyDescriptor) properties.get(i).clone();
			copy.properties.add(property);
			copy.adopt(property);
		}
		if (context != null)
			copy.context = context.clone();
		return copy;
	}

	/**
	 * The tag that opens the string of a group: &lt;name&gt;, or &lt;name id="id"&gt; if an ID is given.
	 */
	protected static String getPGOpeningTag(String name, String id) {
		StringBuffer tag = new StringBuffer("<").append(name); //$NON-NLS-1$
		if (id != null)
			tag.append(" id=\"").append(id).append('"'); //$NON-NLS-1$
		return tag.append('>').toString();
	}

	/** The tag that closes the string of a group: &lt;/name&gt;. */
	protected static String getPGClosingTag(String name) {
		return "</" + name + ">"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The text between the opening and the closing tag of the named group in the value (which may hold the
	 * strings of other groups too).
	 * @throws CoreException if the value holds no string of that group
	 */
	protected static String extractGroupString(String name, String value) throws CoreException {
		String opening = "<" + name; //$NON-NLS-1$
		int start = value != null ? value.indexOf(opening) : -1;
		while (start >= 0) {
			int next = start + opening.length();
			if (next < value.length() && (value.charAt(next) == '>' || value.charAt(next) == ' '))
				break;
			start = value.indexOf(opening, next);
		}
		if (start >= 0) {
			int contentStart = value.indexOf('>', start) + 1;
			int end = value.indexOf(getPGClosingTag(name), contentStart);
			if (end >= 0)
				return value.substring(contentStart, end);
		}
		throw error("No string of the property group " + name + " found."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void adopt(IPropertyDescriptor property) {
		if (property instanceof BaseProperty)
			((BaseProperty) property).setParent(this);
	}
}
