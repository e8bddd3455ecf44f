package com.ibm.propertygroup.ui.plugin;

/**
 * The message bundle of a <code>MessageBundleWizard</code> and its pages: the
 * message class whose static <code>String</code> fields hold the titles and
 * messages of the generated wizard pages.
 */
public class PropertyUIMessageBundle {

	// the message class of the wizard
	protected Class messageClass_;

	/**
	 * Constructor
	 * 
	 * @param messageClass the message class, may be <code>null</code> and set later
	 * @see #setMessageClass(Class)
	 */
	public PropertyUIMessageBundle(Class messageClass) {
		messageClass_ = messageClass;
	}

	/**
	 * Sets the message class of the wizard.
	 * 
	 * @param newMessages the message class
	 */
	public void setMessageClass(Class newMessages) {
		messageClass_ = newMessages;
	}
}
