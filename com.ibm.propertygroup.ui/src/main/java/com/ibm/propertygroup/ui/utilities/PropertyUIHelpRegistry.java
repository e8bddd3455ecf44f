package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.IPropertyDescriptor;

import org.eclipse.help.IHelpResource;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Gives the property UI widgets their F1 help. The help context IDs are
 * generated from the help context ID prefix of the <code>PropertyUIFactory</code>:
 * <code>prefix_propertyName</code> for each widget, or the prefix alone when
 * all widgets share the same help ID ({@link PropertyUIFactory#HELPCONTEXTTYPE_SHARE}).
 * When no help context of these IDs is known, the description of the property
 * is shown.
 */
public class PropertyUIHelpRegistry {

	private static PropertyUIHelpRegistry registry_ = null;

	// whether the help context IDs are generated for the widgets
	protected boolean generateDynamicF1IDs_ = true;

	/**
	 * @return the shared instance
	 */
	public static PropertyUIHelpRegistry instance() {
		if (registry_ == null) {
			registry_ = new PropertyUIHelpRegistry();
		}
		return registry_;
	}

	/**
	 * Sets whether help context IDs are generated for the widgets created from now on.
	 * Turned off when the container of the widgets has its own help context ID.
	 * 
	 * @param generate <code>true</code> to generate the help context IDs
	 */
	public void setGenerateDynamicF1IDs(boolean generate) {
		generateDynamicF1IDs_ = generate;
	}

	/**
	 * Adds F1 help to the help controls of a widget, when the factory has a
	 * help context ID prefix.
	 * 
	 * @param widget the property UI widget
	 * @param property the property of the widget
	 * @param factory the factory which creates the widget
	 */
	public void addF1HelpToWidget(PropertyUIWidget widget, IPropertyDescriptor property, PropertyUIFactory factory) {
		String prefix = factory.getHelpContextIdPrefix();
		if (!generateDynamicF1IDs_ || prefix == null || prefix.length() == 0)
			return;

		final String[] contextIDs;
		if (factory.getHelpContextType() == PropertyUIFactory.HELPCONTEXTTYPE_SHARE) {
			contextIDs = new String[] {prefix};
		}
		else {
			// the ID of the property first, then the shared one
			contextIDs = new String[] {prefix + "_" + PropertyUtil.getPropertyNameForHelp(property), prefix}; //$NON-NLS-1$
		}
		final String description = property.getDescription();

		HelpListener listener = new HelpListener() {
			public void helpRequested(HelpEvent e) {
				PlatformUI.getWorkbench().getHelpSystem().displayHelp(
						new PropertyUIHelpContext(contextIDs, description, new IHelpResource[0]));
			}
		};

		Control[] controls = widget.getHelpControls();
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] != null)
				controls[i].addHelpListener(listener);
		}
	}
}
