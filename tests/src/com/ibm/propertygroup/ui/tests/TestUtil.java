package com.ibm.propertygroup.ui.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/**
 * Shared helpers of the tests: shells on the workbench window, event dispatch, and the property groups
 * that a caller of the plug-in builds from the model.
 */
public class TestUtil {

	/** A new shell with a one-column grid layout, child of the workbench window's shell. */
	public static Shell shell() {
		// Needs an active workbench window. Otherwise getActiveWorkbenchWindow returns null.
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		shell.setLayout(new GridLayout());
		// 600 by 500 pixels, room for the widgets that tests click by position.
		shell.setSize(600, 500);
		return shell;
	}

	/** Runs the pending UI events (timers included) for about the given time. */
	public static void spin(long millis) {
		// Must run on the UI thread. Elsewhere Display.getCurrent returns null.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		// Dispatches at least once even for 0 ms, then busy-loops until the time has passed.
		do {
			while (display.readAndDispatch()) {
				// dispatch
			}
		} while (System.currentTimeMillis() < end);
	}

	/** The controls of the class inside the composite, depth first. */
	public static <T extends Control> List<T> controls(Composite composite, Class<T> type) {
		// Pre-order and excluding the composite itself. Tests rely on this order when they take
		// get(0) or get(1).
		List<T> found = new ArrayList<T>();
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(controls((Composite) child, type));
		}
		return found;
	}

	/** A group holding the properties. */
	public static BasePropertyGroup group(String name, IPropertyDescriptor... properties) throws CoreException {
		// The name serves as ID, display name and description.
		BasePropertyGroup group = new BasePropertyGroup(name, name, name);
		for (IPropertyDescriptor property : properties)
			group.addProperty(property);
		return group;
	}

	/** A single-valued property of the type's class, with the valid values if any are given. */
	public static BaseSingleValuedProperty single(String name, Class<?> type, Object... validValues)
			throws CoreException {
		BasePropertyType propertyType = new BasePropertyType(type);
		// With no values given, the type accepts any value of the class.
		if (validValues.length > 0)
			propertyType.setValidValues(validValues);
		return new BaseSingleValuedProperty(name, name, name, propertyType);
	}
}
