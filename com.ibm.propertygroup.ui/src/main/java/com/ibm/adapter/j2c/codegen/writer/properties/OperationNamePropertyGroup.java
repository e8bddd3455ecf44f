package com.ibm.adapter.j2c.codegen.writer.properties;

import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BasePropertyGroup;

import commonj.connector.metadata.description.FunctionDescription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/**
 * The Operation Name property group allow for users to see what operations can 
 * be called on a SI. The user can edit each operation name to make it more accurate 
 * and useful. This is done through the table property.  
 */
public class OperationNamePropertyGroup extends BasePropertyGroup {
	private static final String copyright = "Licensed Material - Property of Northwind Labs  5724-I66 (C) Copyright Northwind Labs 2005, 2006 - All Rights Reserved. Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Northwind Labs.".intern();
	//properties defined in this class
	
	public static final String OPERATION_NAME_PG_NAME = "OPERATION_NAME_PG";
	public static final String OPERATION_NAME_PG_ID = "com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup";

	/**
	 * Holds the same table registered as OPERATIONS_TABLE_PROPERTY_NAME. clone() fetches it again
	 * from the cloned group so a copy never edits the original's table.
	 */
	private OperationsTableProperty tp_;

	//maps an original function name to the new name set by the user
	private HashMap<String, String> functionsMap = new HashMap<String, String>();

	/**
	 * When non-null, the UI extension shows this text above the edit button instead of the default
	 * task text.
	 */
	public String editOperationText;
	

	/**
	 * Constructor for the Operation name property group, used during the first
	 * creation of the Operation name property group. 
	 * @param functions - the FunctionDescriptions representing all the functions on 
	 * the SI
	 * @throws CoreException
	 */
	public OperationNamePropertyGroup(FunctionDescription[] functions)
			throws CoreException {
		super(OPERATION_NAME_PG_NAME, MessageResource.METHOD_TREE_PG_DISPLAY_NAME,MessageResource.METHOD_TREE_PG_DESCRIPTION);
		this.assignID(OPERATION_NAME_PG_ID);
		
		// create the operations table
		tp_ = new OperationsTableProperty(this);
		
		//populate the table property with one row per function
		for (int i = 0; i < functions.length; i++) {
			FunctionDescription functionDescription = functions[i];

			// Cell 0 is the operation name and cell 1 the description, following the column order
			// added in OperationsTableProperty.
			ITableCellProperty[] tableCellProperty = getTableProperty()
					.createNewRow();
			
			//populate the table
			String functionName = functionDescription.getName();
			tableCellProperty[0].setValueAsString(functionDescription.getName());
			tableCellProperty[1].setValueAsString(functionDescription.getComment());
			
			// Every function starts mapped to itself. A rename replaces only the value, and the
			// key stays the original function name. Functions with equal names still get one row
			// each but share a single map entry.
			functionsMap.put(functionName, functionName);
		}
		// Registered only after the rows are filled, so this group does not handle the initial
		// cell values as renames.
		tp_.addPropertyChangeListener(this);

	}
	
	/**
	 * Same as the other constructor, but also keeps the task text shown by the UI extension.
	 */
	public OperationNamePropertyGroup(String operationText, FunctionDescription[] functions)
	throws CoreException {
		super(OPERATION_NAME_PG_NAME,MessageResource.METHOD_TREE_PG_DISPLAY_NAME,MessageResource.METHOD_TREE_PG_DESCRIPTION);
		this.assignID(OPERATION_NAME_PG_ID);
		
		this.editOperationText = operationText;
		
		// create the operations table
		tp_ = new OperationsTableProperty(this);
		
		//populate the table property with one row per function
		for (int i = 0; i < functions.length; i++) {
			FunctionDescription functionDescription = functions[i];

			ITableCellProperty[] tableCellProperty = getTableProperty()
					.createNewRow();
			
			//populate the table
			String functionName = functionDescription.getName();
			tableCellProperty[0].setValueAsString(functionDescription.getName());
			tableCellProperty[1].setValueAsString(functionDescription.getComment());
			
			functionsMap.put(functionName, functionName);
		}
		tp_.addPropertyChangeListener(this);

	}

