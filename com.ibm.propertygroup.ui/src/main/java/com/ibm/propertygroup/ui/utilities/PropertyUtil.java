package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ISingleTypedProperty;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.ITreeProperty;
import com.ibm.propertygroup.PropertyHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class provides several utility methods for the GUI interface
 * elements of the framework.
 *
 */
public class PropertyUtil {
	
	/**
	 * Returns the value of the property descriptor based on the
	 * type of property descriptor. In the case of a SingleValuedProperty,
	 * it returns a single value object. In the case of an MultiValuedProperty
	 * it returns an array of value objects. It return null if the 
	 * property does not have a value object, such as a property group.
	 * 
	 * @param property Property descriptor
	 * @return Property's value. It can be one of <code>null</code>, <code>Object</code> or
	 *        <code>Object[]</code> depending on if it is single-valued,
	 *        multi-valued or doesn't have a value.
	 */
	public static Object getValue(IPropertyDescriptor property) {
		
		if(property == null){
			return null;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			return ((ISingleValuedProperty)property).getValue();
		else if (PropertyHelper.isMultiValuedProperty(property))
			return ((IMultiValuedProperty)property).getValues();
		else 
			return null;
		
	}
	
	/**
	 * Returns the value of the single-valued property as string. Returns
	 * <code>null</code> if the specified property descriptor is not a 
	 * single-valued one.
	 * 
	 * @param property Property descriptor
	 * @return Value of the single-valued property, <code>null</code> otherwise.
	 */
	public static String getValueAsString(IPropertyDescriptor property) {
		
		if(property == null){
			return null;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) {
			ISingleValuedProperty prop = (ISingleValuedProperty)property;
			return prop.getValue() != null ? prop.getValueAsString() : null;
		}
		else 
			return null;
		
	}

	/**
	 * Returns the values of property descriptor as an array of
	 * objects.
	 * 
	 * @param property Property descriptor
	 * @return Array of objects or <code>null</code> if there is no values for
	 *             the specified property descriptor
	 */
	public static Object[] getValues(IPropertyDescriptor property) {
		
		if(property == null){
			return null;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			return new Object[] {((ISingleValuedProperty)property).getValue()};
		else if (PropertyHelper.isMultiValuedProperty(property))
			return ((IMultiValuedProperty)property).getValues();
		else 
			return null;
		
	}
	
	/**
	 * Sets the value of the property descriptor. If the property is a 
	 * single-valued property, it sets the value. If it is a multi-valued
	 * one, it adds the object to the property's value list.
	 * 
	 * @param property Property descriptor
	 * @param newValue New value
	 * @exception CoreException If a constraint violation occurs
	 */
	public static void setValue(IPropertyDescriptor property, Object newValue) throws CoreException {
		
		if(property == null){
			return;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			((ISingleValuedProperty)property).setValue(newValue);
		else if (PropertyHelper.isMultiValuedProperty(property))
			((IMultiValuedProperty)property).addValue(newValue);
		
	}
	
	/**
	 * Sets the value of the property descriptor as a string. If the property is a 
	 * single-valued property, it sets the value. If it is a multi-valued
	 * one, it adds the object to the property's value list.
	 * 
	 * @param property Property descriptor
	 * @param newValue New value
	 * @exception CoreException If a constraint violation occurs
	 */
	public static void setValueAsString(IPropertyDescriptor property, String newValue) throws CoreException {
		
		if(property == null){
			return;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			((ISingleValuedProperty)property).setValueAsString(newValue);
		else if (PropertyHelper.isMultiValuedProperty(property))
			((IMultiValuedProperty)property).addValueAsString(newValue);
		
	}

	/**
	 * Sets the values of the property descriptor. For single-valued properties,
	 * the first element of the list is set. For multi-valued ones, the
	 * elements are added to the property's value.
	 * 
	 * @param property Property descriptor
	 * @param newValues Values
	 * @exception CoreException If a constraint violation occurs
	 */
	public static void setValues(IPropertyDescriptor property, List<Object> newValues) throws CoreException {
		
		if(property == null){
			return;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			((ISingleValuedProperty)property).setValue(newValues.get(0));
		else if (PropertyHelper.isMultiValuedProperty(property)){
			for(int i = 0; i < newValues.size(); i++){
				((IMultiValuedProperty)property).addValue(newValues.get(i));
			}

		}
		
	}
	
	
	/**
	 * Sets the values of the property descriptor as strings. For single-valued properties,
	 * the first element of the array is set. For multi-valued ones, the
	 * elements are added to the property's value.
	 * 
	 * @param property Property descriptor
	 * @param newValues Values
	 * @exception CoreException If a constraint violation occurs
	 */
	public static void setValuesAsStrings(IPropertyDescriptor property, String[] newValues) throws CoreException {
		
		if(property == null){
			return;
		}
		
		
		if (PropertyHelper.isSingleValuedProperty(property)) 
			((ISingleValuedProperty)property).setValueAsString(newValues[0]);
		else if (PropertyHelper.isMultiValuedProperty(property)){
			for(int i = 0; i < newValues.length; i++){
				((IMultiValuedProperty)property).addValueAsString(newValues[i]);
			}
		}
		
	}

	/**
	 * Returns the property type of the property descriptor.
	 * 
	 * @param property Property descriptor
	 * @return Property type or <code>null</code> if the specified property is null or
	 *             is not a single typed property.
	 */
	public static IPropertyType getPropertyType(IPropertyDescriptor property) {
		
		if(property == null){
			return null;
		}
		
		
		if (PropertyHelper.isSingleTypedProperty(property))
			return ((ISingleTypedProperty)property).getPropertyType();
		else
			return null;
		
	}

	/**
	 * Returns the default value of the property.
	 * 
	 * @param property Property descriptor
	 * @return Default value or <code>null</code> if not applicable.
	 */
	public static Object getDefaultValue(IPropertyDescriptor property) {
		
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.getDefaultValue() : null;
		
	}
	
	
	/**
	 * Returns the valid values of the property descriptor, as defined
	 * by its property type.
	 * 
	 * @param property Property descriptor
	 * @return Valid values of the property descriptor. Returns null if
	 *              there is no property type
	 */
	public static Object[] getValidValues(IPropertyDescriptor property){
		
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.getValidValues() : null;	
	}
	
	
	/**
	 * Returns the valid values of the property descriptor as strings, as
	 * defined by its property type.
	 * 
	 * @param property Property descriptor
	 * @return Valid values of the property descriptor as strings. Returns null if
	 *              there is no property type
	 */
	public static String[] getValidValuesAsStrings(IPropertyDescriptor property) {
		
		IPropertyType propertyType = getPropertyType(property);
		
		return propertyType != null ? propertyType.getValidValuesAsStrings() : null;
		
	}
	
	/**
	 * Returns the enabled state of the property descriptor.
	 * 
	 * @param property Property descriptor
	 * @return Enabled state of the property
	 */
	public static boolean isEnabled(IPropertyDescriptor property){
		return property.isEnabled();
	}
	
	
	/**
	 * Returns the class of the property type of the property.
	 * 
	 * @param property Property descriptor
	 * @return Class of the property type of the specified
	 *              property. Returns <code>null</code> if the property does not
	 *              belong to a specific type
	 */
	public static Class getClassType(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);

		return (propertyType != null) ? propertyType.getClass() : null;
	}

	/**
	 * Returns if the specified property is hidden.
	 * 
	 * @param property Property descriptor
	 * @return True if the property is hidden, false otherwise
	 */
	public static boolean isHidden(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.isHidden() : 
			false;
	}
	
	/**
	 * Returns if the specified property is read-only.
	 * 
	 * @param property Property descriptor
	 * @return True if the property is read-only, false otherwise
	 */
	public static boolean isReadOnly(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		return (propertyType != null) ? propertyType.isReadOnly() : 
			false;

	}
	
	/**
	 * Returns if the specified property is an expert property.
	 * 
	 * @param property Property descriptor
	 * @return True if the property is an expert one, false otherwise
	 */
	public static boolean isExpert(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		
		if (propertyType != null) {
			return propertyType.isExpert();
		} else if (PropertyHelper.isTableProperty(property)) {
			return ((ITableProperty) property).isExpert();
		} else if (PropertyHelper.isTreeProperty(property)) {
			return ((ITreeProperty) property).isExpert();
		} else {
			return false;
		}
	}
	
	/**
	 * Returns if the specified property is primitive.
	 * @param property Property descriptor
	 * @return True if the property is a primitive one, false otherwise
	 */
	public static boolean isPrimitive(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		return (propertyType != null) ? propertyType.isPrimitive() : 
			false;
	}

	/**
	 * Returns if the specified property is sensitive.
	 * 
	 * @param property Property descriptor
	 * @return True if the property is sensitive, false otherwise
	 */
	public static boolean isSensitive(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.isSensitive() : 
			false;
		}
	
	/**
	 * Returns if the specified property is required.
	 * 
	 * @param property Property descriptor
	 * @return True if the property is a required one, false otherwise.
	 */
	public static boolean isRequired(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.isRequired() : 
			false;	}
	
	/**
	 * Returns if the valid values of the specified property can be edited.
	 * 
	 * @param property Property descriptor
	 * @return True if the valid values of the property are editable,
	 *          false otherwise
	 */
	public static boolean isValidValuesEditable(IPropertyDescriptor property) {
		IPropertyType propertyType = getPropertyType(property);
		
		return (propertyType != null) ? propertyType.isValidValuesEditable() : 
			false;
		}
	
	/**
	 * Returns the property name as required for the help system.
	 * 
	 * @param property Property descriptor
	 * @return Property name in the correct format understood by the help system
	 */
	public static String getPropertyNameForHelp(IPropertyDescriptor property) {
		StringBuffer name = new StringBuffer(property.getName());
		for(int i = 0; i < name.length(); i++){
			char c =  name.charAt(i);
			if((c == ' ')  || (c == '.')){
				name.setCharAt(i, '_');
			}
		}
		return name.toString();
	}
	/**
	 * Returns the property name as required for the help system.
	 * 
	 * @param propertyName Property name
	 * @return Property name in the correct format understood by the help system
	 */
	public static String getPropertyNameForHelp(String propertyName) {
		StringBuffer name = new StringBuffer(propertyName);
		for(int i = 0; i < name.length(); i++){
			
			char c =  name.charAt(i);
			if((c == ' ')  || (c == '.')){
				name.setCharAt(i, '_');
			}
		}
		return name.toString();
	}
	
	
	
	/**
	 * Searches and returns the property whose name equal to the
	 * specified one.
	 * 
	 * @param propertyGroup Property group
	 * @param name Name of the property
	 * @return Matching property descriptor or <code>null</code> if there is
	 *             no such a property.
	 */
	public static IPropertyDescriptor getProperty(IPropertyGroup propertyGroup, String name){
		
		// check the child properties of the property group
		IPropertyDescriptor property = propertyGroup.getProperty(name); 
		if(property != null && !PropertyHelper.isPropertyGroup(property)){
			return property;
		}
		
		// search deeper in the sub property groups
		IPropertyDescriptor[] properties = propertyGroup.getProperties();
		for(int i = 0; i < properties.length; i++){
			IPropertyDescriptor ipd = properties[i];
			if(PropertyHelper.isPropertyGroup(ipd)){
				property = getProperty((IPropertyGroup)ipd, name);
				if(property != null){
					return property;
				}
			}
		}
		
		// property is not found in the property group
		return null;
	}
	
	
	/**
	 * Checks if the specified property descriptor or all of its contained properties
	 * are expert ones.
	 * 
	 * @param ipd Property Descriptor
	 * @return True if all the properties are expert ones, false otherwise
	 */
	public static boolean isAdvancedPropertyDescriptor(IPropertyDescriptor ipd){
		
		if(PropertyHelper.isPropertyGroup(ipd)){
			return isAdvancedPropertyGroup((IPropertyGroup)ipd);
		}
		
		return isExpert(ipd);
	}
	
	
	/**
	 * Checks if the specified property descriptor or all of its contained properties
	 * are hidden ones.
	 * 
	 * @param ipd Property Descriptor
	 * @return True if all the properties are hidden ones, false otherwise
	 */
	public static boolean isHiddenPropertyDescriptor(IPropertyDescriptor ipd) {
		if (PropertyHelper.isPropertyGroup(ipd)) {
			IPropertyDescriptor[] properties = ((IPropertyGroup) ipd).getProperties();
			for (int i = 0; i < properties.length; i++) {
				if (PropertyHelper.isPropertyGroup(properties[i])) {
					if (!isHiddenPropertyDescriptor(properties[i])) {
						return false;
					}
				} else {
					if (!isHidden(properties[i])) {
						return false;
					}
				}
			}
			// All children are hidden. So the property group is hidden
			return true;
		}

		return isHidden(ipd);
	}
	
	/**
	 * Checks if this property group is an advanced one. It is an advanced ones if
	 * all the contained properties are expert ones. 
	 * 
	 * @param pg Property group
	 * @return True if the property group is an advanced one, returns false otherwise
	 */
	public static boolean isAdvancedPropertyGroup(IPropertyGroup pg){
		
		// check if all the containing properties are expert ones
		IPropertyDescriptor[] properties = pg.getProperties();
		for(int i = 0; i < properties.length; i++){
			
			if(PropertyHelper.isPropertyGroup(properties[i])){
				if(!isAdvancedPropertyGroup((IPropertyGroup)properties[i])){
					return false;
				}
			}
			else {
				if(!isExpert(properties[i])){
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the path that represents the specified property descriptor,
	 * built from the names of its ancestors and itself.
	 * 
	 * @param ipd Property Descriptor
	 * @return Path of the specified property 
	 */
	public static IPath getPropertyPath(IPropertyDescriptor ipd){
		ArrayList<String> names = new ArrayList<String>(6);
		
		while(ipd != null){
			names.add(0, ipd.getName());
			ipd = ipd.getParent();
		}
		
		if(!names.isEmpty()){
			IPath path = new Path(names.get(0));
			for(int i = 1; i < names.size(); i++){
				path = path.append(names.get(i));
			}
			return path;
		}
		else return null;
	}
	
}
