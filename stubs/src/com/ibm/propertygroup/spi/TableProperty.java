/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A table property: columns, and rows of TableCellProperty cells created from the columns. The table
 * listens to its cells and passes each of their change events, as it is (the cell is the source), on to
 * its own listeners. Adding, removing and moving a row fires a value change (type 0) from the table:
 * old null and new the row; old the row and new null; old and new index.
 * vetoableChange accepts every change here; a subclass registers itself on cells to refuse some.
 */
public class TableProperty extends BaseProperty
		implements ITableProperty, IPropertyChangeListener, IVetoableChangeListener {

	private List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
	private List<ITableCellProperty[]> rows = new ArrayList<ITableCellProperty[]>();
	private boolean expert;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param parentGroup group to which the table adds itself, or null
	 * @throws CoreException if the name is empty
	 */
	public TableProperty(String name, String displayName, String description, BasePropertyGroup parentGroup)
			throws CoreException {
		super(name, displayName, description);
		if (parentGroup != null)
			parentGroup.addProperty(this);
	}

	/** Appends a column; each existing row gets a new cell for it. */
	public void addColumn(ColumnDescriptor column) throws CoreException {
		columns.add(column);
		for (int i = 0; i < rows.size(); i++) {
			ITableCellProperty[] row = rows.get(i);
			ITableCellProperty[] longer = new ITableCellProperty[row.length + 1];
			System.arraycopy(row, 0, longer, 0, row.length);
			longer[row.length] = createCell(column);
			rows.set(i, longer);
		}
	}

	public ColumnDescriptor[] getColumns() throws CoreException {
		return columns.toArray(new ColumnDescriptor[columns.size()]);
	}

	public int rowCount() {
		return rows.size();
	}

	public ITableCellProperty[] createNewRow() throws CoreException {
		return insertRow(rows.size());
	}

	public ITableCellProperty[] createNewRow(int index) throws CoreException {
		checkIndex(index + 1, rows.size() + 1);
		return insertRow(index + 1);
	}

	public void deleteRow(int index) throws CoreException {
		checkIndex(index, rows.size());
		ITableCellProperty[] row = rows.remove(index);
		for (int i = 0; i < row.length; i++)
			row[i].removePropertyChangeListener(this);
		propertyChanges.firePropertyValueChange(row, null);
	}

	public void moveRow(int newIndex, int oldIndex) throws CoreException {
		checkIndex(oldIndex, rows.size());
		checkIndex(newIndex, rows.size());
		rows.add(newIndex, rows.remove(oldIndex));
		propertyChanges.firePropertyValueChange(Integer.valueOf(oldIndex), Integer.valueOf(newIndex));
	}

	/** The row itself (not a copy), so that it stays the same element for the table viewer. */
	public ITableCellProperty[] getRowProperties(int index) throws CoreException {
		checkIndex(index, rows.size());
		return rows.get(index);
	}

	public ITableCellProperty getCellProperty(int row, int column) throws CoreException {
		checkIndex(row, rows.size());
		checkIndex(column, columns.size());
		return rows.get(row)[column];
	}

	public boolean isExpert() {
		return expert;
	}

	/** Shows the table only among the advanced properties. */
	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	/** Passes a change of a cell on to the table's listeners. */
	public void propertyChange(PropertyChangeEvent event) {
		propertyChanges.firePropertyChange(event);
	}

	/** Accepts the change; subclasses refuse some by throwing PropertyVetoException. */
	public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
		// the base table accepts every change
	}

	/** Removes all rows. */
	public void unSet() throws CoreException {
		for (int i = rows.size() - 1; i >= 0; i--)
			deleteRow(i);
	}

	/** The first validation message of the cells, or null. */
	public String getValidationMessage() {
		for (int i = 0; i < rows.size(); i++) {
			String message = getValidationMessage(rows.get(i));
			if (message != null)
				return message;
		}
		return null;
	}

	/**
	 * A copy with the same columns and copies of all cells, which the copy holds and hears; editing the
	 * copy leaves this table as it was. The cells' vetoable listeners are not copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		TableProperty copy = (TableProperty) super.clone();
		copy.columns = new ArrayList<ColumnDescriptor>(columns);
		copy.rows = new ArrayList<ITableCellProperty[]>(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			ITableCellProperty[] row = rows.get(i);
			ITableCellProperty[] cells = new ITableCellProperty[row.length];
			for (int j = 0; j < row.length; j++) {
				cells[j] = (ITableCellProperty) row[j].clone();
				if (cells[j] instanceof BaseProperty)
					((BaseProperty) cells[j]).setParent(copy);
				cells[j].addPropertyChangeListener(copy);
			}
			copy.rows.add(cells);
		}
		return copy;
	}

	private ITableCellProperty[] insertRow(int position) throws CoreException {
		ITableCellProperty[] row = new ITableCellProperty[columns.size()];
		for (int i = 0; i < row.length; i++)
			row[i] = createCell(columns.get(i));
		rows.add(position, row);
		propertyChanges.firePropertyValueChange(null, row);
		return row;
	}

	private ITableCellProperty createCell(ColumnDescriptor column) throws CoreException {
		TableCellProperty cell = new TableCellProperty(column, this);
		cell.addPropertyChangeListener(this);
		return cell;
	}

	private void checkIndex(int index, int size) throws CoreException {
		if (index < 0 || index >= size)
			throw error(getDisplayName() + ": no row or column " + index + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
