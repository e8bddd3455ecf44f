/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.PropertyChangeEvent;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Thrown by a vetoable listener to refuse a change. It is a CoreException with an error status that holds
 * the message, so the value setters pass it on as it is and the UI shows its message.
 */
public class PropertyVetoException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message why the change is refused
	 * @param event the refused change (the callers hand it in; nothing reads it back)
	 */
	public PropertyVetoException(String message, PropertyChangeEvent event) {
		super(new Status(IStatus.ERROR, BaseProperty.BUNDLE_ID, message));
	}
}
