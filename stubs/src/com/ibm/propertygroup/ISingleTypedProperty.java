/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * A property whose value or values are all of one property type.
 */
public interface ISingleTypedProperty extends IProperty {

	/** The type: Java class, default value, valid values and flags. */
	IPropertyType getPropertyType();
}
