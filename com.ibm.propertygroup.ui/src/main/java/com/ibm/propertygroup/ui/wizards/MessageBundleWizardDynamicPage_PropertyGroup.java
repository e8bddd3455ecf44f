package com.ibm.propertygroup.ui.wizards;

import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.datastores.DynamicPropStore;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.plugin.PropertyUIMessageBundle;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUINestedLayoutInfoWrapper;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardContainer2;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * <p>Wizard page that can be contained within a MessageBundleWizard.</p>
 *
 */
public class MessageBundleWizardDynamicPage_PropertyGroup extends MessageBundleWizardDynamicPage {

    /**
     * The composite for the group currently shown; null until generateDynamicLayout first runs,
     * and replaced on each new group.
     */
    protected PropertyUIComposite uiComposite_;

    /**
     * Constructor that takes a name for the wizard page.
     * 
     * @param name name of the wizard page.
     */
    public MessageBundleWizardDynamicPage_PropertyGroup(String name) {
        super(name);
    }

    /**
     * Constructor that takes a name for the wizard page and a
     * PropertyUIMessageBundle.
     * 
     * @param name name of the wizard page.
     * @param newBundle PropertyUIMessageBundle that contains message, ppdd files
     *            appropriate for this wizard page.
     */
    public MessageBundleWizardDynamicPage_PropertyGroup(String name, PropertyUIMessageBundle newBundle) {
        super(name, newBundle);
    }

    /**
     * Marks the page as incomplete; no controls are created here.
     * 
     * @param factory factory for creating controls
     * @param parent composite to create controls in
     * @return null
     * 
     * @see com.ibm.propertygroup.ui.internal.wizards.PropertyUIWizardBasePage#createContents
     */
    @Override
    public Composite createContents(IPropertyUIWidgetFactory factory,
            Composite parent) {
        // The page stays incomplete until displayPage builds the UI and recomputes completion.
        setPageComplete(false);
        return null;
    }
    
    /**
     * Dispose of the page.
     */
    public void dispose() {
        super.dispose();
        
        if (uiComposite_ != null)
            uiComposite_.dispose();
    }

    /**
     * Return an ArrayList of widgets created for this page. This function
     * should be implemented by a subclass of MessageBundleWizardPage. For more
     * information, see {@link #validateWidgets(ArrayList, boolean)}.
     * 
     * @return the PropertyUIWidgets defined, or null when the UI is being setup
     * 
     * @see #determinePageCompletion() for details for null value
     * @see #validateWidgets(ArrayList, boolean) for details of implementation
     */
    public ArrayList<PropertyUIWidget> getUIWidgets() {
        // Null here means no UI has been generated yet; restorePropertiesFromStore treats that as
        // nothing to restore.
        if (uiComposite_ != null) {
            return uiComposite_.getUIWidgets();
        }
        return null;
    }
    
    /**
     * @return IPropertyGroup displayed in this page
     */
    public IPropertyGroup getPropertyGroup() {
        if (uiComposite_ != null) {
            return uiComposite_.getPropertyGroup();
        }
        return null;
    }
    
    public PropertyUIComposite getPropertyUICompoiste() {
    	return uiComposite_;
    }

    /**
     * Creates the UI for the properties
     *
     * @param container
     * @param uiFactory
     * @param properties
     */
    public void generateDynamicLayout(Composite container,
            PropertyUIFactory uiFactory, IPropertyGroup properties) {
        IWorkbenchHelpSystem whs = PlatformUI.getWorkbench().getHelpSystem();
        
        String helpContextIdPrefix = getHelpContextIdPrefix();
        // With prefix "other" and a help name "conn", the help ID becomes "other_conn".
        if (helpContextIdPrefix == null) helpContextIdPrefix = "other";
        
        StringBuffer helpid = new StringBuffer(helpContextIdPrefix).append("_").append(PropertyUtil.getPropertyNameForHelp(properties));    
        
        // Clean-up the existing PropertyUIComposite (listeners, etc)
        cleanCurrentPropertyUIComposite();
        
        // Generate the UI for the new properties
        uiComposite_ = uiFactory.generatePropertyUI(container, properties);
        // Add listener for changes to the currently managed UI components.
        uiComposite_.addPropertyUIChangeListener(this);
        
        // SharedScrolledComposite sizes its content through reflow, while a plain
        // ScrolledComposite needs an explicit content size and a minimum size. Without these the
        // content stays unsized and no scroll bars appear. Help is attached to the content only in
        // the ScrolledComposite case.
        if (container instanceof SharedScrolledComposite) {
            ((SharedScrolledComposite)container).setContent(uiComposite_.getComposite());
            ((SharedScrolledComposite)container).reflow(true);
        } else if (container instanceof ScrolledComposite) {
            Composite main = uiComposite_.getComposite();
            ((ScrolledComposite)container).setContent(main);
            Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            main.setSize(p.x, p.y);
            ((ScrolledComposite)container).setMinSize(p);
            
            whs.setHelp(main, helpid.toString());
        }
        
        handleAdvancedSection(properties, whs, helpid.toString());
    }
        
