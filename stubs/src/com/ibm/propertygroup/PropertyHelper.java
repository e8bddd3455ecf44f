/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * Answers what kind of descriptor the UI has in hand, from the interfaces its class implements.
 */
public class PropertyHelper {

	private PropertyHelper() {
	}

	/** True for a group of properties. */
	public static boolean isPropertyGroup(IPropertyDescriptor descriptor) {
		return descriptor instanceof IPropertyGroup;
	}

	/** True for a property (anything that carries data), false for a group. */
	public static boolean isProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof IProperty;
	}

	/** True for a property whose values are all of one property type. */
	public static boolean isSingleTypedProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof ISingleTypedProperty;
	}

	/** True for a property holding one value. */
	public static boolean isSingleValuedProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof ISingleValuedProperty;
	}

	/** True for a property holding a list of values. */
	public static boolean isMultiValuedProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof IMultiValuedProperty;
	}

	/** True for a table property. */
	public static boolean isTableProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof ITableProperty;
	}

	/** True for a tree property. */
	public static boolean isTreeProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof ITreeProperty;
	}

	/** True for a property of a special kind; CustomPropertyHelper tells which. */
	public static boolean isCustomProperty(IPropertyDescriptor descriptor) {
		return descriptor instanceof ICustomProperty;
	}
}
