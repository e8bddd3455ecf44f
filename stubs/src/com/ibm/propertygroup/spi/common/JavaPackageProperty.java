/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;

/**
 * A property holding a Java package name, browsed for and created in its Java project.
 */
public class JavaPackageProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private IJavaProject javaProject;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public JavaPackageProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** The Java project whose packages are offered, or null. */
	public IJavaProject getJavaProject() {
		return javaProject;
	}

	/** Sets the Java project whose packages are offered. */
	public void setJavaProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}
}
