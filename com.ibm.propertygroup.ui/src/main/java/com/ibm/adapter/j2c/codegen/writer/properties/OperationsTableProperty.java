package com.ibm.adapter.j2c.codegen.writer.properties;

import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.IVetoableChangeListener;
import com.ibm.propertygroup.spi.PropertyVetoException;
import com.ibm.propertygroup.spi.TableCellProperty;
import com.ibm.propertygroup.spi.TableProperty;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;

/**
 * The Operations table property is simple the model of the table property. The 
 * data stored in this property is used to populated the table that is used 
 * to display and allow editing of the function to operation name mapping.  
 */
public class OperationsTableProperty extends TableProperty {

	public static final String copyright = "Licensed Material - Property of Northwind Labs  5724-I66 (C) Copyright Northwind Labs 2005, 2006 - All Rights Reserved. Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Northwind Labs.".intern();

	
	/**
	 * OperationNamePropertyGroup.clone looks the table up by this name.
	 */
	public static String OPERATIONS_TABLE_PROPERTY_NAME = "OPERATIONS_TABLE_PROPERTY";
	/**
	 * PUBLIC CONSTRUCTOR - Creates a new OperationsTableProperty object.
	 * 
	 * @param parentGroup
	 *            parent PG of this property
	 */
	public OperationsTableProperty(BasePropertyGroup parentGroup) throws CoreException {
		this(OPERATIONS_TABLE_PROPERTY_NAME, MessageResource.METHOD_TREE_PG_DISPLAY_NAME, MessageResource.METHOD_TREE_PG_DISPLAY_NAME, parentGroup);
	}

	/**
	 * PUBLIC CONSTRUCTOR - Creates a new OperationsTableProperty object.
	 */
	public OperationsTableProperty(String propertyName, String displayName, String propertyDescription, BasePropertyGroup parentGroup)
			throws CoreException {
		super(propertyName, displayName, propertyDescription, parentGroup);
		assignID("com.ibm.adapter.j2c.codegen.writer.properties.OperationsTableProperty");

		// define the table columns
		this.addColumn(new OperationNameColumnDescriptor()); // Operation name
		// The order of these columns fixes the cell indices used elsewhere: 0 is the name and 1 is
		// the description.
		this.addColumn(new DescriptionColumnDescriptor()); // Description

	}

	/**
	 * Vetoes name change if it duplicates an existing name within the table
	 */
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

		if (evt.getSource() instanceof ITableCellProperty) {
			ITableCellProperty property = (ITableCellProperty) evt.getSource();

			String propertyName = property.getName();
			// if the source is not a method name cell then return
			if ( !propertyName.equals(MethodNameProperty.METHOD_NAME_PROPERTY_NAME))
				return;

			String newName = (String) evt.getNewValue();

			// A null name is never vetoed.
			if (newName == null)
				return;

			ArrayList<String> operations = new ArrayList<String>();
		
			try {
				int numRows = this.rowCount();

				for (int i = 0; i < numRows; i++) {
					ITableCellProperty[] row = getRowProperties(i);
						String operationName = row[0].getValueAsString();
						// the changing cell's own row is not a duplicate
						if (operationName != null && row[0] != property)
							operations.add(operationName);
				}

			} catch (CoreException e) {
				// If the rows cannot be read, the change is allowed.
				return;
			}

			Iterator<String> iter = operations.iterator();
			while (iter.hasNext()) {
				String name = iter.next();
				// The comparison ignores case. Renaming to "GetX" is vetoed while another row
				// holds "getx".
				if (newName.equalsIgnoreCase(name)) {

					throw new PropertyVetoException(MessageResource.bind(MessageResource.ERR_DUPLICATE_METHOD_NAME, newName), evt);
				}

			}

		}

	}

	/**
	 * Creates a new row in the table and passes in property change listeners to
	 * the table cell properties. Overridden from the TableProperty class to
	 * allow specific property change listeners to be added to the columns.
	 */
	public ITableCellProperty[] createNewRow() throws CoreException {
		
		ITableCellProperty[] properties = super.createNewRow();
		
		//all value names must not be a duplicate
		ITableCellProperty cell = properties[0];
		
		ITableProperty.ColumnDescriptor[] columns = this.getColumns();
		
		// Only TableCellProperty cells can take veto listeners. Name cells get both the duplicate
		// check and their column's check, and description cells only their column's.
		if ( cell instanceof TableCellProperty ) {
			((TableCellProperty)cell).addVetoablePropertyChangeListener(this);
			((TableCellProperty)cell).addVetoablePropertyChangeListener((IVetoableChangeListener)columns[0]);
		}
		
		cell = properties[1];
		if ( cell instanceof TableCellProperty ) {
			((TableCellProperty)cell).addVetoablePropertyChangeListener((IVetoableChangeListener)columns[1]);
		}

			
		return properties;
	}
		
	/**
	 *  Like createNewRow but re-hooks up new clones to their column listeners.
	 */
	public Object clone() throws CloneNotSupportedException{
		
		// The clone's cells are registered with the clone table, so duplicate checks run against
		// the clone's rows.
		OperationsTableProperty clone = (OperationsTableProperty)super.clone(); 
		
		ArrayList<ITableCellProperty> operations = new ArrayList<ITableCellProperty>();
		ArrayList<ITableCellProperty> descripitions = new ArrayList<ITableCellProperty>();
		ITableProperty.ColumnDescriptor[] columns = null;
		try {
			
			columns = clone.getColumns();
			int numRows = clone.rowCount();
			for (int i = 0; i < numRows; i++) {
				ITableCellProperty[] row = clone.getRowProperties(i);
				operations.add(row[0]);
				descripitions.add(row[1]);
			}

		} catch (CoreException e) {
			// If the rows cannot be read, the clone is returned without any listeners attached.
			return clone;
		}
		
		//hook the cloned cells up to the listeners again
		TableCellProperty property;
		TableCellProperty description;
		for (int i = 0; i < operations.size(); i++) {
			// Unlike createNewRow, these casts assume every cell is a TableCellProperty.
			property = (TableCellProperty)operations.get(i);
			description = (TableCellProperty)descripitions.get(i);
			
				property.addVetoablePropertyChangeListener(clone);
				property.addVetoablePropertyChangeListener((IVetoableChangeListener)columns[0]);
									
				description.addVetoablePropertyChangeListener((IVetoableChangeListener)columns[1]);
		}
		
		return clone;
		
	}
}
