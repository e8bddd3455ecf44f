/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ITableProperty;

/**
 * A column of a table property: the name, display name, description and type that its cells take, an ID
 * for property input contributions, and an enabled flag. Subclasses may answer differently (for example
 * a column whose cells carry a fixed name).
 */
public class BaseColumnDescriptor implements ITableProperty.ColumnDescriptor, Cloneable {

	private final String name;
	private final String displayName;
	private final String description;
	private final IPropertyType type;
	private String id = BaseProperty.DEFAULT_ID;
	private boolean enabled = true;

	/**
	 * @param name name of the column's cells
	 * @param displayName column header
	 * @param description description of the cells
	 * @param type type of the cells (a String type if null)
	 */
	public BaseColumnDescriptor(String name, String displayName, String description, IPropertyType type) {
		this.name = name;
		this.displayName = displayName != null ? displayName : name;
		this.description = description;
		this.type = type != null ? type : new BasePropertyType(String.class);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getID() {
		return id;
	}

	/** Sets the ID under which a property input contribution is registered for this column. */
	public void assignID(String id) {
		this.id = id;
	}

	public IPropertyType getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Enables or disables the editing of the column's cells. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
