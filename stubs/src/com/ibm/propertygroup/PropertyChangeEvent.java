/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup;

import java.util.EventObject;

/**
 * A change of a property descriptor. The type says what changed:
 * 0 value (old and new value; for a table, a row added, removed or moved),
 * 1 enablement (old and new Boolean),
 * 6 property added to a group (new value: the property),
 * 10 node selected, 11 node unselected (old and new Boolean).
 */
public class PropertyChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The value (or the rows) changed. */
	public static final int VALUE_CHANGE = 0;

	/** The enablement changed. */
	public static final int ENABLEMENT_CHANGE = 1;

	/** A property was added to a group. */
	public static final int PROPERTY_ADDED = 6;

	/** A tree node was selected. */
	public static final int NODE_SELECTED = 10;

	/** A tree node was unselected. */
	public static final int NODE_UNSELECTED = 11;

	private final int type;
	private final Object oldValue;
	private final Object newValue;

	/**
	 * @param source the descriptor that changed
	 * @param type the change type
	 * @param oldValue value before the change
	 * @param newValue value after the change
	 */
	public PropertyChangeEvent(Object source, int type, Object oldValue, Object newValue) {
		super(source);
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/** The change type. */
	public int getPropertyChangeType() {
		return type;
	}

	/** Value before the change. */
	public Object getOldValue() {
		return oldValue;
	}

	/** Value after the change. */
	public Object getNewValue() {
		return newValue;
	}
}
