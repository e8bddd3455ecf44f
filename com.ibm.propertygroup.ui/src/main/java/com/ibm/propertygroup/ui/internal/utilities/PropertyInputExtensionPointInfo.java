package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Contains the wizardClass name, as well as an associated Wizard 
 * button label for use in a dialog.
**/
public class PropertyInputExtensionPointInfo {

	/** Order represents which button this label is for. For instance,
	 * index 0 represents the first listed contributor's buttonLabel is
	 * the leftmost button.
	**/
	private String buttonLabels_[];
	
	private String buttonToolTips_[];
	
	/**
	 * The wizardClass attribute value
	**/
	private String inputClasses_[];
	
	private IConfigurationElement configElements_[];
	
	private int size_ = 0;
	/**
	 * Default Constructor.
	**/
	public PropertyInputExtensionPointInfo() {
		this(1);
	}
	/**
	 * Constructor.
	 * @param size The number of contributors; values below 1 are treated as 1.
	 */
	public PropertyInputExtensionPointInfo(int size) {
		super();
		size_ = size < 1 ? 1: size;
		buttonLabels_ = new String[size_];
		for (int i =0; i < size_; i++)
			buttonLabels_[i] = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE;
		buttonToolTips_ = new String[size_];
		inputClasses_ = new String[size_];
		configElements_ = new IConfigurationElement[size_];
	}
	
	/**
	 * Returns the buttonLabel.
	 * @return The buttonLabel.
	**/
	public String getButtonLabel() {
		return buttonLabels_[0];
	}

	public String getButtonLabel(int index) {
		return buttonLabels_[index];
	}

	public String[] getButtonLabels() {
		return buttonLabels_;
	}
	
	/**
	 * Sets the buttonLabel.
	 * @param newValue The buttonLabel.
	**/
	public void setButtonLabel(String newValue) {
		if ( newValue != null )
			buttonLabels_[0] = newValue;
	}	
	
	public void setButtonLabel(String newValue, int index) {
		if ( newValue != null )
			buttonLabels_[index] = newValue;
	}	
	public void setButtonLabels(String newValues[]) {
		int size = 0;
		if (newValues != null)
			size= (newValues.length <= size_ ? newValues.length: size_);
		for (int i = 0; i < size; i++) {
			if (newValues[i] != null)
				buttonLabels_[i] = newValues[i];
		}
	}

	public String getButtonToolTip() {
		return buttonToolTips_[0];
	}

	public String getButtonToolTip(int index) {
		return buttonToolTips_[index];
	}
	public String[] getButtonToolTips() {
		return buttonToolTips_;
	}

	public void setButtonToolTips(String[] newValues) {
		int size= 0;
		if (newValues != null)
			size= (newValues.length <= size_ ?newValues.length: size_);
		for (int i = 0; i < size; i++) {
			buttonToolTips_[i] = newValues[i];
		}
		
	}	
	public void setButtonToolTip(String newValue) {
		buttonToolTips_[0] = newValue;
	}	
	
	public void setButtonToolTip(String newValue, int index) {
		buttonToolTips_[index] = newValue;
	}	

	/**
	 * Returns the ExecutableExtension.
	 * @return The ExecutableExtension.
	 * @throws CoreException
	**/
	public Object getExecutableExtension() throws CoreException {
		return configElements_[0].createExecutableExtension("className");
	}
	
	public Object getExecutableExtension(int index) throws CoreException {
		return configElements_[index].createExecutableExtension("className");
	}
	/**
	 * Returns the wizardClass.
	 * @return The wizardClass.
	**/
	public String getWizardClass() {
		return inputClasses_[0];
	}
	
	public String getInputClass(int index) {
		return inputClasses_[index];
	}
	
	public String[] getInputClasses() {
		return inputClasses_;
	}

	/**
	 * Sets the wizardClass.
	 * @param newValue The wizardClass.
	**/
	public void setWizardClass(String newValue) {
		inputClasses_[0] = newValue;
	}
	public void setInputClass(String newValue) {
		inputClasses_[0] = newValue;
	}
	public void setInputClass(String newValue, int contribNumber) {
		inputClasses_[contribNumber] = newValue;
	}
	
	public void setInputClasses(String[] newValues) {
		int size= 0;
		if (newValues != null)
			size= (newValues.length <= size_ ?newValues.length: size_);
		for (int i = 0; i < size; i++) {
			inputClasses_[i] = newValues[i];
		}
	
	}

	/**
	 * Returns the IConfigurationElement.
	 * @return The IConfigurationElement.
	**/
	public IConfigurationElement getConfigurationElement() {
		return configElements_[0];
	}
	
	public IConfigurationElement getConfigurationElement(int index) {
		return configElements_[index];
	}

	/**
	 * Sets the IConfigurationElement.
	 * @param newValue The IConfigurationElement.
	**/
	public void setConfigurationElement(IConfigurationElement newValue) {
		configElements_[0] = newValue;
	}
	public void setConfigurationElement(IConfigurationElement newValue, int index) {
		configElements_[index] = newValue;
	}
	/**
	 * Returns the number of contributors.
	 */
	public int getNumberOfContributor() {
		return size_;
	}
}
