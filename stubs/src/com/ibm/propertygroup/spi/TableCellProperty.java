/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.ITableProperty;

import org.eclipse.core.runtime.CoreException;

/**
 * A cell of a table row: a single-valued property named, described and typed by its column, and enabled
 * only while its column is. The table creates the cells and hears their changes.
 */
public class TableCellProperty extends BaseSingleValuedProperty implements ITableCellProperty {

	private final ITableProperty.ColumnDescriptor column;

	/**
	 * @param column the column whose name, display name, description and type the cell takes
	 * @param table the table holding the cell
	 * @throws CoreException if the column has no name
	 */
	public TableCellProperty(ITableProperty.ColumnDescriptor column, IPropertyDescriptor table)
			throws CoreException {
		super(column.getName(), column.getDisplayName(), column.getDescription(), column.getType());
		this.column = column;
		setParent(table);
	}

	/** Enabled while both the cell and its column are. */
	public boolean isEnabled() {
		return super.isEnabled() && column.isEnabled();
	}
}
