/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import java.util.EventListener;

/**
 * Hears the changes of a property descriptor.
 */
public interface IPropertyChangeListener extends EventListener {

	/** Called after the change; see PropertyChangeEvent for the change types. */
	void propertyChange(PropertyChangeEvent event);
}
