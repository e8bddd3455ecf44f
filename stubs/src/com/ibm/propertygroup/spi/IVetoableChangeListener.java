/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.PropertyChangeEvent;

import java.util.EventListener;

/**
 * Asked before a property changes; it refuses the change by throwing PropertyVetoException.
 */
public interface IVetoableChangeListener extends EventListener {

	/**
	 * Called before the change; the event carries the property as source, the old and the new value.
	 * @throws PropertyVetoException to refuse the change
	 */
	void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException;
}
