/*
 * Checks, inside a running workbench, that the plug-in's activator has been started, that four
 * extension points are declared under its plug-in ID, and that the property UI registry maps the
 * operation-name group ID and the operations table property class name to their J2C UI extensions.
 * It builds no UI and keeps no state, so it depends only on the platform having loaded the bundle
 * and its contributions before the test runs.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup;
import com.ibm.adapter.j2c.codegen.writer.properties.ui.OperationNamePropertyGroupUIExtension;
import com.ibm.adapter.j2c.codegen.writer.properties.ui.OperationsTablePropertyUIExtension;
import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;

/**
 * The plug-in is active in the running workbench, its extension points are registered and the J2C
 * contributions are found through them.
 */
public class PluginTest {

	@Test
	public void activatorIsStartedAndExtensionPointsExist() {
		assertNotNull(Activator.getDefault());
		// Bundle.ACTIVE means start() has completed; a bundle that is only resolved or still
		// starting fails here.
		assertEquals(Bundle.ACTIVE, Activator.getDefault().getBundle().getState());
		String[] points = { "PropertyGroupUIContributor", "PropertyUIContributor", //$NON-NLS-1$ //$NON-NLS-2$
				"PropertyInputContributor", "NewProjectContributor" }; //$NON-NLS-1$ //$NON-NLS-2$
		// The point's name is the assertion message, so a failure names the missing extension
		// point.
		for (String point : points)
			assertNotNull(point, Platform.getExtensionRegistry().getExtensionPoint(Activator.PLUGIN_ID, point));
		PropertyUIExtensionRegistry registry = PropertyUIExtensionRegistry.instance();
		assertTrue(registry.getPropertyGroupUIExtension(
				OperationNamePropertyGroup.OPERATION_NAME_PG_ID) instanceof OperationNamePropertyGroupUIExtension);
		// The key is the class's qualified name written as a literal string, so it does not follow
		// a rename or move of that class.
		assertTrue(registry.getPropertyUIExtension("com.ibm.adapter.j2c.codegen.writer.properties.OperationsTableProperty") //$NON-NLS-1$
				instanceof OperationsTablePropertyUIExtension);
	}
}
