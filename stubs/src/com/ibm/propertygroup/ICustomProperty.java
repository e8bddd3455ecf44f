/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * Marks a property of a special kind (file, folder, Java type, package, schema type ...) for which the UI
 * offers a browse button. Which kind it is, CustomPropertyHelper answers.
 */
public interface ICustomProperty extends IProperty {
}
