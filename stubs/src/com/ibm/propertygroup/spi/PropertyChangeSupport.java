/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one descriptor, and the firing of its change events to them.
 */
public class PropertyChangeSupport {

	private final Object source;
	private final List<IPropertyChangeListener> listeners = new ArrayList<IPropertyChangeListener>();

	/**
	 * @param source the descriptor named as source of the events
	 */
	public PropertyChangeSupport(Object source) {
		this.source = source;
	}

	/** Adds the listener unless it is already there. */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (listener != null && indexOf(listener) < 0)
			listeners.add(listener);
	}

	/** Removes the listener. */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		int index = indexOf(listener);
		if (index >= 0)
			listeners.remove(index);
	}

	/** Fires a value change (type 0) from the source. */
	public void firePropertyValueChange(Object oldValue, Object newValue) {
		firePropertyChange(PropertyChangeEvent.VALUE_CHANGE, oldValue, newValue);
	}

	/** Fires a change of the given type from the source. */
	public void firePropertyChange(int type, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(source, type, oldValue, newValue));
	}

	/** Passes the event, as it is, to every listener; a listener may remove itself meanwhile. */
	public void firePropertyChange(PropertyChangeEvent event) {
		IPropertyChangeListener[] targets = listeners.toArray(new IPropertyChangeListener[listeners.size()]);
		for (int i = 0; i < targets.length; i++)
			targets[i].propertyChange(event);
	}

	private int indexOf(IPropertyChangeListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) == listener)
				return i;
		}
		return -1;
	}
}
