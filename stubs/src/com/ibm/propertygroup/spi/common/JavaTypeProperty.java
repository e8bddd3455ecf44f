/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding the name of a Java type, chosen with the type browser among the types that
 * implement or extend the implementation types.
 */
public class JavaTypeProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private String[] implementationTypes;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public JavaTypeProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** Fully qualified names of the types that the chosen type must implement or extend, or null. */
	public String[] getImplementationTypes() {
		return implementationTypes;
	}

	/** Sets the types that the chosen type must implement or extend. */
	public void setImplementationTypes(String[] implementationTypes) {
		this.implementationTypes = implementationTypes;
	}
}
