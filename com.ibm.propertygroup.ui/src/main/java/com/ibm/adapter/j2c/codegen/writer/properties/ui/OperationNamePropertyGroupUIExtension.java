package com.ibm.adapter.j2c.codegen.writer.properties.ui;

import com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup;
import com.ibm.adapter.j2c.codegen.writer.properties.OperationsTableProperty;
import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * This class is used to generate the UI widgets for a property group. This
 * implementation assumes that the property group is an instance of
 * OperationNamePropertyGroup and will predetermine the UI widget to use for
 * that property group.
 * </p>
 * @see com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension
 *
 */
public class OperationNamePropertyGroupUIExtension implements IPropertyGroupUIExtension {
    /**
     * operation property group
     */
    private OperationNamePropertyGroup operationPropertyGroup_ = null;

    /**
     * ui button to update collection of properties.
     */
    private Button newButton_ = null;

    /**
     * UI component parent hold the button
     */
    private Shell shell_ = null;
    
    private PropertyUIWidgetButton widget_ = null;
    private Label taskLabel_ = null;
    private Label pgLabel_ = null;
    private Label separatorBar_ = null;
    private static String dialogName_ = "com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroupDialog";
    
   /**
     * Create an array list of widgets.  This method allows you to return multiple PropertyUIWidget(s) 
     * from a single IPropertyGroupUIExtension implementation, and in which case these widgets are 
     * rendered in the given composite in order from the people who implement this interface. 
     * 
     * <p>
     * <strong>Note</strong>: This method is an optional interface, if you do
     * not want to use this method, simply implement to call your method of 
     * <code> property2Widget</code>.
     * </p>
     * @return ArrayList
     */
    public ArrayList<PropertyUIWidget> generateWidgets( PropertyUIFactory widgetFactory, Composite parent, 
            IPropertyGroup properties, boolean isSubGroup, int showingStyle ) {
        ArrayList<PropertyUIWidget> widgets = new ArrayList<PropertyUIWidget>();
        widgets.add(property2Widget(widgetFactory, parent, properties, isSubGroup, showingStyle));
        return widgets;
    }

