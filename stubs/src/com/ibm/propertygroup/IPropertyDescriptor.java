/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import org.eclipse.core.runtime.CoreException;

/**
 * What a property group, a property and a tree node have in common: names, ID, parent,
 * enablement, and the listeners that hear its changes.
 */
public interface IPropertyDescriptor {

	/** Programmatic name; unique among the children of one group. */
	String getName();

	/** Name shown to the user. */
	String getDisplayName();

	/** Description shown as hover help. */
	String getDescription();

	/** ID under which UI extensions are registered for this descriptor. */
	String getID();

	/**
	 * Assigns the ID.
	 * @throws CoreException if the ID is null or empty
	 */
	void assignID(String id) throws CoreException;

	/** The group, table, tree or node that holds this descriptor, or null. */
	IPropertyDescriptor getParent();

	/** Whether the user may change this descriptor now. */
	boolean isEnabled();

	/**
	 * Returns this descriptor to its not-set state (no value, no values, no rows ...).
	 * @throws CoreException if a vetoable listener refuses the change
	 */
	void unSet() throws CoreException;

	/** Adds a listener for the changes of this descriptor; adding it twice has no effect. */
	void addPropertyChangeListener(IPropertyChangeListener listener);

	/** Removes a listener added before. */
	void removePropertyChangeListener(IPropertyChangeListener listener);

	/** A copy that can be edited without touching this descriptor. Listeners are not copied. */
	Object clone() throws CloneNotSupportedException;
}
