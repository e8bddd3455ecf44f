/*
 * Page of the table property input wizard. It renders the wizard's wrapper group of cloned
 * properties through PropertyUIFactory and forwards every widget change to the wizard's change
 * record. The same change events also update page completion and the error message and mark the
 * page modified, which performFinish checks before copying values back.
 */
package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Properties page of the table property input wizard.
 */
public class TablePropertyInputWizard_PropertiesPage extends PropertyUIWizardDynamicPage
{
  public TablePropertyInputWizard_PropertiesPage(String name)
  {
    super(name);
  }

  public Composite createContents(IPropertyUIWidgetFactory factory,Composite parent)
  {
    // Get the IPropertyGroup that will be used to generate the properties
    IPropertyGroup properties = ((TablePropertyInputWizard)getWizard()).propertiesWrapper_;
    
    // Create the main composite
    Composite main = factory.createComposite(parent, SWT.NONE);
    main.setLayout(new GridLayout());
    GridData gd = new GridData(GridData.FILL_BOTH);
    main.setLayoutData(gd);
    // The factory is a shared instance, so the modification type must be set on it before
    // generatePropertyUI runs.
    PropertyUIFactory uiFactory = PropertyUIFactory.instance();
    // Then get and pass the Modification Type
    IWizard wizard = getWizard();
    if (wizard instanceof TablePropertyInputWizard)
      uiFactory.setModificationType(((TablePropertyInputWizard)wizard).getModificationType());   
    uiComposite_ = uiFactory.generatePropertyUI(main, properties);
    // This registration routes widget edits to propertyUIChange.
    uiComposite_.addPropertyUIChangeListener(this);
    // Sets the completion state for the initial, unedited values.
    setPageComplete(determinePageCompletion());
    return main;
  }

  public void propertyUIChange(PropertyUIChangeEvent evt)
  {
    if (evt.getSource() instanceof PropertyUIWidget)
    {
      PropertyUIWidget widget = (PropertyUIWidget)evt.getSource();
      int status = widget.getStatus();

      // status 0: valid, no message; status 4: error
      ((TablePropertyInputWizard)getWizard()).propertyIsModified(widget.getProperty(),
                                                                 status,
                                                                 (status == IStatus.OK) ? null : widget.getErrorMessage(),
                                                                 widget.getValue());

      // Statuses other than error, such as warnings, re-evaluate completion. An error shows the
      // widget's message and blocks finishing.
      if (status != IStatus.ERROR)
        setPageComplete(determinePageCompletion());
      else
      {
        setErrorMessage(widget.getErrorMessage());
        setPageComplete(false);
      }

      // Every widget change marks the page modified, including one with an error status.
      isModified(true);
    }
  }
}
