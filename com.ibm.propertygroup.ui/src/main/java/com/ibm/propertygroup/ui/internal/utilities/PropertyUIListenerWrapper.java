package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;

import java.util.EventListener;

/**
 * Wraps a specific property UI listener (<code>IPropertyUIChangeListener</code> or
 * <code>IPropertyUIStatusChangedListener</code>) as an <code>IPropertyUIListener</code>,
 * so that <code>PropertyUIChangeEventSender</code> can keep it in its listener table
 * and pass it the events of its type.
 */
public class PropertyUIListenerWrapper implements IPropertyUIListener {

	/**
	 * The wrapped listener.
	 */
	protected EventListener listener_;

	/**
	 * Creates a wrapper for the given listener.
	 * 
	 * @param listener an <code>IPropertyUIChangeListener</code> or an
	 *                 <code>IPropertyUIStatusChangedListener</code>
	 */
	public PropertyUIListenerWrapper(EventListener listener) {
		listener_ = listener;
	}

	/**
	 * Passes the event on to the method of the wrapped listener
	 * that handles its type.
	 * 
	 * @param event the PropertyUIEvent
	 */
	public void handlePropertyUIEvent(PropertyUIEvent event) {
		if (event instanceof PropertyUIChangeEvent && listener_ instanceof IPropertyUIChangeListener) {
			((IPropertyUIChangeListener) listener_).propertyUIChange((PropertyUIChangeEvent) event);
		} else if (event instanceof PropertyUIStatusChangedEvent && listener_ instanceof IPropertyUIStatusChangedListener) {
			((IPropertyUIStatusChangedListener) listener_).propertyUIStatusChanged((PropertyUIStatusChangedEvent) event);
		}
	}

	/**
	 * Returns the wrapped listener.
	 * 
	 * @return the wrapped listener
	 */
	public EventListener getEventListener() {
		return listener_;
	}
}
