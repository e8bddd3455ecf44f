/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding an ordered list of values of its type.
 */
public interface IMultiValuedProperty extends ISingleTypedProperty {

	/** The values, in order; empty if there are none. */
	Object[] getValues();

	/** The values as strings. */
	String[] getValuesAsStrings();

	/** The value at the index. */
	Object get(int index);

	/**
	 * Appends a value.
	 * @throws CoreException if it does not fit the type, is a refused duplicate or is vetoed
	 */
	void addValue(Object value) throws CoreException;

	/** Converts the string to the type's Java class and appends it. */
	void addValueAsString(String value) throws CoreException;

	/** Converts the string to the type's Java class and inserts it at the index. */
	void addValueAsString(String value, int index) throws CoreException;

	/**
	 * Removes the value.
	 * @return false if the value was not there
	 * @throws CoreException if a vetoable listener refuses the change
	 */
	boolean removeValue(Object value) throws CoreException;

	/** True if a value may be held more than once. */
	boolean allowDuplicateValues();

	/** 0: one value at a time may be selected in the UI; 1: several. */
	int getSelectionStyle();

	/** Records the indices of the values selected in the UI. */
	void setSelection(int[] indices);
}
