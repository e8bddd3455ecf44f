/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.PropertyChangeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Base of every descriptor of the stand-in (groups, properties, tables, trees, nodes): names, ID, parent,
 * enablement, change listeners, vetoable listeners and clone; and the conversion and checking of values
 * by their property type.
 */
public abstract class BaseProperty implements IPropertyDescriptor, Cloneable {

	/** Symbolic name of the stand-in bundle, used in the statuses it throws. */
	public static final String BUNDLE_ID = "com.ibm.propertygroup.stubs"; //$NON-NLS-1$

	/** ID of a descriptor that has not been assigned one. */
	public static final String DEFAULT_ID = "DEFAULT_PROPERTY_IDENTIFIER"; //$NON-NLS-1$

	/** The ID; subclasses may reset it. */
	protected String propertyID = DEFAULT_ID;

	/** The change listeners of this descriptor. */
	protected PropertyChangeSupport propertyChanges;

	private String name;
	private String displayName;
	private String description;
	private IPropertyDescriptor parent;
	private boolean enabled = true;
	private List<IVetoableChangeListener> vetoableListeners = new ArrayList<IVetoableChangeListener>();

	/**
	 * @param name programmatic name, not empty
	 * @param displayName name shown to the user; the name if null
	 * @param description hover help
	 * @throws CoreException if the name is null or empty
	 */
	protected BaseProperty(String name, String displayName, String description) throws CoreException {
		if (name == null || name.length() == 0)
			throw error("A property descriptor needs a name."); //$NON-NLS-1$
		this.name = name;
		this.displayName = displayName != null ? displayName : name;
		this.description = description;
		propertyChanges = new PropertyChangeSupport(this);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getID() {
		return propertyID;
	}

	public void assignID(String id) throws CoreException {
		if (id == null || id.length() == 0)
			throw error("The ID of " + name + " cannot be empty."); //$NON-NLS-1$ //$NON-NLS-2$
		propertyID = id;
	}

	public IPropertyDescriptor getParent() {
		return parent;
	}

	/** Sets the holder of this descriptor; called by the group, table, tree or node that takes it. */
	void setParent(IPropertyDescriptor parent) {
		this.parent = parent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Enables or disables the descriptor; the listeners hear an enablement change (type 1). */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		propertyChanges.firePropertyChange(PropertyChangeEvent.ENABLEMENT_CHANGE, Boolean.valueOf(!enabled),
				Boolean.valueOf(enabled));
	}

	/** True if the data is valid, that is getValidationMessage() is null. */
	public boolean isValid() {
		return getValidationMessage() == null;
	}

	/** Why the data is not valid, or null. */
	public abstract String getValidationMessage();

	public abstract void unSet() throws CoreException;

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		propertyChanges.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyChanges.removePropertyChangeListener(listener);
	}

	/** Adds a listener that is asked before each change and may refuse it; adding it twice has no effect. */
	public void addVetoablePropertyChangeListener(IVetoableChangeListener listener) {
		if (listener != null && !vetoableListeners.contains(listener))
			vetoableListeners.add(listener);
	}

	/**
	 * Asks every vetoable listener about a change of this descriptor.
	 * @throws PropertyVetoException from the first listener that refuses
	 */
	protected void fireVetoableChange(int type, Object oldValue, Object newValue) throws PropertyVetoException {
		if (vetoableListeners.isEmpty())
			return;
		PropertyChangeEvent event = new PropertyChangeEvent(this, type, oldValue, newValue);
		IVetoableChangeListener[] targets = vetoableListeners.toArray(
				new IVetoableChangeListener[vetoableListeners.size()]);
		for (int i = 0; i < targets.length; i++)
			targets[i].vetoableChange(event);
	}

	/**
	 * A copy with the same names, ID, parent, enablement and data, and with no listeners.
	 * Subclasses copy what they hold deeper.
	 */
	public Object clone() throws CloneNotSupportedException {
		BaseProperty copy = (BaseProperty) super.clone();
		copy.propertyChanges = new PropertyChangeSupport(copy);
		copy.vetoableListeners = new ArrayList<IVetoableChangeListener>();
		return copy;
	}

