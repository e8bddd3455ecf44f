/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import org.eclipse.core.runtime.CoreException;

/**
 * A table: ordered rows of cells, one cell per column. Changes of the cells reach the table's listeners,
 * with the cell as the source.
 */
public interface ITableProperty extends IProperty {

	/**
	 * Describes a column; the cells of the column take their name, display name, description and type
	 * from it.
	 */
	interface ColumnDescriptor {

		/** Name of the column's cells. */
		String getName();

		/** Column header, and display name of the cells. */
		String getDisplayName();

		/** Description of the cells. */
		String getDescription();

		/** ID under which a property input contribution is registered for this column. */
		String getID();

		/** Type of the column's cells. */
		IPropertyType getType();

		/** Whether the column's cells may be edited. */
		boolean isEnabled();

		/** A copy of the column descriptor. */
		Object clone() throws CloneNotSupportedException;
	}

	/** The columns, in order. */
	ColumnDescriptor[] getColumns() throws CoreException;

	/** Number of rows. */
	int rowCount();

	/** Appends a row of new cells and returns them. */
	ITableCellProperty[] createNewRow() throws CoreException;

	/**
	 * Inserts a row of new cells after the row at the index (at 0 if index is -1) and returns them.
	 * @throws CoreException if the index is out of range
	 */
	ITableCellProperty[] createNewRow(int index) throws CoreException;

	/** Removes the row at the index. */
	void deleteRow(int index) throws CoreException;

	/** Moves the row at oldIndex to newIndex. */
	void moveRow(int newIndex, int oldIndex) throws CoreException;

	/** The cells of the row at the index, one per column. */
	ITableCellProperty[] getRowProperties(int index) throws CoreException;

	/** The cell at the row and column. */
	ITableCellProperty getCellProperty(int row, int column) throws CoreException;

	/** True if the table is shown only among the advanced properties. */
	boolean isExpert();
}
