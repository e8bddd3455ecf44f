package com.ibm.propertygroup.ui.wizards;

import com.ibm.propertygroup.ui.datastores.DynamicPropStore;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.plugin.PropertyUIMessageBundle;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * <p>Base wizard page that can be contained within a MessageBundleWizard.</p>
 *
 * <p>The MessageBundleWizardPage handles validation and
 * changing status of the wizard. This wizard page contains UI components
 * defined in the PPDD that collect input from the user.</p>
 *
 * <p>To maximize the benefits gained from this framework a subclass should only need
 * to implement getUIWidgets.</p>
 *
 */
public abstract class MessageBundleWizardDynamicPage extends MessageBundleWizardPage
        implements IPropertyUIChangeListener, IPropertyUIStatusChangedListener {

    // DynamicPropStore for this wizard page. 
    protected DynamicPropStore dgStore_;

    /**
     * Constructor that takes a name for the wizard
     * page.
     *
     * @param name name of the wizard page.
     */
    public MessageBundleWizardDynamicPage(String name) {
        super(name);
    }

    /**
     * Constructor that takes a name for the wizard
     * page and a PropertyUIMessageBundle.
     *
     * @param name name of the wizard page.
     * @param newBundle PropertyUIMessageBundle that contains message, ppdd files
     *   appropriate for this wizard page.
     */
    public MessageBundleWizardDynamicPage(String name, PropertyUIMessageBundle newBundle) {
        super(name, newBundle);
    }

    /**
     * Callback method implemented by the IPropertyUIChangeListener interface. This is a Callback
     * method for when a modification occurs on a widget (Such as the text of a textbox being changed).
     * The wizard page then proceeds to validate all of the widgets and update the wizard accordingly.
     *
     * @param evt data specific to this change event
     */
    public void propertyUIChange(PropertyUIChangeEvent evt) {
        if (evt.getSource() instanceof PropertyUIWidget) {
            // Set isModified to true
            isModified(true);
            // Not the first open, so we now want to display error messages
            FirstOpens_ = false;

            PropertyUIWidget widget = (PropertyUIWidget)evt.getSource();
            int status = widget.getStatus();

            if (status != IStatus.ERROR) {
                setPageComplete(determinePageCompletion());
            }
            else {
                this.setMessage(null);
                this.setErrorMessage(widget.getErrorMessage());
                this.setPageComplete(false);
            }
        }
    }

    /**
     * Callback method implemented by the IPropertyUIStatusChangedListener interface. This is a Callback
     * method for when a status changes. The wizard page in then proceeds to validate all of the widgets
     * and updates the wizard accordingly.
     *
     * @param evt data specific to this status change
     */
    public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt){
        if (evt.getSource() instanceof PropertyUIWidget) {
            IStatus status = evt.getStatus();

            if (status != null) {
                String errMsg = status.getMessage();
                int severity = status.getSeverity();

                if (severity == IStatus.ERROR) {
                    this.setMessage(null);
                    this.setErrorMessage(errMsg);
                    this.setPageComplete(false);
                }
                else {
                    setPageComplete(determinePageCompletion());

                    if (severity != IStatus.OK) {
                        if (this.getErrorMessage() != null)
                            this.setErrorMessage(null);
                        setMessage(errMsg, DialogPage.WARNING);
                    }
                }
            }
            else {
                setPageComplete(determinePageCompletion());
            }
        }
    }

    /**
     * Return an ArrayList of widgets created for this page. This function
     * should be implemented by a subclass of MessageBundleWizardPage. For more
     * information, see {@link #validateWidgets(ArrayList widgets, boolean setMessage)}.
     * 
     * @return the PropertyUIWidgets defined, or null when the UI is being setup
     * 
     * @see #determinePageCompletion() for details for null value
     * @see #validateWidgets(ArrayList, boolean) for details of implementation
     */
    public ArrayList<PropertyUIWidget> getUIWidgets() {
        return null;
    }

    /**
     * Determines if the page should be marked as complete or incomplete.
     * This is done by iterating through all of the widgets and determing
     * if any or the problems are bad enough to halt completion of this page.
     * 
     * @return if the page is complete or not
     * 
     * @see #validateWidgets(ArrayList, boolean) for details of implementation
     */
    public boolean determinePageCompletion() {
        hasMessage_ = false;
        
        boolean valid = validateWidgets(getUIWidgets(), true);
        if (valid)
            cleanMessage();
        
        return valid;
    }
    
    /**
     * Determines if the widgets are valid or not.
     * This is done by iterating through all of the widgets and determine if any errors
     * exist. 
     * 
     * Overwrite it if any customization is required
     * 
     * @param widgets the array of widgets to check
     * @param setMessage set the message/errorMessage or not
     * @return if the widgets valid or not
     */
    public boolean validateWidgets(ArrayList<PropertyUIWidget> widgets, boolean setMessage) {
        if (widgets == null) return true;
        
        String warning = null;
        
        // Loop through widgets and determine if page should be complete
        for (int i = 0; i < widgets.size(); i++) {
            PropertyUIWidget widget = widgets.get(i);
            int status = widget.getStatus();
            
            // Determine if this error should prevent the page from being complete
            switch (status) {
            case IStatus.ERROR:
                if (setMessage) {
                    this.setMessage(null);
                    this.setErrorMessage(widget.getErrorMessage());
                }
                return false;
                
            case IStatus.INFO:
            case IStatus.WARNING:
                if (setMessage && warning == null) {
                    warning = widget.getErrorMessage();
                }
                break;
                
            default:
                break;
            }
        }
        
        if (warning != null) {
            setMessage(warning, DialogPage.WARNING);
            hasMessage_ = true;
        }
        
        return true;
    }

    /**
     * Sets the focus to the first entry field in the list of widgets.
     * If there is no widget then nothing happens.
     */
    public void setFocusToWidget() {
        ArrayList<PropertyUIWidget> widgets = getUIWidgets();
        
        if (widgets == null) return;
        
        for (int i = 0; i < widgets.size(); i++) {
            PropertyUIWidget widget = widgets.get(i);
            if (widget.setFocus())
                return;
        }
    }


    /**
     * Get the DynamicPropStore for this instance.
     * 
     * @param create whether to create the store, only takes effect when not created yet.
     * @return DynamicPropStore
     */
    public DynamicPropStore getDynamicPropStore(boolean create) {
        if (dgStore_ == null && create) {
            IWizard wizard = getWizard();
            if (wizard instanceof MessageBundleWizard) {
                AbstractUIPlugin plugin = ((MessageBundleWizard) wizard).getDataPersistPlugin();
                
                if (plugin != null) {
                    dgStore_ = createDynamicPropStore(plugin);
                }
            }
        }
        return dgStore_;
    }

    /**
     * Create a new DynamicPropStore instance
     *
     * @param plugin
     * @return DynamicPropStore
     */
    protected DynamicPropStore createDynamicPropStore(AbstractUIPlugin plugin) {
        return new DynamicPropStore(plugin);
    }

    /**
     * Sets the DynamicPropStore for this instance.
     */
    public void setDynamicGenStore(DynamicPropStore newStore) {
        dgStore_ = newStore;
    }
    
    /**
     * Store the user's edit into DynamicPropStore or its extension.
     * 
     * @param monitor
     */
    public void saveToStore(IProgressMonitor monitor) {
        
    }

}
