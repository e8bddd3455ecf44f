/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.PropertyChangeEvent;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding one value of its type. A change is first offered to the vetoable listeners, then
 * stored, then the listeners hear it as a value change (type 0) with old and new value; setting the value
 * it already has changes nothing and fires nothing.
 */
public class BaseSingleValuedProperty extends BaseProperty implements ISingleValuedProperty {

	private IPropertyType propertyType;
	private Object value;
	private boolean set;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public BaseSingleValuedProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description);
		propertyType = type != null ? type : new BasePropertyType(String.class);
	}

	public IPropertyType getPropertyType() {
		return propertyType;
	}

	public Object getValue() {
		return value;
	}

	public String getValueAsString() {
		return asString(value);
	}

	public boolean isSet() {
		return set;
	}

	public void setValue(Object newValue) throws CoreException {
		changeValue(toValue(propertyType, newValue), true);
	}

	public void setValueAsString(String newValue) throws CoreException {
		setValue(fromString(propertyType, newValue));
	}

	public void unSet() throws CoreException {
		changeValue(null, false);
	}

	/** Why the value does not fit the type (for example after the valid values changed), or null. */
	public String getValidationMessage() {
		return checkValue(propertyType, value);
	}

	private void changeValue(Object newValue, boolean newSet) throws CoreException {
		Object oldValue = value;
		if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
			set = newSet;
			return;
		}
		fireVetoableChange(PropertyChangeEvent.VALUE_CHANGE, oldValue, newValue);
		value = newValue;
		set = newSet;
		propertyChanges.firePropertyValueChange(oldValue, newValue);
	}
}
