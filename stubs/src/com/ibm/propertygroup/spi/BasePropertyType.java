/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyType;

/**
 * A property type: a Java class, a default value, optional valid values and the flags the UI reads.
 * A type may be shared by several properties (the cells of a table column share their column's type).
 */
public class BasePropertyType implements IPropertyType {

	private final Class<?> type;
	private Object defaultValue;
	private Object[] validValues;
	private boolean validValuesEditable;
	private boolean required;
	private boolean readOnly;
	private boolean sensitive;
	private boolean hidden;
	private boolean expert;

	/**
	 * @param type Java class of the values (String if null); use wrapper classes such as Integer
	 */
	public BasePropertyType(Class<?> type) {
		this.type = type != null ? type : String.class;
	}

	public Class<?> getType() {
		return type;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/** Sets the default value. */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Object[] getValidValues() {
		return validValues;
	}

	/** Sets the valid values (null: any value of the class). */
	public void setValidValues(Object[] validValues) {
		this.validValues = validValues;
	}

	public String[] getValidValuesAsStrings() {
		if (validValues == null)
			return null;
		String[] strings = new String[validValues.length];
		for (int i = 0; i < validValues.length; i++)
			strings[i] = BaseProperty.asString(validValues[i]);
		return strings;
	}

	public boolean isValidValuesEditable() {
		return validValuesEditable;
	}

	/** Allows values other than the valid values. */
	public void setValidValuesEditable(boolean validValuesEditable) {
		this.validValuesEditable = validValuesEditable;
	}

	public boolean isRequired() {
		return required;
	}

	/** Marks the property as needing a value. */
	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** Marks the value as shown but not edited. */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isSensitive() {
		return sensitive;
	}

	/** Marks the value as secret. */
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** Hides the property. */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isExpert() {
		return expert;
	}

	/** Shows the property only among the advanced properties. */
	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	public boolean isPrimitive() {
		return type == String.class || type == Boolean.class || type == Character.class
				|| Number.class.isAssignableFrom(type);
	}
}