	/* (non-Javadoc)
	 * @see com.ibm.propertygroup.spi.BasePropertyGroup#propertyChange(com.ibm.propertygroup.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// only value changes of method name cells are of interest; the rename
		// is recorded in the functions map and passed on to the listeners

		// 0 is the value change type
		if (evt.getPropertyChangeType() == PropertyChangeEvent.VALUE_CHANGE) {

			// if the source is not a table cell then return
			if ( !(evt.getSource() instanceof ITableCellProperty))
				return;

			ITableCellProperty property = (ITableCellProperty) evt.getSource();
			// if the source is not a method name cell then return
			String propertyName = property.getName();
			// Only name cells count, so description edits never change functionsMap.
			if ( !propertyName.equals(MethodNameProperty.METHOD_NAME_PROPERTY_NAME))
				return;

			String oldName, newName;
			oldName = (String) evt.getOldValue();
			newName = (String) evt.getNewValue();
			// the key is the function whose operation had the old name
			String functionName = oldName;
			// Finds the function whose current operation name is oldName. If none matches, oldName
			// becomes the key. For example, {getX=fetchX} renamed from fetchX to readX gives
			// {getX=readX}. If several values equal oldName, the last entry in HashMap order wins.
			for (Map.Entry<String, String> entry : functionsMap.entrySet())
				if (entry.getValue().equals(oldName))
					functionName = entry.getKey();
			functionsMap.put(functionName, newName);

			propertyChanges.firePropertyValueChange(oldName, newName);

		}

	}

		
		public Object clone() throws CloneNotSupportedException {
			
			OperationNamePropertyGroup temp = (OperationNamePropertyGroup) super.clone();
			
			OperationsTableProperty tableProp = (OperationsTableProperty) temp
					.getProperty(OperationsTableProperty.OPERATIONS_TABLE_PROPERTY_NAME);
			
			temp.tp_ = tableProp;
			// The map is copied so renames made on the clone leave the original map unchanged.
			temp.functionsMap = (HashMap<String, String>) temp.functionsMap.clone();
			
			
			//now hook up any property change listeners
			temp.tp_.addPropertyChangeListener(temp);

			return temp;
		}


	/**
	 * @return the table property associated with this property group
	 */
	public OperationsTableProperty getTableProperty() {
		return tp_;
	}

	/**
	 * @return the map containing all the function names and corresponding
	 * operation names that are mapped to them. 
	 */
	public Map<String, String> getFunctionsMap() {
		// Returns the live map, so changes made by the caller change this group.
		return this.functionsMap;
	}

	/**
	 * Convert this property group (specifically its functionsMap HashMap) into a string.
	 */
	public String convertToString() {


		// The output is the opening tag, then entries of key, name and description joined by the
		// inner separator, with the outer separator between entries, then the closing tag. Entry
		// order follows HashMap iteration. A missing description is appended as the text "null",
		// which populateFromString skips when reading.
		StringBuffer pgstring = new StringBuffer();
		pgstring.append(getPGOpeningTag(this.getName(),null));

		Iterator keyIter = functionsMap.keySet().iterator();

		while (keyIter.hasNext()) {
			String nextKey = (String) keyIter.next();
			pgstring.append(nextKey);
			pgstring.append("\u21C2");
			pgstring.append(functionsMap.get(nextKey));
			pgstring.append("\u21C2");
			pgstring.append(getOperationDescription(functionsMap.get(nextKey)));

			//Add a "separator" if there are more key-value pairs
			//following this key-value pair.
			if (keyIter.hasNext())
				pgstring.append("\u21C3");

		}
		
		pgstring.append(getPGClosingTag(this.getName()));

		return pgstring.toString();
	}

	/**
	 * Matches on the current operation name in column 0. Returns null when no row matches or when
	 * the rows cannot be read, in which case the error is logged.
	 */
	private String getOperationDescription(Object newOpName) {
		try {
			int rows = tp_.rowCount();
			for (int i = 0; i < rows; i++) {
				ITableCellProperty[] cells = tp_.getRowProperties(i);
				if (cells[0] != null && cells[0].getValue().equals(newOpName) && cells[1] != null){
					return cells[1].getValueAsString();
				}
			}
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		
		return null;
	}

	/**
	 * Given a string, populate the functionsMap HashMap member of
	 * this property group.
	 */
	public void populateFromString(String value) throws CoreException {

		String pgContents = extractGroupString(this.getName(),value);
		// a group with no functions has no content between its tags
		String[] props = pgContents.length() > 0 ? pgContents.split("\u21C3") : new String[0];

		for (int i = 0; i < props.length; i++) {
			String[] nameValue = props[i].split("\u21C2");
			// Add name-value pair to map, if not present or changed

			if (functionsMap.get(nameValue[0]) == null ||
					(functionsMap.get(nameValue[0]) != null && !functionsMap.get(nameValue[0]).equals(nameValue[1]) )) {
				functionsMap.put(nameValue[0], nameValue[1]);
			} 
			// The table is updated even when the map entry was already equal.
			updateTableProperty(nameValue);
		}
		

	}

	/*
	 * Updated the table property also which stores information for view
	 * nameValue[0] orignal operation name
	 * nameValue[1] operation name
	 * nameValue[2] operation description
	 */
	private void updateTableProperty(String[] nameValue) {
		try {
			int rows = tp_.rowCount();
			for (int i = 0; i < rows; i++) {
				ITableCellProperty[] cells = tp_.getRowProperties(i);
				// Every row whose column 0 text equals the original function name is renamed.
				if (cells[0] != null && cells[0].getValueAsString().equals(nameValue[0])){
					cells[0].setValueAsString(nameValue[1]);
					// an empty description is dropped by split
					if (nameValue.length > 2 && nameValue[2] != null){
						// The "null" text written for a missing description, in any letter case,
						// is not stored as a description.
						if (!nameValue[2].equalsIgnoreCase("null"))
						cells[1].setValueAsString(nameValue[2]);
					}
				}
			}
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	/**
	 * Reset the property group ID to the default property ID value.
	 */
	public void resetID(){
		
		// Called on the copy before it is shown in the dialog. The UI extension assigns the real
		// ID back afterwards.
		this.propertyID = "DEFAULT_PROPERTY_IDENTIFIER";
		
	}
}
