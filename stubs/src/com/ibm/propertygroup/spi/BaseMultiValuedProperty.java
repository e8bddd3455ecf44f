/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding an ordered list of values of its type. Each addition or removal is first offered
 * to the vetoable listeners, then made, then the listeners hear a value change (type 0) whose old and new
 * values are the arrays of values before and after.
 */
public class BaseMultiValuedProperty extends BaseProperty implements IMultiValuedProperty {

	private IPropertyType propertyType;
	private List<Object> values = new ArrayList<Object>();
	private boolean allowDuplicates;
	private int selectionStyle = 1;
	private int[] selection = new int[0];

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the values (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public BaseMultiValuedProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description);
		propertyType = type != null ? type : new BasePropertyType(String.class);
	}

	public IPropertyType getPropertyType() {
		return propertyType;
	}

	public Object[] getValues() {
		return values.toArray();
	}

	public String[] getValuesAsStrings() {
		String[] strings = new String[values.size()];
		for (int i = 0; i < strings.length; i++)
			strings[i] = asString(values.get(i));
		return strings;
	}

	public Object get(int index) {
		return values.get(index);
	}

	public void addValue(Object value) throws CoreException {
		insert(value, values.size());
	}

	public void addValueAsString(String value) throws CoreException {
		insert(fromString(propertyType, value), values.size());
	}

	public void addValueAsString(String value, int index) throws CoreException {
		insert(fromString(propertyType, value), index);
	}

	public boolean removeValue(Object value) throws CoreException {
		int index = values.indexOf(value);
		if (index < 0)
			return false;
		List<Object> newValues = new ArrayList<Object>(values);
		newValues.remove(index);
		change(newValues);
		return true;
	}

	public void unSet() throws CoreException {
		if (!values.isEmpty())
			change(new ArrayList<Object>());
	}

	public boolean allowDuplicateValues() {
		return allowDuplicates;
	}

	/** Allows a value to be held more than once. */
	public void setAllowDuplicateValues(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	public int getSelectionStyle() {
		return selectionStyle;
	}

	/** 0: one value at a time may be selected in the UI; 1 (the default): several. */
	public void setSelectionStyle(int selectionStyle) {
		this.selectionStyle = selectionStyle;
	}

	public void setSelection(int[] indices) {
		selection = indices != null ? indices.clone() : new int[0];
	}

	/** The indices of the values selected in the UI. */
	public int[] getSelection() {
		return selection.clone();
	}

	/** The first value that does not fit the type, told why; or null. */
	public String getValidationMessage() {
		for (int i = 0; i < values.size(); i++) {
			String problem = checkValue(propertyType, values.get(i));
			if (problem != null)
				return problem;
		}
		return null;
	}

	/** A copy with its own list of values. */
	public Object clone() throws CloneNotSupportedException {
		BaseMultiValuedProperty copy = (BaseMultiValuedProperty) super.clone();
		copy.values = new ArrayList<Object>(values);
		copy.selection = selection.clone();
		return copy;
	}

	private void insert(Object value, int index) throws CoreException {
		if (value == null)
			throw error(getDisplayName() + ": an empty value cannot be added."); //$NON-NLS-1$
		value = toValue(propertyType, value);
		if (index < 0 || index > values.size())
			throw error(getDisplayName() + ": no position " + index + "."); //$NON-NLS-1$ //$NON-NLS-2$
		if (!allowDuplicates && values.contains(value))
			throw error(getDisplayName() + ": '" + value + "' is already there."); //$NON-NLS-1$ //$NON-NLS-2$
		List<Object> newValues = new ArrayList<Object>(values);
		newValues.add(index, value);
		change(newValues);
	}

	private void change(List<Object> newValues) throws CoreException {
		Object[] oldArray = values.toArray();
		Object[] newArray = newValues.toArray();
		fireVetoableChange(PropertyChangeEvent.VALUE_CHANGE, oldArray, newArray);
		values = newValues;
		propertyChanges.firePropertyValueChange(oldArray, newArray);
	}
}