    /**
     * Property group and UI widget mapping.  A new extension instance builds
     * the widgets each time.
     * 
     * @param widgetFactory
     *            UI Widget Factory
     * @param parent
     *            Composite
     * @param properties
     *            IPropertyGroup
     * @param isSubGroup
     *            boolean
     * @param showingStyle
     * @return PropertyUIWidget
     */
    public PropertyUIWidget property2Widget(PropertyUIFactory widgetFactory, 
            Composite parent,  
            IPropertyGroup properties, boolean isSubGroup, int showingStyle) { 
    	// A fresh instance per call keeps the group, shell and widget fields of separate widgets
    	// apart, because the selection listener reads them later.
    	OperationNamePropertyGroupUIExtension extension = new OperationNamePropertyGroupUIExtension();
    	PropertyUIWidget widget = extension.property2WidgetInternal(widgetFactory, parent, properties, isSubGroup, showingStyle);
    	return widget;
    }
    	
    	
    private PropertyUIWidget property2WidgetInternal(PropertyUIFactory uiFactory, 
            Composite parent,  
            IPropertyGroup properties, boolean isSubGroup, int showingStyle) { 

        shell_ = parent.getShell();
        IPropertyUIWidgetFactory factory = uiFactory.getUIFactory();
        widget_ = new PropertyUIWidgetButton(properties, factory, 1);
        widget_.setWidgetIndent(0);  // topLabel indent specifically done below so always place at 0
        
        // The rest of this method requires an OperationNamePropertyGroup.
        if (properties instanceof OperationNamePropertyGroup ) 
            operationPropertyGroup_ = (OperationNamePropertyGroup) properties;
        
        // Create a Composite to hold all the labels, buttons etc.
        Composite composite = factory.createComposite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // The parent must use a GridLayout. The new composite spans all of the parent's columns.
        int colNo = ((GridLayout)parent.getLayout()).numColumns;
        layout.numColumns = colNo;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        composite.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = colNo;
        composite.setLayoutData(gd);
        
        // Create the label and separator bar for property group level
        pgLabel_ = factory.createLabel(composite, operationPropertyGroup_.getDisplayName(), SWT.NONE);
        separatorBar_ = factory.createSeparator(composite, SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        // The group label takes one column and the separator the rest. For example, 3 columns give
        // the separator a span of 2.
        gd.horizontalSpan = colNo - 1;
        separatorBar_.setLayoutData(gd);
        
        String text = MessageResource.EDIT_OPERATION_TASK_TEXT;
        if (operationPropertyGroup_.editOperationText != null) {
           text = operationPropertyGroup_.editOperationText; 
        }
        
        taskLabel_ = factory.createLabel(composite, text, SWT.WRAP);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = colNo - 1;
        gd.widthHint = 200;
        // The task label is indented by the indent times the nesting level, because widget_ was
        // set to indent 0.
        gd.horizontalIndent = (uiFactory.getIndent() * uiFactory.getNestedLevel());
        taskLabel_.setLayoutData(gd);
        
        if (widget_ != null) {
            widget_.setListenerType(uiFactory.getModificationType());
            if (uiFactory.getShell() != null) 
                widget_.setShell(uiFactory.getShell());
            widget_.createControl(composite);
            newButton_ = widget_.getButton();
            gd = (GridData) newButton_.getLayoutData();
            String helpContextIdPrefix = uiFactory.getHelpContextIdPrefix();
            // Set help context for property page buttons.
            if (helpContextIdPrefix != null && helpContextIdPrefix.length() > 0) {
                // For example, prefix "p" and property name "n" give the help id "p_n".
                StringBuffer helpid = new StringBuffer(helpContextIdPrefix);
                helpid.append("_");
                helpid.append(PropertyUtil.getPropertyNameForHelp(properties));
                Control control = widget_.getButton();
                if (control != null) {
                    PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpid.toString());
                }
            }

            newButton_.setEnabled(true);
            newButton_.setText(MessageResource.EDIT_OPERATION_NAMES);
            newButton_.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                	BusyIndicator.showWhile(null, new Runnable() {
                		public void run() {
                	        OperationNamePropertyGroup pg = null;
                	        try {
                	            // The dialog edits a clone, so Cancel leaves the original
                	            // unchanged. If cloning fails, the original itself is edited and
                	            // the copy-back below is skipped.
                	            pg = (OperationNamePropertyGroup)operationPropertyGroup_.clone();
                	        } 
                	        catch (CloneNotSupportedException unsupportedExc) {
                	            pg = operationPropertyGroup_;
                	        }
                	        // The copy runs under the default ID during the dialog. The group's
                	        // own ID is assigned back after the dialog closes.
                	        pg.resetID();
                	
                	        PropertyGroupDialog treePropertyGroupDialog = new PropertyGroupDialog(Activator.getDefault(), shell_, dialogName_, 
                					shell_.getText(), 
                					MessageResource.EDIT_OPERATION_NAMES_TITLE, null, 
                					Activator.getImageDescriptor("icons/wizban/addoper_wiz.gif"), 
                					pg); 
                            int rc = treePropertyGroupDialog.open();
                            treePropertyGroupDialog.close();
               	        	try {
                                pg.assignID(
                                        "com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup");
               	        	} catch (CoreException e) {
               	        		Activator.getDefault().getLog().log(e.getStatus());
               	        	}
                	        
                            // On Cancel, or when the dialog edited the original directly, there is
                            // nothing to copy back.
                            if (rc != Window.OK || pg == operationPropertyGroup_) {
                                return;
                            }

                            // Replace old property group values with new values
                            OperationsTableProperty tableProp = operationPropertyGroup_.getTableProperty();
                            OperationsTableProperty clonedTableProp = pg.getTableProperty();
                            // Rows are copied back by index, which relies on the clone keeping the
                            // original's row order and count. Only cells that are set in the clone
                            // are written.
                            int numRows = tableProp.rowCount();
                            for (int i = 0; i < numRows; i++) {
                                try {
									ITableCellProperty[] row = tableProp.getRowProperties(i);
                                    ITableCellProperty[] clonedRow = clonedTableProp.getRowProperties(i);
                                    if (clonedRow[0].isSet()) {
                                    	row[0].setValue(clonedRow[0].getValue());
                                    }
                                    if (clonedRow[1].isSet()) {
                                        row[1].setValue(clonedRow[1].getValue());
                                    }
                				} catch (CoreException e) {
                					// A failure on one row shows a warning, and the remaining rows
                					// are still copied.
                					MessageDialog.openWarning(shell_, MessageResource.EDIT_OPERATION_NAMES_TITLE, e.getMessage());
                				}
                            }
                		}
                	});
                } // end widgetSelected
            });
        }

        return widget_;
    }
    
    
    private static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ 
        "(C) Copyright Example Vendor 2006 - All Rights Reserved. " + //$NON-NLS-1$ 
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
        "restricted by GSA ADP Schedule Contract with Example Vendor." //$NON-NLS-1$ 
        .intern();
}
