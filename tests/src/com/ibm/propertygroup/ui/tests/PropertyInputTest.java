/*
 * Checks the PropertyInputContributor path: a property with ID test.input gets a "Compose..."
 * button that opens InputWizard, and the number typed in its page becomes the property's value on
 * Finish. A property whose ID has no contribution gets no text button, and a customized button
 * created for it is disabled. Dialogs are driven through ResourcePropertyTest's onDialog and
 * press. addPages builds its page around the property that initialize creates, so initialize is
 * expected first.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.api.IPropertyInputExtension;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.internal.wizards.PropertyUIWizardDynamicPage;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/**
 * A PropertyInputContributor's button opens its wizard, whose result becomes the property's value.
 */
public class PropertyInputTest {

	@Test
	public void contributedWizardSetsValue() throws CoreException {
		BaseSingleValuedProperty input = TestUtil.single("input", String.class);
		input.assignID("test.input");
		PropertyUIComposite ui = ResourcePropertyTest.ui(input);
		// Finish stays off while the page shows an invalid number
		boolean[] finished = { false };
		int[] step = { 0 };
		// On each call the step count rises: at step 1 "x" makes the page invalid, at step 5
		// Finish is tried and its result kept before "42" is typed, and only after step 8 is
		// Finish pressed and its result returned.
		ResourcePropertyTest.onDialog("Compose input", s -> {
			Text text = TestUtil.controls(s, Text.class).get(0);
			if (++step[0] == 1)
				text.setText("x");
			if (step[0] == 5) {
				// The result of press is kept, and the assertion below expects false, since Finish
				// stays off while "x" is not a valid Integer.
				finished[0] = ResourcePropertyTest.press(s, ResourcePropertyTest.FINISH);
				text.setText("42");
			}
			return step[0] > 8 && ResourcePropertyTest.press(s, ResourcePropertyTest.FINISH);
		});
		// Clicking Compose... opens the wizard; the spin gives the dialog callbacks time to finish
		// before the asserts.
		ResourcePropertyTest.press(ResourcePropertyTest.controls(ui, input), "Compose...");
		TestUtil.spin(600);
		assertFalse(finished[0]);
		// The String property holds "42", the text of the number the wizard's page held.
		assertEquals("42", input.getValue());
		ui.getComposite().getShell().dispose();
	}

	@Test
	public void noContribution() throws CoreException {
		BaseSingleValuedProperty none = TestUtil.single("none", String.class);
		none.assignID("test.none");
		PropertyUIComposite ui = ResourcePropertyTest.ui(none);
		// For test.none there is no contributor, so no button with text may appear among the
		// property's controls.
		for (Control c : ResourcePropertyTest.controls(ui, none))
			assertFalse(c instanceof Button && ((Button) c).getText().length() > 0);
		// a caller's customized button for it stays off
		PropertyUIWidgetText widget = (PropertyUIWidgetText) PropertyUIFactory.newInstance(true)
				.createPropertyUITextWidget(null, none, 3, "Compose...", PropertyUIWidgetText.BUTTON_CUSTOMIZED, null, -1);
		// A BUTTON_CUSTOMIZED text widget labelled Compose... is built for the same property; with
		// nothing contributed its button is disabled.
		widget.createControl(ui.getComposite().getShell());
		assertFalse(widget.getButton().isEnabled());
		ui.getComposite().getShell().dispose();
	}

	/** The wizard that the fragment contributes for the property test.input: a number typed in its page. */
	public static class InputWizard extends Wizard implements IPropertyInputExtension {
		/**
		 * Created in initialize under the descriptor's name with type Integer, so the page rejects
		 * text that is not a number.
		 */
		BaseSingleValuedProperty number;

		public InputWizard() {
			setWindowTitle("Compose input");
		}

		public void initialize(IPropertyDescriptor propertyDescriptor) {
			try {
				number = TestUtil.single(propertyDescriptor.getName(), Integer.class);
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}

		public void addPages() {
			addPage(new PropertyUIWizardDynamicPage("number") {
				public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
					try {
						uiComposite_ = PropertyUIFactory.newInstance(true).generatePropertyUI(parent, TestUtil.group("n", number));
					} catch (CoreException e) {
						throw new IllegalStateException(e);
					}
					// The page listens to its own form's changes, so an invalid entry such as "x"
					// keeps Finish off.
					uiComposite_.addPropertyUIChangeListener(this);
					return uiComposite_.getComposite();
				}
			});
		}

		/**
		 * Finishing needs no work here; the caller reads the result afterwards through getValue or
		 * getValueAsString.
		 */
		public boolean performFinish() {
			return true;
		}

		public Object getValue() {
			return number.getValue();
		}

		public String getValueAsString() {
			return number.getValueAsString();
		}
	}
}
