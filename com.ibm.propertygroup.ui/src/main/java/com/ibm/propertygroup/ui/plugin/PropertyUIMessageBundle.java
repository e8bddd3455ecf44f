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

	/**
	 * Returns a message of the wizard: the value of the static field of that
	 * name in the message class.
	 * 
	 * @param key the name of the field
	 * @return the message, <code>null</code> when there is no message class or no such field
	 */
	public String getMessage(String key) {
		if (messageClass_ == null)
			return null;
		try {
			return (String) messageClass_.getField(key).get(null);
		} catch (Exception e) {
			return null;
		}
	}
}
