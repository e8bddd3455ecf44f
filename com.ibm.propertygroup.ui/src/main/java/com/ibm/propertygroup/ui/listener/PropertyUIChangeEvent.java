package com.ibm.propertygroup.ui.listener;

/**
 * Event for changes in IPropertyUI's. 
 */
public class PropertyUIChangeEvent extends PropertyUIChangeBaseEvent 
{
	private static final long serialVersionUID = 1L;
	
    protected String propertyName_;
    protected Object oldValue_;
    protected Object newValue_;
    
 
    
    /**
	 * PropertyUIChange Event Constructor 
	 * 
	 * @param source the IPropertyUI causing the event.
	 * @param propertyName the name of property that fired the event
	 * @param oldValue the old value of the property before the change is made
	 * @param newValue the new value of the property after the change is made
	 */
    public PropertyUIChangeEvent (Object source, String propertyName, Object oldValue, Object newValue)
    {
    	this (source, propertyName, oldValue, newValue, PropertyUIChangeEvent.UI_VALUE_CHANGE);
    }
    
    
    /**
   	 * PropertyUIChange Event Constructor 
   	 * 
   	 * @param source the IPropertyUI causing the event.
   	 * @param propertyName the name of property that fired the event
   	 * @param oldValue the old value of the property before the change is made
   	 * @param newValue the new value of the property after the change is made
   	 * @param type the change type of the event
   	 */
    public PropertyUIChangeEvent (Object source, String propertyName, Object oldValue, Object newValue, int type) 
    {
		super (source, "PROPERTY_UI_CHANGE_LISTENER", type);
			propertyName_ = propertyName;
		oldValue_ = oldValue ;
		newValue_ = newValue ;
	}
	

 
	/**
	 * The Name of the property that changed
	 * 
	 * @return name of this property.
	 */
    public String getPropertyName () {
    	
		return propertyName_;
	}


	/**
	 * The oldValue of the changed property.
	 * 
	 * @return The object of this property before the change was made. 
	 */
	public Object getOldValue() {
		
		return oldValue_;
	}
    
	/**
	 * The newValue of the changed property.
	 * 
	 * @return the object of this property after the change was made. 
	 */
	public Object getNewValue() {
	
		return newValue_;
	}
    
}
