package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.j2c.ui.base.Activator;

/**
 * J1: the plug-in is active in the running workbench and its extension points are registered.
 */
public class PluginTest {

	@Test
	public void activatorIsStartedAndExtensionPointsExist() {
		assertNotNull(Activator.getDefault());
		assertEquals(Bundle.ACTIVE, Activator.getDefault().getBundle().getState());
		String[] points = { "PropertyGroupUIContributor", "PropertyUIContributor", //$NON-NLS-1$ //$NON-NLS-2$
				"PropertyInputContributor", "NewProjectContributor" }; //$NON-NLS-1$ //$NON-NLS-2$
		for (String point : points)
			assertNotNull(point, Platform.getExtensionRegistry().getExtensionPoint(Activator.PLUGIN_ID, point));
	}
}
