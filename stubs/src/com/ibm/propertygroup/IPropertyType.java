/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * The type of a single-typed property: its Java class, default value, valid values and the flags that
 * the UI reads.
 */
public interface IPropertyType {

	/** Java class of the values (String, Integer, Boolean ...). */
	Class<?> getType();

	/** Value to show or use when the property has none, or null. */
	Object getDefaultValue();

	/** The values the property may take, or null if any value of the class is allowed. */
	Object[] getValidValues();

	/** The valid values as strings, or null. */
	String[] getValidValuesAsStrings();

	/** True if values other than the valid values may be entered. */
	boolean isValidValuesEditable();

	/** True if the property must have a value. */
	boolean isRequired();

	/** True if the value is shown but not edited. */
	boolean isReadOnly();

	/** True if the value is secret (shown masked, not stored). */
	boolean isSensitive();

	/** True if the property is not shown. */
	boolean isHidden();

	/** True if the property is shown only among the advanced properties. */
	boolean isExpert();

	/** True if the values are of a simple class (String, a number, Boolean, Character). */
	boolean isPrimitive();
}
