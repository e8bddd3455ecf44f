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
 * A property holding an XML schema type or element, chosen with the XSD type search, together with the
 * location of the schema that defines it.
 */
public class SchemaTypeProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private String location;
	private boolean type = true;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public SchemaTypeProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** Location of the schema that defines the value, or null. */
	public String getLocation() {
		return location;
	}

	/** Sets the location of the schema. */
	public void setLocation(String location) {
		this.location = location;
	}

	/** True (the default) if the value names a type, false if it names an element. */
	public boolean isType() {
		return type;
	}

	/** Sets whether the value names a type or an element. */
	public void setType(boolean type) {
		this.type = type;
	}
}
