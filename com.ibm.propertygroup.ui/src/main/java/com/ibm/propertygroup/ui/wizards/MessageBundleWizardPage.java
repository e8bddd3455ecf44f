package com.ibm.propertygroup.ui.wizards;

import com.ibm.propertygroup.ui.internal.wizards.PropertyUIWizardBasePage;
import com.ibm.propertygroup.ui.plugin.PropertyUIMessageBundle;

import org.eclipse.jface.wizard.IWizard;

/**
 * <p>Base wizard page that can be contained within a MessageBundleWizard.</p>
 *
 * <p>The MessageBundleWizardPage handles validation and
 * changing status of the wizard. This wizard page contains UI components
 * defined in the PPDD that collect input from the user.</p>
 *
 * <p>To maximize the benefits gained from this framework a subclass should only need
 * to implement getUIWidgets.</p>
 */
public abstract class MessageBundleWizardPage extends PropertyUIWizardBasePage {

    protected PropertyUIMessageBundle messageBundle_;   // ui message bundle for this page
    protected String contextPrefix_ = null;             // Prefix to use when generating help context ids

    /**
     * Constructor that takes a name for the wizard
     * page.
     *
     * @param name name of the wizard page.
     */
    public MessageBundleWizardPage(String name) {
        super(name);
    }

    /**
     * Constructor that takes a name for the wizard
     * page and a PropertyUIMessageBundle. A default bundle
     * is created when none is given.
     *
     * @param name name of the wizard page.
     * @param newBundle PropertyUIMessageBundle that contains message, ppdd files
     *   appropriate for this wizard page.
     */
    public MessageBundleWizardPage(String name, PropertyUIMessageBundle newBundle) {
        super(name);

        messageBundle_ = newBundle;

        if (messageBundle_ == null)
            messageBundle_ = new PropertyUIMessageBundle(null);
    }


    /**
     * Clean the current errorMessage/message
     */
    public void cleanMessage() {
        if (this.getErrorMessage() != null)
            this.setErrorMessage(null);
        
        if (! hasMessage_ && this.getMessage() != null)
            this.setMessage(null);
    }

    /**
     * Retrieves the message bundle for the wizard page class.
     *
     * @return message bundle for the wizard page class is returned
     */
    public PropertyUIMessageBundle getMessageBundle() {
        return messageBundle_;
    }

    /**
     * @return the help context id prefix
     */
    public String getHelpContextIdPrefix() {
        return contextPrefix_;
    }

    /**
     * @param prefix the help context id prefix to set, ignored when null
     */
    public void setHelpContextIdPrefix(String prefix) {
        if (prefix != null)
            contextPrefix_ = prefix;
    }
    
    public void setWizardCanFinish(boolean canFinish) {
        IWizard wizard = getWizard();
        if (wizard instanceof MessageBundleWizard) {
            ((MessageBundleWizard)wizard).setCanFinish(canFinish);
        }
    }
}
