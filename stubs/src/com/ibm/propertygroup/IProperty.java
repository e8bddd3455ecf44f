/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * A descriptor that carries data (a value, values, rows or nodes) and can tell if that data is valid.
 */
public interface IProperty extends IPropertyDescriptor {

	/** True if the data fits its type (see getValidationMessage). */
	boolean isValid();

	/** Why the data is not valid, or null if it is. */
	String getValidationMessage();
}
