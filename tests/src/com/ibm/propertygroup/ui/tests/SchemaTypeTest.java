/*
 * Creates a project with one XSD file that declares complex type Order and simple type Code in
 * namespace urn:orders. A single onDialog handler then drives the schema-type dialog over
 * successive 200 ms ticks. It checks that OK is disabled before a file is chosen and while the
 * filter matches nothing, and then picks Order. The value must be the type's QName in
 * {namespace}local form.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.propertygroup.spi.common.SchemaTypeProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;

/**
 * A schema-type property browses the types of a workspace XSD file; the chosen type's QName becomes its value.
 */
public class SchemaTypeTest {

	@Test
	public void browseSchemaType() throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("Schemas");
		p.create(null);
		p.open(null);
		ResourcePropertyTest.file(p.getFile("types.xsd"), "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " targetNamespace='urn:orders'><xsd:complexType name='Order'/><xsd:simpleType name='Code'>"
				+ "<xsd:restriction base='xsd:string'/></xsd:simpleType></xsd:schema>");
		SchemaTypeProperty type = new SchemaTypeProperty("schema", "Schema type", null, null);
		PropertyUIComposite ui = ResourcePropertyTest.ui(type);
		// OK stays off before an XSD file is chosen, and while no type matches the filter
		boolean[] ok = { true, true };
		int[] step = { 0 };
		ResourcePropertyTest.onDialog(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_TITLE, s -> {
			Text filter = TestUtil.controls(s, Text.class).get(1);
			// step counts ticks. Tick 1 tries OK, browses for the file and filters on 'Missing'.
			// Ticks 2–4 wait. Tick 5 tries OK again and clears the filter. Ticks 6–8 wait, and
			// from tick 9 on the handler picks Order and presses OK.
			switch (++step[0]) {
			case 1:
				ok[0] = ResourcePropertyTest.press(s, ResourcePropertyTest.OK);
				// browse schedules a nested handler for the file dialog and presses this dialog's
				// browse button. It returns once the file dialog has closed.
				ResourcePropertyTest.browse(TestUtil.controls(s, Button.class).toArray(new Control[0]),
						PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_FILE_SELECTION, "types.xsd");
				filter.setText("Missing");
				return false;
			case 5:
				ok[1] = ResourcePropertyTest.press(s, ResourcePropertyTest.OK);
				filter.setText("");
				return false;
			default:
				return step[0] > 8 && ResourcePropertyTest.pick(s, "Order") && ResourcePropertyTest.press(s, ResourcePropertyTest.OK);
			}
		});
		ResourcePropertyTest.press(ResourcePropertyTest.controls(ui, type), ResourcePropertyTest.BROWSE);
		TestUtil.spin(600);
		assertArrayEquals(new boolean[] { false, false }, ok);
		assertEquals("{urn:orders}Order", type.getValue());
		ui.getComposite().getShell().dispose();
	}
}
