package com.ibm.propertygroup.ui.wizards;

import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.plugin.PropertyUIMessageBundle;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * <p>Base wizard for property UI framework.</p>
 *
 * <p>The MessageBundleWizard handles validation and
 * changing status of the wizard. This wizard has one or more wizard pages that run validation
 * and contain UI components defined in the PPDD that collect input from
 * the user.</p>
 *
 */
public class MessageBundleWizard extends Wizard
        implements INewWizard {

    protected PropertyUIMessageBundle messageBundle_;
    
    // Whether the finish button is enabled or not
    protected boolean canFinish_ = false;
    
    // The pageContainer_ for the wizard
    protected Composite pageContainer_;
    
    /**
     * Simple default constructor.
     */
    public MessageBundleWizard() {
        this(null);
    }

    /**
     * Constructor that takes a PropertyUIMessageBundle.
     * 
     * @param newBundle
     */
    public MessageBundleWizard(PropertyUIMessageBundle newBundle) {
        setNeedsProgressMonitor(true);
        
        messageBundle_ = newBundle;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard
     */
    public void init(IWorkbench desktop, IStructuredSelection selection) {
    }

    /**
     * Create the page controls and remember the page container for the wizard
     *
     * @param container
     * @see org.eclipse.jface.wizard.Wizard
     */
    public void createPageControls(Composite container) {
        super.createPageControls(container);
        pageContainer_ = container;
    }

    /**
     * Adds wizard pages to this wizard
     * 
     * addPages is automatically called on a IWizard when it is launched.
     * 
     * @see org.eclipse.jface.wizard.IWizard
     */
    public void addPages() {        
        ArrayList<IWizardPage> pages = createWizardPages();
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                addPage(pages.get(i));
            }
        }
    }
    
    protected ArrayList<IWizardPage> createWizardPages() {
        return null;
    }

    /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public boolean performFinish() {
        if (! beforePerformFinish()) return false;

        if (! performWizardFinish()) return false;

        return afterPerformFinish();
    }
    
    /**
     * Subclass could overwrite to perform operations before {@link #performWizardFinish()} in {@link #performFinish()}
     * 
     * @return false to stop {@link #performFinish()}
     */
    protected boolean beforePerformFinish() {
        return true;
    }
    
    /**
     * Subclass could overwrite to perform operations after {@link #performWizardFinish()} in {@link #performFinish()}
     * 
     * @return false to return false in {@link #performFinish()}
     */
    protected boolean afterPerformFinish() {
        return true;
    }
    
    /**
     * Subclass could overwrite to perform operations in {@link #performFinish()}
     * 
     * @return false to stop {@link #performFinish()}
     */
    protected boolean performWizardFinish() {
        return true;
    }
    
    /**
     * get message bundle
     * @return the message bundle of this wizard
     */    
    public PropertyUIMessageBundle getUIMessageBundle() {
        return messageBundle_;
    }
    
    /**
     * Set the message class to be used in this wizard
     * 
     * @param newMessages the message class
     */
    public void setMessageClass(Class newMessages) {
       messageBundle_.setMessageClass(newMessages);
    }
    
    public boolean canFinish() {
        return canFinish_;
    }
    
    public void setCanFinish(boolean canFinish) {
        canFinish_ = canFinish;
    }
    
    /**
     * Subclasses could override to return a Plugin that could host data persistence
     * 
     * @return the plugin that could host the data persistence. <code>null</code> means not enabled.
     */
    public AbstractUIPlugin getDataPersistPlugin() {
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        
        PropertyUIHelper helper = PropertyUIHelper.instance();
        for (IWizardPage page: getPages()) {
            helper.cleanScrollableAreaFromWizardPage(page);
        }
    }

}
