package com.ibm.propertygroup.ui.plugin;

import com.ibm.j2c.ui.base.Activator;

/**
 * Constants and debug support of the property UI plug-in.
 */
public class PropertyUIPluginConstants {

	/**
	 * Prints a debug message, only when the plug-in runs in debug mode
	 * (the <code>com.ibm.propertygroup.ui/debug</code> trace option).
	 * 
	 * @param message the debug message
	 */
	public static void debug(String message) {
		Activator plugin = Activator.getDefault();
		if (plugin != null && plugin.isDebugging()) {
			System.out.println(message);
		}
	}
}
