/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.ISingleValuedProperty;

import org.eclipse.jdt.core.IJavaProject;

/**
 * Answers which kind a custom property is, from its class (FileProperty, JavaTypeProperty ...) and, for
 * the kinds that have no class of their own, from the Java class of its property type, as the table
 * widget does: IJavaProject for a Java project, QName for schema types.
 */
public class CustomPropertyHelper {

	private CustomPropertyHelper() {
	}

	/** A file path (a FileProperty not marked as folder). */
	public static boolean isSingleFileProperty(ICustomProperty property) {
		return property instanceof FileProperty && !((FileProperty) property).isFolder();
	}

	/** A folder path (a FileProperty marked as folder). */
	public static boolean isSingleFolderProperty(ICustomProperty property) {
		return property instanceof FileProperty && ((FileProperty) property).isFolder();
	}

	/** A list of file paths. */
	public static boolean isMultiFileProperty(ICustomProperty property) {
		return property instanceof MultiFileProperty && !((MultiFileProperty) property).isFolder();
	}

	/** A list of folder paths. */
	public static boolean isMultiFolderProperty(ICustomProperty property) {
		return property instanceof MultiFileProperty && ((MultiFileProperty) property).isFolder();
	}

	/** A Java type name. */
	public static boolean isSingleJavaTypeProperty(ICustomProperty property) {
		return property instanceof JavaTypeProperty;
	}

	/** A list of Java type names. */
	public static boolean isMultiJavaTypeProperty(ICustomProperty property) {
		return property instanceof MultiJavaTypeProperty;
	}

	/** A Java type name, or a list of them. */
	public static boolean isJavaTypeProperty(ICustomProperty property) {
		return isSingleJavaTypeProperty(property) || isMultiJavaTypeProperty(property);
	}

	/** A schema type. */
	public static boolean isSingleSchemaTypeProperty(ICustomProperty property) {
		return property instanceof SchemaTypeProperty;
	}

	/** A list of schema types: a multi-valued custom property whose values are QNames. */
	public static boolean isMultiSchemaTypeProperty(ICustomProperty property) {
		return property instanceof IMultiValuedProperty && "javax.xml.namespace.QName".equals( //$NON-NLS-1$
				((IMultiValuedProperty) property).getPropertyType().getType().getName());
	}

	/** A Java package name. */
	public static boolean isJavaPackageNameProperty(ICustomProperty property) {
		return property instanceof JavaPackageProperty;
	}

	/** A Java project: a single-valued custom property whose type is IJavaProject. */
	public static boolean isJavaProjectProperty(ICustomProperty property) {
		return property instanceof ISingleValuedProperty
				&& IJavaProject.class.isAssignableFrom(((ISingleValuedProperty) property).getPropertyType().getType());
	}

	/**
	 * A plain Java class name, typed as text. No class of the stand-in is of this kind (a JavaTypeProperty
	 * is a Java type, browsed for), so this is false for all of them.
	 */
	public static boolean isJavaClassNameProperty(ICustomProperty property) {
		return false;
	}
}