    /**
     * Handle the advanced section
     * 
     * @param aProperties
     * @param whs
     * @param helpid
     */
    protected void handleAdvancedSection(final IPropertyGroup aProperties, IWorkbenchHelpSystem whs, String helpid) {
        // Set the listener for the show all button
        Button advancedButton = uiComposite_.getAdvancedButton();
        if (advancedButton != null) {
            whs.setHelp(advancedButton, helpid.toString());
            
            // The listener reads uiComposite_ at click time, so it acts on whichever composite is
            // current then, not the one present at registration.
            advancedButton.addSelectionListener(
                new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        showAdvancedSection(uiComposite_.isShowingAll(), aProperties);
                    }
                }
            );
        }
        
        ArrayList<PropertyUINestedLayoutInfoWrapper> nestedUIInfo = uiComposite_.getNestedLayoutInfo();

        // Without nested layouts, only the root advanced button needs a listener.
        if (nestedUIInfo == null || nestedUIInfo.isEmpty())
            return;

        for (int i = 0; i < nestedUIInfo.size(); i++) {
            // Each nested layout entry is cast to PropertyUIComposite; any other type throws
            // ClassCastException here.
            final PropertyUIComposite uiComposite = (PropertyUIComposite)nestedUIInfo.get(i).getNestedLayoutInfo();
            
            // Set the listener for the show all button
            advancedButton = uiComposite.getAdvancedButton();
            if (advancedButton != null) {
                whs.setHelp(advancedButton, helpid.toString());
                
                advancedButton.addSelectionListener(
                    new SelectionAdapter() {
                        public void widgetSelected(SelectionEvent e) {
                            // The nested composite is captured, so the click relays out that
                            // nested composite rather than the root one.
                            showAdvancedSection(uiComposite.isShowingAll(), aProperties, uiComposite);
                        }
                    }
                );
            }
        }
    }
    
    /**
     * Clean current PropertyUIComposite
     */
    protected void cleanCurrentPropertyUIComposite() {
        // The field still refers to the disposed composite afterwards; generateDynamicLayout
        // reassigns it right after this call.
        if (uiComposite_ != null) {
            uiComposite_.dispose();
        }
    }

    public void saveToStore() {
        savePropertiesToStore(this.getName(), getPropertyGroup());
    }

    /* (non-Javadoc)
     * @see com.ibm.propertygroup.ui.wizards.MessageBundleWizardDynamicPage#saveToStore(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void saveToStore(IProgressMonitor monitor) {
        savePropertiesToStore(this.getName(), getPropertyGroup());
    }

    protected void savePropertiesToStore(String key, IPropertyGroup properties) {
    	DynamicPropStore store = getDynamicPropStore(true);
    	// When no store is returned, the values are silently not saved.
    	if (store != null) {
    	    store.storePropertyValues(key, properties);
    	}
    }

    protected void restorePropertiesFromStore(String key, ArrayList<PropertyUIWidget> widgets, IPropertyGroup properties) {
        // With no widgets yet, there is nothing to apply stored suggestions to.
        if (widgets == null || widgets.isEmpty()) return;
        
        DynamicPropStore store = getDynamicPropStore(true);
        if (store != null) {
            store.restoreSuggestionsOnWidgets(key, widgets);
        }
    }
    
    /**
     * Displays the property groups.
     * 
     * @param properties
     */
    public void displayPage(IPropertyGroup properties) {
        // getControl() must be a SharedScrolledComposite, or this cast throws ClassCastException.
        SharedScrolledComposite parent = ((SharedScrolledComposite)getControl());
        
        displayPage(parent, properties);
    }        
    
    /**
     * Displays the property groups.
     * A subclass could use this method for the case that there are multiple entries in one page
     * 
     * @param container
     * @param properties
     */        
    protected void displayPage(Composite container, IPropertyGroup properties) {
        // Null input returns early and leaves the page completion state untouched.
        if (properties == null) return; // Resource passed in is null. 
        
        // No need to process if the same property points are passed in.
        IPropertyGroup oldProperties = getPropertyGroup();
        // Regeneration only happens for a different group; when the same group is passed in, only
        // page completion is recomputed. A null current group never equals the new one, so the
        // first call always builds the UI.
        if (!properties.equals(oldProperties)) {
        	// The wait cursor is shown only when a shell exists. It is an SWT resource, so it is
        	// disposed once the shell no longer uses it.
        	Shell shell = getShell();
        	Cursor cur = null;
        	if (shell != null) {
                Display d = shell.getDisplay();
                cur = new Cursor(d, SWT.CURSOR_WAIT);
                shell.setCursor(cur);
        	}
        	        	            
            PropertyUIFactory uiFactory = getPropertyUIFactory();
            generateDynamicLayout(container, uiFactory, properties);
            // Defaults can only be restored after generateDynamicLayout, because the widgets exist
            // only from then on.
            loadPropertyDefaultValue();
            
            if (shell != null) {
                shell.setCursor(null);
            }
            if (cur != null) cur.dispose();
        }
        
        // This runs for both new and unchanged groups, but not when properties is null.
        setPageComplete(determinePageCompletion());
    }        
    
    /**
     * Get the property UI factory, also set a prefix for help context ID
     *
     * @return the PropertyUIFactory
     */
    public PropertyUIFactory getPropertyUIFactory() {
        PropertyUIFactory factory = PropertyUIFactory.instance();
        // The prefix is set only when contextPrefix_ is non-null; otherwise this method leaves it
        // unchanged.
        if (contextPrefix_ != null)
            factory.setHelpContextIdPrefix(contextPrefix_);
        
        // root grouping style used for wizard pages
        factory.setRootGroupingStyle(PropertyUIFactory.ROOTGROUPINGSTYLE_ADVANCED_SECTION);
        
        return factory;
    }
    
    /**
     * Load the default values into the wizard
     */
    public void loadPropertyDefaultValue() {
        restorePropertiesFromStore(this.getName(), getUIWidgets(), getPropertyGroup());
    }
        
    /**
     * Whether to show all the properties or not
     * 
     * @param show
     * @param properties
     */
    public void showAdvancedSection(boolean show, IPropertyGroup properties) {        
        showAdvancedSection(show, properties, uiComposite_);
    }
    
    /**
     * Whether to show all the properties or not
     * 
     * @param show
     * @param properties
     * @param uiComposite
     */
    protected void showAdvancedSection(boolean show, IPropertyGroup properties, PropertyUIComposite uiComposite) {        
        // Not the first open, so we now want to display error messages
        FirstOpens_ = false;
        
        if (show) {
            // Suggestions are restored onto the root composite's widgets, even when a nested
            // composite was toggled.
            restorePropertiesFromStore(this.getName(), getUIWidgets(), properties);

            // Force the wizards layout manager to be relayed out to accommodate widgets being visible/not.
            // Only need to update if the advanced composite has widgets in it and the
            // root grouping style is not 0.
            if (uiComposite != null && uiComposite.getAdvancedArea() != null && 
                uiComposite.getRootGroupingStyle() != PropertyUIFactory.ROOTGROUPINGSTYLE_NONE &&
                uiComposite.getAdvancedArea().getChildren().length > 1) {
                
                ((IWizardContainer2)getWizard().getContainer()).updateSize();
            }
        }
        
        // Completion is recomputed whether the section was shown or hidden, since visible widgets
        // change what is validated.
        setPageComplete(determinePageCompletion());
    }
    
    /* (non-Javadoc)
     * @see com.ibm.propertygroup.ui.wizards.MessageBundleWizardDynamicPage#propertyUIChange(com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent)
     */
    public void propertyUIChange(PropertyUIChangeEvent evt) {
        // The superclass handles the change first. Stored suggestions are then reapplied to the
        // current widgets when the change comes from a PropertyUIWidgetPG.
        super.propertyUIChange(evt);
        
        if (evt.getSource() instanceof PropertyUIComposite.PropertyUIWidgetPG){
            restorePropertiesFromStore(this.getName(), getUIWidgets(), getPropertyGroup());            
        }
    }
}
