/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding one value of its type.
 */
public interface ISingleValuedProperty extends ISingleTypedProperty {

	/** The value, or null if there is none. */
	Object getValue();

	/** The value as a string, or null if there is none. */
	String getValueAsString();

	/**
	 * Sets the value; the listeners hear a value change (type 0).
	 * @throws CoreException if the value does not fit the type, or a vetoable listener refuses it;
	 *         the old value then stays
	 */
	void setValue(Object value) throws CoreException;

	/**
	 * Converts the string to the type's Java class and sets it as the value.
	 * @throws CoreException if the string cannot be converted, or as setValue
	 */
	void setValueAsString(String value) throws CoreException;

	/** True once a value has been set (even null), until unSet. */
	boolean isSet();
}
