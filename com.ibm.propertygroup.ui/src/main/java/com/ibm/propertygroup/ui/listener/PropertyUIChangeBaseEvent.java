package com.ibm.propertygroup.ui.listener;

/**
 * Base Event for changes in IPropertyUI's. 
 */
public class PropertyUIChangeBaseEvent extends PropertyUIEvent 
{
	private static final long serialVersionUID = 1L;

	public static final int UI_VALUE_CHANGE = 0;
	public static final int UI_ADD = 1;
	public static final int UI_REMOVE = 2;
	public static final int UI_MOVE_UP = 3;
	public static final int UI_MOVE_DOWN = 4;
	public static final int UI_SELECTED = 5;
	public static final int UI_DESELECTED = 6;
	public static final int UI_SELECT_ALL = 7;
	public static final int UI_DESELECT_ALL = 8;
	
	
    protected int uiChangeType_;
    
    
    /**
	 * PropertyUI Event Constructor 
	 * 
	 * @param source the IPropertyUI causing the event.
	 * @param listenerType the listener type of the event
	 * @param type the change type of the event
	 */
    public PropertyUIChangeBaseEvent (Object source, String listenerType, int type) 
    {
		super (source, listenerType);
		uiChangeType_ = type ;
	}


	
	/**
	 * The PropertyUI Change Event type
	 * 
	 * @return The type of this event.
	 */
    public int getPropertyUIChangeType () {
    	
		return uiChangeType_;
	}

	public boolean isValueChanged() {
		
		switch(uiChangeType_) {
			case UI_VALUE_CHANGE:
			case UI_ADD:
			case UI_REMOVE:
				return true;
			default: return false;
		}
	}
	
	public boolean isOrderChanged() {
		
		switch(uiChangeType_) {
			case UI_MOVE_UP:
			case UI_MOVE_DOWN:
				return true;
			default: return false;
		}
	}
}
