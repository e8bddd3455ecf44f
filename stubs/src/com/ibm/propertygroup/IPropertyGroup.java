/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * An ordered group of properties and nested groups.
 */
public interface IPropertyGroup extends IPropertyDescriptor {

	/** The direct children, in order. */
	IPropertyDescriptor[] getProperties();

	/** The direct child with the given name, or null. */
	IPropertyDescriptor getProperty(String name);

	/** Objects that the group's users keep with it (for example the values an input wizard needs). */
	Object[] getPropertyGroupContext();

	/** Sets the context objects. */
	void setPropertyGroupContext(Object[] context);
}
