package com.ibm.adapter.j2c.codegen.writer.properties.ui;

import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

/**
 *<p>
 * Table widget for an ITableProperty that edits the row properties in a property group dialog.
 *</p>
 */
public class PropertyUIWidgetTable extends com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTable {

    public PropertyUIWidgetTable(IPropertyDescriptor property, IPropertyUIWidgetFactory factory) {
        super(property, factory);
    }
 
    public PropertyUIWidgetTable(IPropertyDescriptor property, IPropertyUIWidgetFactory factory, int columnNo) {
        super(property, factory, columnNo);
    }
 
    /**
     * Bring up the stack of properties to the user, they should be able to
     * edit the values of the properties.
     * 
     * @param properties
     * @return the dialog return code, or Window.CANCEL if the property group
     *         cannot be created
     */
    protected int showInputWizard( ISingleValuedProperty[] properties, int type ) {
        /*
         * Build a property group to show in our dialog.
         */
    	String groupName = "EDIT_PROPERTIES_GROUP";
    	String displayName = MessageResource.EDIT_WINDOW_TITLE;
    	String groupDescription = MessageResource.EDIT_WINDOW_DESCRIPTION;
    	BasePropertyGroup group;
    	
    	// If the group cannot be built, no dialog is shown and CANCEL is returned, so the caller's
    	// properties stay untouched.
    	try {
    	group = new BasePropertyGroup(groupName,displayName,
    		    			groupDescription);
    	}catch (CoreException CoreExc){
    		return Window.CANCEL;
    	}
    	
    	// Clone the property group, if we are not okayed we'll get back the old
    	// values
        for (int i = 0; i < properties.length; i++) {
            ISingleValuedProperty clone = null;
        	try {
                // The dialog edits clones, so a cancelled dialog leaves the original values
                // unchanged.
                clone = (ISingleValuedProperty)properties[i].clone();
            } 
            catch (CloneNotSupportedException unsupportedExc) {
            	// Without clone support the original itself goes into the dialog, so cancelling
            	// does not protect its value.
            	clone = properties[i]; 
            }
        	group.addProperty(clone);
        }
        
    	// The dialog name is the key under which the dialog stores and restores values, so
    	// changing it loses saved suggestions.
    	PropertyGroupDialog dialog = new PropertyGroupDialog(Activator.getDefault(), getShell(), "com.ibm.adapter.j2c.codegen.writer.properties.ui.PropertyUIWidgetTable", 
				MessageResource.EDIT_TITLE_BAR_TITLE, displayName, null, 
				Activator.getImageDescriptor("icons/wizban/addoper_wiz.gif"), 
				group);
        
        
        // PropertyGroupDialog sets block-on-open, so this returns only after the user finishes.
        int rc = dialog.open();
        dialog.close();

        if (rc == Window.OK) {
            // Replace old property group values with new values 
        	IPropertyDescriptor[] clonedProperties = group.getProperties();
        	// Values are copied back by index, which relies on getProperties returning the clones
        	// in the order they were added.
        	for (int i = 0; i < clonedProperties.length; i++) {
            	ISingleValuedProperty clone = (ISingleValuedProperty)clonedProperties[i];
            	// Only values the user set are copied. An unset clone leaves the original as it
            	// was.
            	if (clone.isSet()) {
            		try {
            			properties[i].setValue(clone.getValue());
            		} catch (CoreException e) {
            			// A rejected value shows a warning, but the remaining properties are still
            			// copied and OK is still returned.
            			MessageDialog.openWarning(getShell(), getDisplayString(getWidgetLabel(false)), e.getMessage());
            		}
            	}
            }
            return rc;
        }
        else { // No changes were made.
            return rc;
        }
    }
    
    
    private static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ 
        "(C) Copyright Example Vendor 2006 - All Rights Reserved. " + //$NON-NLS-1$ 
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
        "restricted by GSA ADP Schedule Contract with Example Vendor." //$NON-NLS-1$ 
        .intern();
}
