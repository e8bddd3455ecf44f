/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

/**
 * A cell of a table property row; it takes its name, display name, description and type from its column.
 */
public interface ITableCellProperty extends ISingleValuedProperty {
}
