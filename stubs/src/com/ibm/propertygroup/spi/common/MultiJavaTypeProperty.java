/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding a list of Java type names, chosen with the type browser.
 */
public class MultiJavaTypeProperty extends BaseMultiValuedProperty implements ICustomProperty {

	private String[] implementationTypes;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public MultiJavaTypeProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** Fully qualified names of the types that the chosen types must implement or extend, or null. */
	public String[] getImplementationTypes() {
		return implementationTypes;
	}

	/** Sets the types that the chosen types must implement or extend. */
	public void setImplementationTypes(String[] implementationTypes) {
		this.implementationTypes = implementationTypes;
	}
}
