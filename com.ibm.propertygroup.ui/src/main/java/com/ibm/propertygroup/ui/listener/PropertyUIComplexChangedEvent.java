package com.ibm.propertygroup.ui.listener;

/**
 * Event for changes in IPropertyUI's. 
 */
public class PropertyUIComplexChangedEvent extends PropertyUIChangeBaseEvent 
{
	private static final long serialVersionUID = 1L;

	public static final int COMPLEX_CHANGE_START = 0;
	public static final int COMPLEX_CHANGE_END   = 1;
	
    protected int complexChangeType_;
    
    
	/**
	 * PropertyUI Event Constructor 
	 * 
	 * @param source the IPropertyUI causing the event.
	 * @param type the change type of the event
	 * @param complexType the complex change type of the event
	 */
    public PropertyUIComplexChangedEvent (Object source, int type, int complexType) 
    {
		super (source, "PROPERTY_UI_COMPLEX_CHANGE_LISTENER" , type);
			complexChangeType_ = complexType ;
	}


	
	/**
	 * The PropertyUI Complex Change Event type
	 * 
	 * @return The type of this event.
	 */
    public int getPropertyUIComplexChangeType () {
    	
		return complexChangeType_;
	}

}