	/** A CoreException with an error status holding the message. */
	protected static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, BUNDLE_ID, message));
	}

	/** The first validation message among the descriptors and, inside groups, their children; or null. */
	protected static String getValidationMessage(IPropertyDescriptor[] descriptors) {
		for (int i = 0; i < descriptors.length; i++) {
			String message = null;
			if (descriptors[i] instanceof IPropertyGroup)
				message = getValidationMessage(((IPropertyGroup) descriptors[i]).getProperties());
			else if (descriptors[i] instanceof IProperty && !((IProperty) descriptors[i]).isValid())
				message = ((IProperty) descriptors[i]).getValidationMessage();
			if (message != null)
				return message;
		}
		return null;
	}

	/** The value as a string (a Java project by its name), or null. */
	protected static String asString(Object value) {
		if (value instanceof IJavaProject)
			return ((IJavaProject) value).getElementName();
		return value != null ? String.valueOf(value) : null;
	}

	/**
	 * Converts a string to the Java class of the type: Boolean takes true or false, Character one
	 * character, IJavaProject the name or workspace path of a project, other classes their static
	 * valueOf(String) or their constructor taking a String.
	 * @throws CoreException if the string is not a value of the class
	 */
	protected static Object fromString(IPropertyType type, String text) throws CoreException {
		if (text == null)
			return null;
		Class<?> c = type.getType();
		if (c.isInstance(text))
			return text;
		String trimmed = text.trim();
		if (c == Boolean.class) {
			if ("true".equalsIgnoreCase(trimmed)) //$NON-NLS-1$
				return Boolean.TRUE;
			if ("false".equalsIgnoreCase(trimmed)) //$NON-NLS-1$
				return Boolean.FALSE;
			throw notA(text, c);
		}
		if (c == Character.class) {
			if (text.length() != 1)
				throw notA(text, c);
			return Character.valueOf(text.charAt(0));
		}
		if (c == IJavaProject.class)
			return JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(trimmed));
		try {
			Method valueOf = c.getMethod("valueOf", String.class); //$NON-NLS-1$
			if (Modifier.isStatic(valueOf.getModifiers()) && c.isAssignableFrom(valueOf.getReturnType()))
				return valueOf.invoke(null, trimmed);
		} catch (NoSuchMethodException e) {
			// try a constructor
		} catch (InvocationTargetException e) {
			throw notA(text, c);
		} catch (IllegalAccessException e) {
			// try a constructor
		}
		try {
			return c.getConstructor(String.class).newInstance(trimmed);
		} catch (InvocationTargetException e) {
			throw notA(text, c);
		} catch (Exception e) {
			throw error("A string cannot be converted to " + c.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Why the value does not fit the type (not of its class, or not one of its valid values while these
	 * are not editable); null if it fits or is null.
	 */
	protected static String checkValue(IPropertyType type, Object value) {
		if (value == null)
			return null;
		if (!type.getType().isInstance(value))
			return "'" + value + "' is not a " + type.getType().getName() + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object[] validValues = type.getValidValues();
		if (validValues != null && validValues.length > 0 && !type.isValidValuesEditable()
				&& !Arrays.asList(validValues).contains(value))
			return "'" + value + "' is not one of the valid values."; //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}

	/**
	 * The value to store: a string that is not of the type's class is converted to it, then the value is
	 * checked against the type.
	 * @throws CoreException if it cannot be converted or does not fit
	 */
	protected static Object toValue(IPropertyType type, Object value) throws CoreException {
		if (value instanceof String && !type.getType().isInstance(value))
			value = fromString(type, (String) value);
		String problem = checkValue(type, value);
		if (problem != null)
			throw error(problem);
		return value;
	}

	private static CoreException notA(String text, Class<?> c) {
		return error("'" + text + "' is not a valid " + c.getSimpleName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
