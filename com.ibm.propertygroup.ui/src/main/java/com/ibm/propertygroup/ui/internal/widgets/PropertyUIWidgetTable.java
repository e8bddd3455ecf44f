package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.spi.common.CustomPropertyHelper;
import com.ibm.propertygroup.spi.common.FileProperty;
import com.ibm.propertygroup.spi.common.JavaTypeProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.internal.wizards.TablePropertyInputWizard;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeBaseEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIComplexChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Property UI widget that shows a table property in a table viewer,
 * with buttons to add, edit, remove and move rows.
 */
public class PropertyUIWidgetTable extends PropertyUIWidgetProperty {
	// images for all kinds of status
	protected Image CHECK_IMAGE = Activator.getImageDescriptor("icons/checked.gif").createImage(); //$NON-NLS-1$
	protected Image UNCHECK_IMAGE = Activator.getImageDescriptor("icons/unchecked.gif").createImage(); //$NON-NLS-1$
	protected Image ERROR_IMAGE = Activator.getImageDescriptor("icons/error.gif").createImage(); //$NON-NLS-1$
	protected Image WARNING_IMAGE = Activator.getImageDescriptor("icons/warning.gif").createImage(); //$NON-NLS-1$
	
	protected Image UP_IMAGE = Activator.getImageDescriptor("icons/up_obj.gif").createImage(); //$NON-NLS-1$
	protected Image DOWN_IMAGE = Activator.getImageDescriptor("icons/down_obj.gif").createImage(); //$NON-NLS-1$
	
	protected PropertyUITableViewer tableViewer_;
	protected Button addButton_;
	protected Button removeButton_;
	protected Button editButton_;
	// the widgets for moving a row up and down
	protected Button upButton_;
	protected Button downButton_;

	// the label of the table
	protected Control label_;

	// keep a reference of the widget which is used to fill the empty grid.
	protected Button filler1_;
	// specify in properties view, it will take how many space
	protected int ColumnNo_ = 1;
  // indicate if this widget will be wrapped by a composite
	protected boolean wrappedByComposite_ = false;
	
	// used to record the non-solved status which may cause the active page could not be flipped
	// if the error resolved, it will be removed from this list.
	protected Map<IPropertyDescriptor,ErrorInfo> unSolvedValues_;
	// it used to record the information for just editing property
	protected EditingPropertyInfo editingPropertyInfo_ =
		new EditingPropertyInfo();
	
	protected boolean isRowMovable_ = false;


	/**
	 * Constructor
	 * @param property The property to be used by the created UI
	 * @param uiFactory Factory object that is responsible for creating UI widgets
	 */
	public PropertyUIWidgetTable(IPropertyDescriptor property,
			IPropertyUIWidgetFactory uiFactory) {
		super(property, uiFactory);
	}
	
	public PropertyUIWidgetTable(IPropertyDescriptor property,
	            IPropertyUIWidgetFactory uiFactory,
	            int columnNo) {
	    this(property, uiFactory, columnNo, null);
	}
	
	public PropertyUIWidgetTable(IPropertyDescriptor property,
			IPropertyUIWidgetFactory uiFactory,
			int columnNo,
			PropertyUIWidgetInfo info) {
		super(property, uiFactory, info);
		ColumnNo_ = columnNo;
	}
	
	/**
	 * Creates the controls for the UI associated to this property: the label, the table
	 * and the buttons.
	 * @param parent The parent SWT composite that will contain the new controls
	 */
	public void createControl(Composite parent) {
		// The label spans ColumnNo_ columns, so it sits on its own row above the table.
		label_ = createTableLabel(parent);		
		// the other controls need to be wrapped by a composite
		GridData viewerGD;
		Composite container;
		// Wrapped: a two-column composite holds the table and the button column. Not wrapped: the
		// table takes two cells of the parent grid and the buttons fill the next column.
		if(wrappedByComposite_){
			container = factory_.createComposite(parent,SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 1;
			layout.marginHeight = 1;
			container.setLayout(layout);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			
			gridData.verticalAlignment = GridData.FILL;
			if(ColumnNo_ <= 2){
				// if it is more than two columns 
				// we have to set it to false in the changeColumnNumber() method
				gridData.grabExcessHorizontalSpace = true;
			}
			
			gridData.grabExcessVerticalSpace = true;
			if(ColumnNo_ > 1){
				gridData.horizontalSpan = ColumnNo_;
			}
			if (widgetIndent_ > 0)
	            gridData.horizontalIndent = widgetIndent_;
			container.setLayoutData(gridData);
			container.setData("com.ibm.propertygroup.ui.inner_composite", "PropertyUIWidgetTable");

			viewerGD = new GridData(GridData.FILL_BOTH);
			// The table spans four rows so that add, edit, remove and the move area (or filler1_)
			// stack beside it.
			viewerGD.verticalSpan = 4;
			viewerGD.widthHint = 200;
		}else{
			container = parent;
			
			viewerGD = new GridData(GridData.FILL_HORIZONTAL);
			viewerGD.verticalSpan = 4;
			viewerGD.horizontalSpan = 2;
			viewerGD.widthHint = 200;
			viewerGD.verticalAlignment = GridData.FILL;
			viewerGD.grabExcessVerticalSpace = true;		
			if (widgetIndent_ > 0)
	            viewerGD.horizontalIndent = widgetIndent_;
		}
		// the table
		tableViewer_ = createTableViewer(container);
		tableViewer_.getTable().setLayoutData(viewerGD);
		////////////////////////////////////////////////
		// load the data to the table
		////////////////////////////////////////////////
		createTableInput(tableViewer_);
		
		// the button group at the right
		addButton_ = createButton(container, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE, null); //$NON-NLS-1$
		addButton_.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_NEW_ROW);
		addButton_.addListener(SWT.Selection, this);		
		// fill the white space
		if(!wrappedByComposite_ && (ColumnNo_ - 2 - 1 > 0)){
			// Columns left after the table (2) and the button column (1), e.g. ColumnNo_ 5 gives
			// 2. They are added right after the add button so they follow it on the first row.
			this.addFillers(container, ColumnNo_ - 2 - 1, 4);
		}
				
		editButton_ = createButton(container, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_EDIT_MORE, null);

		editButton_.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_EDIT_SELECTED_ROW);
		editButton_.addListener(SWT.Selection, this);
		// Edit and remove stay disabled until updateButtonsState sees a selection.
		editButton_.setEnabled(false);
		
		removeButton_ = createButton(container, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE, null); //$NON-NLS-1$
		removeButton_.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE_SELECTED_ROW);
		removeButton_.addListener(SWT.Selection, this);
		removeButton_.setEnabled(false);
		
		// add the control for moving.
		if(isRowMovable_){
			Composite composite = factory_.createComposite(container,SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			composite.setLayout(layout);
			GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			gd.verticalAlignment =
				GridData.END;
			composite.setLayoutData(gd);
			composite.setData("com.ibm.propertygroup.ui.inner_composite", "PropertyUIWidgetTable_MovingArea");

			upButton_ = createImageButton(composite, UP_IMAGE,
					PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_UP, //$NON-NLS-1$
					PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_UP); //$NON-NLS-1$
			upButton_.addListener(SWT.Selection, this);
			upButton_.setEnabled(false);
			
			downButton_ = createImageButton(composite, DOWN_IMAGE,
					PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DOWN, //$NON-NLS-1$
					PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DOWN); //$NON-NLS-1$
			downButton_.addListener(SWT.Selection, this);
			downButton_.setEnabled(false);
		}else{
			// Invisible placeholder that takes the fourth row of the button column when there are
			// no move buttons.
			filler1_ = factory_.createButton(container,"",SWT.PUSH); //$NON-NLS-1$
		    filler1_.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
		    filler1_.setVisible(false);
		}
		// initialize the state
		if (isReadOnly() || !isEnabled())
			setEnabled(false);
	}
	
	/**
	 * Disposes the resources allocated by this widget, including the images.
	 */ 
	public void dispose() {
		// This instance created these six images in its field initializers and owns them, so they
		// are released here and nowhere else.
		super.dispose();
		CHECK_IMAGE.dispose();
		UNCHECK_IMAGE.dispose();
		ERROR_IMAGE.dispose();
		WARNING_IMAGE.dispose();
		
		UP_IMAGE.dispose();
		DOWN_IMAGE.dispose();
	}
	
	public void initDefaultValue(){
		
		
	}
	/**
	 * Must not be called on table property.
	 */ 
	public String getWidgetValue() {
		return null;
	}
	/**
	 * Must not be called on a table property.
	 */ 
	public void setWidgetValue(String value) {
		
	}
	/**
	 * Updates the UI for this property.
	 */ 
	public void update() {
		update(0);
	}
		
	/**
	 * Updates the UI for this property.
	 * @param propertyChangeType specify how the property has changed
	 */ 
	public void update(int propertyChangeType) {
		switch(propertyChangeType){
			case 1:
      		case 2:
      			if(isReadOnly() || !isEnabled())
      				setEnabled(false);
      			else
      				setEnabled(true);
      			break;
      		// Every type other than 1 and 2, including the 0 sent by update(), refreshes the
      		// viewer.
      		default:			
      			tableViewer_.refresh();
		}
	}
		
	public void setEnabled(boolean enable){
		super.setEnabled(enable);
		// if not enabled, the buttons should stay frozen.
		if( enable == true ) {
			// Enabling recomputes the button state from the selection. Disabling leaves the
			// buttons as super.setEnabled set them.
			updateButtonsState();
		}
	}
	
	/**
	 * Set the column number for the control
	 * @param newValue int
	 */
	public void setColumnNo(int newValue){
	    ColumnNo_ = newValue;
	}
	
	public void changeColumnNumber(int newNumber){
	    if(newNumber != ColumnNo_){
	      ColumnNo_ = newNumber;
	      
	      if(wrappedByComposite_){
    			GridData gd =
    				(GridData) tableViewer_.getTable().getParent().getLayoutData();
	      		gd.horizontalSpan = ColumnNo_;
	      		// Past two columns the container stops grabbing extra space, the counterpart of
	      		// the check in createControl.
	      		if(ColumnNo_ > 2)
	      			gd.grabExcessHorizontalSpace = false;
	      }else{
	      	// Not wrapped: the label span follows the new width, and the filler of ColumnNo_ - 3
	      	// columns is resized, created or disposed as in createControl.
	      	GridData gd = (GridData)label_.getLayoutData();
	      	gd.horizontalSpan = ColumnNo_;
	      	
	      	if(ColumnNo_ - 2 - 1 > 0){ 
	      		if(filler_ != null){
					gd = (GridData) filler_.getLayoutData();
					gd.horizontalSpan = ColumnNo_ - 2 - 1;
	      		} else {
	      			if(isRowMovable_){
	      				this.addFillers(tableViewer_.getTable().getParent(),
							ColumnNo_ - 2 - 1, 3);
	      			}else{
	      		      	this.addFillers(tableViewer_.getTable().getParent(),
	      					ColumnNo_ - 2 - 1, 2);
	      			}
	      			// to make the filler below the table.
	      			filler_.moveBelow(addButton_);
	      		}
	      	}else{
	      		// needn't the filler.
	      		if(filler_ != null){
		      		filler_.dispose();
		      		filler_ = null;
	      		}
	      	}		      	
	      }
	    }
	}
	
	public void wrappedByComposite(boolean wrapped){
		wrappedByComposite_ = wrapped;
	}
	
	public void isRowMovable(boolean moveable){
		isRowMovable_ = moveable;
	}
	
	public Table getTable(){
		return tableViewer_.getTable();
	}
	
	/**
	 * Returns array of controls used to display the labels, and get UI input.
	 * @return controls to be affected by property events such as readonly or enable changes
	 */
	public Control[] getUIControls() {
		if(isRowMovable_){
			if(filler_ == null){
				return new Control[] { label_, 
					tableViewer_.getTable(),
					addButton_,
					editButton_,
					removeButton_,
					upButton_,
					downButton_ };
			}else{
				return new Control[] { label_, 
					tableViewer_.getTable(),
					addButton_,
					editButton_,
					removeButton_,
					upButton_,
					downButton_,
					filler_
				};
			}
		}else{
			if(filler_ == null){
				return new Control[] { label_, 
					tableViewer_.getTable(),
					addButton_,
					editButton_,
					removeButton_,
					filler1_
				};
			}else{
				return new Control[] { label_, 
					tableViewer_.getTable(),
					addButton_,
					editButton_,
					removeButton_,
					filler1_,
					filler_
				};
			}
		}	
	}

	/**
	 * Returns the control to receive the focus when the user presses a tab key.
	 */ 	
	public Control getDefaultFocusControl() {
		return tableViewer_.getTable();
	}
	
	public void updateButtonsState() {
		Table table = tableViewer_.getTable();
		int count = table.getSelectionCount();
		// Remove works on any selection; edit needs exactly one row.
		removeButton_.setEnabled(count > 0);
		
		// This edit button will open a wizard to edit.
		editButton_.setEnabled(count == 1);
		
		if(isRowMovable_){
			int index = table.getSelectionIndex();
			// A move needs a single selected row that is not already first (up) or last (down).
			upButton_.setEnabled(count == 1 && index > 0);
			downButton_.setEnabled(count == 1 && index != table.getItemCount() - 1);
		}
	}

	public void handleEvent(final Event event) {

		// When the property is added to a group, it will make this event recursive because property
		// group listens to property. Therefore we're removing the listener before handling the
		// event and adding it back after.
		property_.removePropertyChangeListener(this);
		
		// Runs the handler synchronously with a busy cursor. The property listener is added back
		// only after it returns.
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				if(event.widget == addButton_){
					handleAddButton();
				}else if(event.widget == removeButton_){
					handleRemoveButton();
				}else if (event.widget == editButton_){
					handleEditButton();
				}else if(event.widget.equals(upButton_)){
					handleUpButton();
				}else if(event.widget.equals(downButton_)){
					handleDownButton();
				}
			}});
		property_.addPropertyChangeListener(this);
	}
			
	protected void handleAddButton() {
		final TableItem[] items = tableViewer_.getTable().getSelection();
		ISingleValuedProperty[] properties = null;
		
		// the default add position
		int index = ((ITableProperty)property_).rowCount();
		// Index of the current last row, or 0 for an empty table.
		if(index != 0)
			index -= 1;
		
		try{
			if(items == null || items.length < 1){
				// initialize a new item
				properties = ((ITableProperty)property_).createNewRow();
			}else{
			    // insert the new item after the selection
				index = tableViewer_.getTable().getSelectionIndex();
				properties = ((ITableProperty)property_).createNewRow(index);
			}
			
			if(properties != null && properties.length > 0){
				// need to call reset again to set the copy to be null
				if(editingPropertyInfo_ != null)
					editingPropertyInfo_.reset(); // No need to remove listener, because the wizard will handle it
				// need to refresh, we need to recored this row index
                // if there's only one row, need to re-adjust the index
				index = ((ITableProperty)property_).rowCount() == 1 ? index : index + 1;
				// Type 1 opens the wizard for a new row; handleEditButton uses 0.
				if(showInputWizard(properties, 1) == Window.OK){
					// refresh the table
					tableViewer_.refresh();
					tableViewer_.getTable().setFocus();
					// select this row
					Object data = tableViewer_.getTable().getItem(index).getData();
					tableViewer_.setSelection(new StructuredSelection(data), true);
				}else{
					// the user cancelled, so remove the new row
					((ITableProperty)property_).deleteRow(index);
				}
			}
		} catch (CoreException ce) {
			String errMsg = ce.getMessage();
			if (errMsg == null)
				errMsg = ce.toString();
			MessageDialog.openWarning(getShell(),
					getDisplayString(getWidgetLabel(false)),
					errMsg); 
			// On failure a UI_ADD event still goes out with the index in use.
			eventSender_.firePropertyUIChange(
                    null, new Integer(index),
	                    PropertyUIChangeBaseEvent.UI_ADD);
		}
	}
		
	protected void handleRemoveButton() {
		Table table = tableViewer_.getTable();
		TableItem[] items = table.getSelection();
		
		// Start and end events bracket the per-row events only when something is selected.
		if(items.length > 0)
			eventSender_.firePropertyUIComplexChanged(
		            PropertyUIChangeBaseEvent.UI_REMOVE,
		            PropertyUIComplexChangedEvent.COMPLEX_CHANGE_START);
		
		for (int i = 0; i < items.length; i++) {
			// Looked up again for each item because every removal shifts the later rows up.
			int index = table.indexOf(items[i]);
			try{
				if(index != -1){
					table.remove(index);
					// The row's properties are read before deleteRow so the event can carry them.
					ITableCellProperty[] properties = 
						((ITableProperty)property_).getRowProperties(index);
					((ITableProperty)property_).deleteRow(index);
					
					// clear the status, if there were more than 1 errors happening.
					status_ = IStatus.OK;
					errorMessage_ = null;
					eventSender_.firePropertyUIChange(
							new Integer(index),
							properties,
							PropertyUIChangeBaseEvent.UI_REMOVE);
				}
			}catch (CoreException ce) {
				String errMsg = ce.getMessage();
				if (errMsg == null)
					errMsg = ce.toString();
				MessageDialog.openWarning(getShell(),
						getDisplayString(getWidgetLabel(false)),
						errMsg); 
				if(index != -1){
					eventSender_.firePropertyUIChange(
						new Integer(index),
						null,
						PropertyUIChangeBaseEvent.UI_REMOVE);
				}
				// The first failure stops the loop. Rows already removed stay removed, and the end
				// event is still fired.
				break;
			}
		}
		
		if(items.length > 0)
			eventSender_.firePropertyUIComplexChanged(
	            PropertyUIChangeBaseEvent.UI_REMOVE,
	            PropertyUIComplexChangedEvent.COMPLEX_CHANGE_END);
		
		tableViewer_.setSelection(null);
		tableViewer_.refresh();
		tableViewer_.getTable().setFocus();
	}
	
	protected void handleEditButton(){
		// get the objects which will be edited, and popup a wizard to edit
		Object selection = tableViewer_.getTable().getSelection()[0].getData();
		// need to call reset again to set the copy to be null
		if(editingPropertyInfo_ != null)
			editingPropertyInfo_.reset(); // No need to remove listener, because the wizard will handle it.
		// Edit is enabled only for exactly one selected row, so getSelection()[0] exists when the
		// button is used. The row data is the cell array from the content provider.
		if(showInputWizard((ISingleValuedProperty[]) selection, 0)
				!= Window.CANCEL){
			tableViewer_.refresh(selection);
			tableViewer_.getTable().setFocus();
		}
	}
	
	protected void handleUpButton() {
		// Up is enabled only when index > 0, so index - 1 is a valid row.
		int index = tableViewer_.getTable().getSelectionIndex();
		try {
			((ITableProperty)property_).moveRow(index - 1, index);
			tableViewer_.refresh();
			tableViewer_.getTable().setFocus();
			updateButtonsState();
			// The event carries the old and the new row index.
			eventSender_.firePropertyUIChange(
					new Integer(index),
					new Integer(index - 1),
					PropertyUIChangeBaseEvent.UI_MOVE_UP);
		} catch (CoreException ce) {
			String errMsg = ce.getMessage();
			if (errMsg == null)
				errMsg = ce.toString();
			MessageDialog.openWarning(getShell(),
					getDisplayString(getWidgetLabel(false)),
					errMsg); 
			// nothing moved
			eventSender_.firePropertyUIChange(
					new Integer(index),
					null,
					PropertyUIChangeBaseEvent.UI_MOVE_UP);
		}
	}
	
	protected void handleDownButton() {
		// Down is enabled only when the row is not the last one, so index + 1 is a valid row.
		int index = tableViewer_.getTable().getSelectionIndex();
		try {
			((ITableProperty)property_).moveRow(index + 1, index);
			tableViewer_.refresh();
			tableViewer_.getTable().setFocus();
			updateButtonsState();
			eventSender_.firePropertyUIChange(
					new Integer(index),
					new Integer(index + 1),
					PropertyUIChangeBaseEvent.UI_MOVE_DOWN);
		} catch (CoreException ce) {
			String errMsg = ce.getMessage();
			if (errMsg == null)
				errMsg = ce.toString();
			MessageDialog.openWarning(getShell(),
					getDisplayString(getWidgetLabel(false)),
					errMsg); 
			// nothing moved
			eventSender_.firePropertyUIChange(
					new Integer(index),
					null,
					PropertyUIChangeBaseEvent.UI_MOVE_DOWN);
		}
	}
	
	protected String addWidgetLabelPrefix(String error){
		StringBuffer err =  new StringBuffer(
				getDisplayString(getWidgetLabel(false)));
		err.append(" ").append(error);
		return err.toString();
	}

	/**
	 * Order of checks: a disabled widget reports OK whatever is stored. Then a stored ERROR wins,
	 * then the table's own validation, then leftover warnings, then the required cells.
	 */
	public int getStatus(){
		// when it is disabled, the status and error message must be initialized.
		if(!isEnabled())
			return IStatus.OK;
		
		if(status_ == IStatus.ERROR)
			return status_;
 
		if(!((ITableProperty)property_).isValid() && 
				((ITableProperty)property_).getValidationMessage() != null){
			// errorMessage_ is not set here, so the row information added in an editor is kept.
			return IStatus.ERROR;
		}
		// check if there's non-solved value left
		if(this.unSolvedValues_ != null &&
				!unSolvedValues_.isEmpty() &&
				status_ == IStatus.OK){
			// Only raises OK to WARNING. getFirstErrorMessage also drops entries whose value has
			// since changed.
			errorMessage_ = this.getFirstErrorMessage();
			if(errorMessage_ != null)
				status_ = IStatus.WARNING;
		}

		// check that every required cell has a value
		try{
			ITableProperty tableProperty = (ITableProperty)property_;
			int rowCount = tableProperty.rowCount();
			ITableProperty.ColumnDescriptor[] columns =
				((ITableProperty)property_).getColumns();
			
			PropertyUIHelper helper = PropertyUIHelper.instance();
			for(int i = 0; i < rowCount; i++){
				ITableCellProperty[] rowProperties =
					tableProperty.getRowProperties(i);
				for(int j = 0; j < rowProperties.length; j++){
					if(rowProperties[j].getPropertyType().isRequired()){
						// A cell open in the editor is checked through its copy, which holds the
						// value not yet applied.
						IPropertyDescriptor ipd = rowProperties[j];
						// if this property is editing, need to get its copy
						if(rowProperties[j].equals(editingPropertyInfo_.property_)
								&& editingPropertyInfo_.copy_ != null)
							ipd = editingPropertyInfo_.copy_;
						
						if(!helper.validateRequiredProperty(ipd)){
							// otherwise, display an error message.
							errorMessage_ = getErrorMessageWithLocation(
									columns[j], i + 1,
                                    PropertyUIMessages.ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY);
							// Rows are reported 1-based, and columns[j] is taken as the column of
							// the j-th cell in every row.
							status_ = IStatus.ERROR;
							return status_;
						}
					}
				}
			}
		}catch (CoreException ce) {
			errorMessage_ = ce.getMessage();
			if (errorMessage_ == null)
				errorMessage_ = ce.toString();
			status_ = IStatus.ERROR;
		}
	
		return status_;
	}
	
	public String getErrorMessage(){
		// Defers to the inherited message when the table's own validation fails with a message and
		// no stored status is an error.
		if(status_ != IStatus.ERROR && !((ITableProperty)property_).isValid()){
			String errMsg = ((ITableProperty)property_).getValidationMessage();
			if(errMsg != null && errMsg.length() > 0)
				return super.getErrorMessage();
		}
		return errorMessage_;
	}
	
	protected String getErrorMessageWithLocation(ISingleValuedProperty property,
            String message){
		Table table = tableViewer_.getTable();
		TableItem[] items = table.getSelection();
		// The row comes from the current selection. Without a selection, or without a matching
		// cell, the message is returned with no location.
		int row = table.getSelectionIndex(), column = -1;
		if(items.length > 0 &&
				items[0].getData() instanceof ISingleValuedProperty[]){
			ISingleValuedProperty[] properties =
				(ISingleValuedProperty[]) items[0].getData();
			// find the column index
			for(int i = 0; i < properties.length; i++){
				if(property.equals(properties[i])){
					column = i;
					break;
				}
			}
		}
		if(row != -1 && column != -1){
			try{
				ITableProperty.ColumnDescriptor cd =
					((ITableProperty)property_).getColumns()[column];
				return getErrorMessageWithLocation(cd, row + 1, message);
			}catch(CoreException e){
				// ignore
			}
		}
		return message;
	}
	
	protected String getErrorMessageWithLocation(ITableProperty.ColumnDescriptor column,
		            int row, String message){
		// e.g. column "Port", row 2: "Port[2]", then what getWidgetLabel appends, then a space and
		// the message.
		StringBuffer errmsg = new StringBuffer(column.getDisplayName());
		errmsg.append("[").append(row).append("]");
		getWidgetLabel(errmsg, false);
		errmsg.append(" ").append(message);
		return errmsg.toString();
	}
	
	/**
	 * get the context of this property table, return null if the
	 * top-most parent is not a property group.
	 * @return
	 */
	protected Object[] getPGContext(){
		Object[] context = null;
		IPropertyDescriptor parent = getTopMostParent(getProperty());
		if(PropertyHelper.isPropertyGroup(parent))
			context = ((IPropertyGroup)parent).getPropertyGroupContext();
		
		return context;
	}
	
	/**
	 * set the context of this property table, it has no effect if the top-most
	 * parent is not a property group.
	 */
	protected void setPGContext(Object[] context){
		IPropertyDescriptor parent = getTopMostParent(getProperty());
		if(PropertyHelper.isPropertyGroup(parent))
			((IPropertyGroup)parent).setPropertyGroupContext(context);
	}
	
	/**
	 * return the top-most root parent, if the input param has no
	 * parent, return itself.
	 * @param property
	 * @return
	 */
	protected IPropertyDescriptor getTopMostParent(IPropertyDescriptor property){
		// Recurses up getParent() until it reaches a descriptor with no parent.
		if(property.getParent() == null)
			return property;
		IPropertyDescriptor parent = getTopMostParent(property.getParent());
		return parent;
	}
	
	/**
	 * show the wizard and change the status based on the input property.
	 * @param properties
	 * @param type
	 */
	protected int showInputWizard(ISingleValuedProperty[] properties,
			int type){
		try{
			Object[] pgContext = getPGContext();
			TablePropertyInputWizard wizard = new TablePropertyInputWizard(
				properties,
				((ITableProperty)property_).getColumns(),
				type, pgContext);
			wizard.setShowingType(type);
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
			WizardDialog dialog = new WizardDialog(getShell(), wizard);

			dialog.create();
			int returnCode = dialog.open();

			// Status resets to OK, then rises to the most severe status among the changed
			// properties, keeping that one's message. The wizard's context is saved back only when
			// the group had none.
			if(returnCode == Window.OK){
				status_ = IStatus.OK;
				errorMessage_ = null;
				
				TablePropertyInputWizard.PropertyChangedInfo[] info =
					wizard.getPropertyChangedInfo();
				if(info.length > 0)
					eventSender_.firePropertyUIComplexChanged(type,
							PropertyUIComplexChangedEvent.COMPLEX_CHANGE_START);
				for(int i = 0; i < info.length; i++){
					updateUnSolvedValueList(
							(ISingleValuedProperty) info[i].ipd_,
						info[i].status_, info[i].message_, info[i].value_);

					// refresh the current status
					if(info[i].status_ > status_){
						status_ = info[i].status_;
						errorMessage_ = info[i].message_;
					}
					eventSender_.firePropertyUIChange(
							info[i].oldValue_, info[i].ipd_);
				}
				if(info.length > 0)
					eventSender_.firePropertyUIComplexChanged(
						type,
						PropertyUIComplexChangedEvent.COMPLEX_CHANGE_END);
				
				// save the changed context value into the property group.
				if(pgContext == null)
					setPGContext(wizard.getPgContext());
			}
			return returnCode;
		}catch(Exception e){
			String msg = e.getMessage();
			if(msg == null || msg.length() < 1)
				msg = e.toString();
			MessageDialog.openError(getShell(),
					PropertyUIMessages.ERROR_WIZARDS_NEW_WIZARD,
					msg);
			// Any failure counts as cancel, so handleAddButton deletes the new row and
			// handleEditButton skips the refresh.
			return IDialogConstants.CANCEL_ID;
		}
	}
	
	protected void setPropertyValue(ISingleValuedProperty property, Object newValue){
		// A disabled widget ignores edits.
		if(!isEnabled())
			return;
		
		if(newValue instanceof String){
			setPropertyValueAsString(property, (String)newValue);
		}else{
			// This widget's listener is detached while the cell changes, so it is not notified of
			// its own change.
			property_.removePropertyChangeListener(this);

			try{
				property.setValue(newValue);
				updateUnSolvedValueList(property, IStatus.OK, null, newValue);
			}catch(CoreException ie){
				IStatus status = ie.getStatus();
				updateUnSolvedValueList(property, status.getSeverity(),
						status.getMessage(), newValue);
			}
			catch(Exception e){
				String errMsg = e.getMessage();
				if (errMsg == null || errMsg.length() < 1)
					errMsg = e.toString();
				updateUnSolvedValueList(property, IStatus.ERROR, errMsg, newValue);
			}
			property_.addPropertyChangeListener(this);
		}
	}
	
	/**
	 * Sets the string value of the property and updates the status list.
	 * @param property
	 * @param newValue
	 */
	protected void setPropertyValueAsString(ISingleValuedProperty property,
			String newValue) {
		if(!isEnabled())
			return;
		
		property_.removePropertyChangeListener(this);
		
		try{
			// If is null or empty and the original value is not, reset it
			if((newValue == null || newValue.length() < 1)){			
				// An empty string clears the value; the set is skipped when the value is already
				// null.
				if(property.getValue() != null)
					property.setValue(null);
			}else{
				property.setValueAsString(newValue);
			}
			// A successful set still goes through the required check in updateUnSolvedValueList.
			updateUnSolvedValueList(property, IStatus.OK, null, newValue);
		}catch(CoreException ie){
			// the valudation error
			IStatus status = ie.getStatus();
			updateUnSolvedValueList(property, status.getSeverity(),
					status.getMessage(), newValue);
		}
		catch(Exception e){
			String errMsg = e.getMessage();
			if (errMsg == null || errMsg.length() < 1)
				errMsg = e.toString();
			updateUnSolvedValueList(property, IStatus.ERROR, errMsg, newValue);
		}
		property_.addPropertyChangeListener(this);
	}	
	
	/**
	 * search in the list, use the first message which its value is still the same.
	 * otherwise, remove it from the list.
	 * reason: the user may change the property which has the wrong value or not, after it occurs error.
	 */
	protected String getFirstErrorMessage(){
		if(unSolvedValues_ == null || unSolvedValues_.isEmpty())
			return null;
		
		String retMessage = null;
		// removing buffer
		ArrayList<IPropertyDescriptor>
			removing = new ArrayList<IPropertyDescriptor>(3);
		// find if there is unmatch value, the first one to be the error message
		IPropertyDescriptor ipd;
		ErrorInfo info;
		// HashMap order is unspecified, so "first" means the first match found while iterating.
		Iterator<IPropertyDescriptor> iter = unSolvedValues_.keySet().iterator();
		while(iter.hasNext()){
			ipd = iter.next();
			info = unSolvedValues_.get(ipd);
			if(info == null){
				removing.add(ipd);
				continue;
			}
			Object pValue = PropertyUtil.getValue(ipd);
			// if the value is still the same
			if((pValue != null && pValue.equals(info.value_)) ||
					(info.value_ != null && info.value_.equals(pValue)) ||
					(pValue == null && info.value_ == null)){
				// use this error message as the first one.
				retMessage = info.message_;
				// Later entries are not checked on this call and stay even if they are stale.
				break;
			}else{
				// the value has changed, so the entry is no longer valid
				removing.add(ipd);
			}
		}
		// remove those unused element
		for(int i = 0; i < removing.size(); i++){
			// Removal happens after the loop so the key iterator stays valid.
			unSolvedValues_.remove(removing.get(i));
		}
		return retMessage;
	}
	
	/**
	 * update the status list and the current status for the given property.
	 * @param isvp
	 * @param status
	 * @param message
	 * @param value
	 * @return the entry kept in the list, or null if none is kept
	 */
	protected ErrorInfo updateUnSolvedValueList(ISingleValuedProperty isvp, int status,
			String message, Object value){
		// check the editingPropertyInfo_ hold same property like isvp
		ISingleValuedProperty property = isvp;
		// Entries are keyed by the row's property, never by the editing copy.
		if(property.equals(editingPropertyInfo_.copy_))
			property = editingPropertyInfo_.property_;
		// check if property is required
		if(status == IStatus.OK && PropertyUtil.isRequired(isvp) && 
				!PropertyUIHelper.instance().validateRequiredProperty(isvp)){
			// A successful set that leaves a required cell empty becomes an ERROR.
			message = PropertyUIMessages.ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY;
			status = IStatus.ERROR;
			if(unSolvedValues_ != null)
				unSolvedValues_.remove(property);
		}
		
		// The raw status is kept for deactivate(), which compares it with ERROR.
		editingPropertyInfo_.status_ = status;
		// update the status
		if(status != IStatus.OK && message != null && message.length() > 0){
			// add the position information to the message
			message = getErrorMessageWithLocation(property, message);
		}
		ErrorInfo info = null;
		// Only statuses between OK and ERROR, such as warnings, are stored. An ERROR sets status_
		// but never enters the list.
		if(status == IStatus.OK){
			// remove it from list
			if(unSolvedValues_ != null)
				unSolvedValues_.remove(property);
		}else if(status != IStatus.ERROR){
			// update the list
			if(unSolvedValues_ != null){
				info = unSolvedValues_.get(property);
				if(info == null){
					info = new ErrorInfo(status, message, value);
					unSolvedValues_.put(property, info);
				}else{
					info.status_ = status;
					info.message_ = message;
					info.value_ = value;
				}				
			}else{
				unSolvedValues_ = new HashMap<IPropertyDescriptor,ErrorInfo>();
				info = new ErrorInfo(status, message, value);
				unSolvedValues_.put(property, info);
			}
		}
		
		// A stored entry decides the widget status; otherwise the raw status and its located
		// message do.
		if(info != null){
			status_ = info.status_;
			errorMessage_ = info.message_;
		}else{
			status_ = status;
			errorMessage_ = message;
		}
		
		return info;
	}
	
	/**
	 * swap the information between oldInfo_ and the current property in the status list.
	 */
	protected void rollbackStatus(){
		// Restores the entry saved in doSetValue, or removes the entry if none was saved.
		if(unSolvedValues_ != null){
			if(editingPropertyInfo_.oldInfo_ == null)
				unSolvedValues_.remove(editingPropertyInfo_.property_);
			else
				unSolvedValues_.put(editingPropertyInfo_.property_,
						editingPropertyInfo_.oldInfo_);
		}
		// initialize the copy.
		try{
			// A fresh copy of the row property lets the next edit start from its current value.
			// Focus mode works without a copy.
			if(listenerType_ != PropertyUIFactory.MODIFICATIONTYPE_FOCUS)
				editingPropertyInfo_.copy_ =
					(ISingleValuedProperty) editingPropertyInfo_.property_.clone();
		}catch(Exception e){
			editingPropertyInfo_.reset();
		}
	}
	
	protected Control createTableLabel(Composite container){
		Control label = createWidgetLabel(container);
		GridData gd = new GridData();
        if (widgetIndent_ > 0)
            gd.horizontalIndent = widgetIndent_;
		gd.horizontalSpan = ColumnNo_;
		label.setLayoutData(gd);
		return label;
	}
		
	protected PropertyUITableViewer createTableViewer(Composite container){
		String[] columnProperties = getColumnProperties();
		PropertyUITableViewer tableViewer; 
		// -1 means no explicit style. The default allows multi-row selection, which
		// handleRemoveButton handles row by row.
		if(widgetStyle_ == -1){ 
			tableViewer = new PropertyUITableViewer(
				container,
				factory_.getBorderStyle()|
				SWT.MULTI |
				SWT.FULL_SELECTION);	
		}else {
			tableViewer = new PropertyUITableViewer(
				container,
				factory_.getBorderStyle() | widgetStyle_);
		}
		Table table = tableViewer.getTable();			
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		addHoverManager(table, property_.getDescription());
		
		TableLayout layout = new TableLayout();
		// Column 0 is a fixed 20-pixel status icon column. Data columns start at 1, matching
		// getColumnProperties.
		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		layout.addColumnData(new ColumnPixelData(20, false));
		column.setResizable(false);
		for (int i = 1; i < columnProperties.length; i++){
			column = new TableColumn(table, SWT.LEFT, i);
			column.setText(columnProperties[i]);
			// The last column takes the remaining width, with at least 130 pixels; the others are
			// fixed at 130.
			if(i == columnProperties.length - 1)
				layout.addColumnData(new ColumnWeightData(100, 130, true));
			else
				layout.addColumnData(new ColumnPixelData(130, true));
		}		
		table.setLayout(layout);
		// Column properties are display names, and TableViewerCellModifier maps them back by name,
		// so two columns with the same display name resolve to the first.
		tableViewer.setColumnProperties(columnProperties);

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event){				
				updateButtonsState();
			}
		});

		return tableViewer;
	}
	
	protected void createTableInput(PropertyUITableViewer tableViewer){
		TableViewerProvider tableProvider = new TableViewerProvider();
		tableViewer.setContentProvider(tableProvider);
		tableViewer.setLabelProvider(tableProvider);
		tableViewer.setCellModifier(new TableViewerCellModifier());
		// Cell editors are indexed like the table columns; slot 0, the status column, stays null.
		tableViewer.setCellEditors(getCellEditors(tableViewer));
		tableViewer.setInput(property_);
	}
	

	
	protected Button createButton(Composite parent, String text, String tooltip){

		Button button = factory_.createButton(
                parent, text, SWT.PUSH | SWT.CENTER);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		button.setLayoutData(gd);
		if(tooltip != null && tooltip.length() > 0)
			button.setToolTipText(tooltip);
		return button;
	}
		
	protected Button createImageButton(Composite parent, Image image, String text, String tooltip){
		Button button = factory_.createButton(
                parent, SWT.PUSH | SWT.CENTER);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.END;
		button.setLayoutData(gd);
		button.setImage(image);
		if(tooltip != null && tooltip.length() > 0)
			button.setToolTipText(tooltip);
		return button;
	}
		
	protected String[] getColumnProperties(){
		try{
			ITableProperty.ColumnDescriptor[] columns =
				((ITableProperty)property_).getColumns();
			int colLen = columns.length;
			// One extra leading slot for the status column, e.g. columns A, B, C give {"", A, B,
			// C}.
			String[] names = new String[colLen + 1];
			names[0] = ""; //$NON-NLS-1$
			for(int i = 0; i < columns.length; i++){
				names[i + 1] = columns[i].getDisplayName();
			}		
			return names;
		} catch(CoreException ce) {
			// With no columns on failure, the table is built empty.
			return new String[]{};
		}			
	}
		
	protected CellEditor[] getCellEditors(TableViewer viewer){
		ITableProperty.ColumnDescriptor[] columns;
		try{
			columns = ((ITableProperty)property_).getColumns();
		}catch(CoreException ce) {
			return new CellEditor[]{};
		}	
		CellEditor[] cellEditors = new CellEditor[columns.length + 1];
		Table table;
      
		PropertyUIExtensionRegistry registry =
			PropertyUIExtensionRegistry.instance();
      
		for (int i = 0; i < columns.length; i++){
			IPropertyType type = columns[i].getType();
			
			// Read-only or disabled columns get no editor, so their cells cannot be edited.
			if(type.isReadOnly() || !columns[i].isEnabled()){
				// this is read only
				cellEditors[i+1] = null;
			}else{
				// create a cell editor
				CellEditor cellEditor = null;
				table = viewer.getTable();
				PropertyInputExtensionPointInfo extInfo = null;
				String id = columns[i].getID();
				if(id != null)
					extInfo = registry.getPropertyInputExtension(id);
				
				// Order of choice: a registered input extension, a Boolean check box, a combo for
				// valid values, known types by class name, and finally a plain text editor.
				if(extInfo != null){
					cellEditor = new PropertyTextCellEditor(table, columns[i],
							true, PropertyUIWidgetText.BUTTON_CUSTOMIZED, type);
				}else{
					String[] validValues =
						type.getValidValuesAsStrings();
					
					if(type.getType().equals(Boolean.class)){
						cellEditor = new PropertyCheckBoxCellEditor(table);
					}else if(validValues != null && validValues.length > 0){
						cellEditor =
							new PropertyComboBoxCellEditor(table, validValues, type);
					}else{
						String className = type.getType().getName();
						if (className.equalsIgnoreCase("org.eclipse.jdt.core.IJavaProject")) { //$NON-NLS-1$								
							cellEditor = new PropertyTextCellEditor(table, columns[i],
									true, PropertyUIWidgetText.BUTTON_BROWSE_PROJECT, type);
						} else if (className.equalsIgnoreCase("org.eclipse.jdt.core.IPackageFragment")) { //$NON-NLS-1$								
							cellEditor = new PropertyTextCellEditor(table, columns[i],
									true, PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE, type);
						} else if (className.equalsIgnoreCase("javax.xml.namespace.QName")) { //$NON-NLS-1$								
							cellEditor = new PropertyTextCellEditor(table, columns[i],
									true, 
									PropertyTextCellEditor.BUTTON_BROWSE_SCHEMA_TYPE, 
									type);
						} else if (className.equalsIgnoreCase("org.eclipse.emf.common.util.URI")) { //$NON-NLS-1$
							// Row 0 decides for the whole column, and the editor is chosen once. A
							// table that is empty at creation gets a text editor without a button.
							boolean withButton = false;
							int buttonType = -1;
							
							// Checking if this is a URI for a file or folder reference
							if(((ITableProperty)property_).rowCount() > 0) {
								try {
									ITableCellProperty cellProperty = ((ITableProperty)property_).getCellProperty(0, i);
									if (PropertyHelper.isCustomProperty(cellProperty)) {
										if (CustomPropertyHelper.isSingleFileProperty((ICustomProperty)cellProperty)) {
											withButton = true;
											buttonType = PropertyUIWidgetText.BUTTON_BROWSE_FILE;
										} else if (CustomPropertyHelper.isSingleFolderProperty((ICustomProperty)cellProperty)) {
											withButton = true;
											buttonType = PropertyUIWidgetText.BUTTON_BROWSE_FOLDER;
										}
									}
								} catch (CoreException ce) {
									// ignore
								}
							}
							cellEditor = new PropertyTextCellEditor(table, columns[i],
									withButton, buttonType, type);
						} else if(((ITableProperty)property_).rowCount() > 0) {
							try {
								ITableCellProperty cellProperty = ((ITableProperty)property_).getCellProperty(0, i);
								if (PropertyHelper.isCustomProperty(cellProperty)) {
									if (CustomPropertyHelper.isJavaTypeProperty((ICustomProperty)cellProperty)) {											
										cellEditor = new PropertyTextCellEditor(table, columns[i],
												true, 
												PropertyTextCellEditor.BUTTON_BROWSE_JAVA_TYPE, 
												type);
									} else {
										cellEditor = new PropertyTextCellEditor(table, columns[i],
												false, -1, type);
									}
								} else {
									cellEditor = new PropertyTextCellEditor(table, columns[i],
											false, -1, type);
								}
							} catch (CoreException ce) {
								cellEditor = new PropertyTextCellEditor(table, columns[i],
										false, -1, type);
							}
						} else {
							cellEditor = new PropertyTextCellEditor(table, columns[i],
									false, -1, type);
						}
					}					
				}
				cellEditors[i+1] = cellEditor;
			}           
		}			
		return cellEditors;
	}
		
	protected String getDisplayValue(ISingleValuedProperty property,
			boolean isForDisplay){
		String value = PropertyUtil.getValueAsString(property);
		if (value == null) {
			Object defaultValue = PropertyUtil.getDefaultValue(property);
			String[] validValues = PropertyUtil.getValidValuesAsStrings(property);

			// With valid values {"A","B"} and not editable: no default gives "A", default "B"
			// gives "B", default "C" gives "A". When editable, the default string is shown, or
			// nothing.
			if (validValues != null && validValues.length > 0) {
				boolean editable =
					PropertyUtil.isValidValuesEditable(property);

				if (defaultValue == null) {
					// Take first string in validValues if Editable flag is false,
					// otherwise display is empty.
					if(!editable)
						value = validValues[0];
				} else if(!editable) {
					for (int i = 0; i < validValues.length; i++) {
						if(validValues[i].equals(defaultValue.toString())) {
							value = validValues[i];
							break;
						}
					}
					if(value == null)
						value = validValues[0];
				} else
					value = defaultValue.toString();
			} else if(defaultValue != null)
				value = defaultValue.toString();
		}		
		// the value is returned as is; sensitive values are not processed here.
		
		if(value == null && isForDisplay)
			return ""; //$NON-NLS-1$
		
		return value;
	}
	
	protected int validateProperties(ISingleValuedProperty[] properties){
		int status = IStatus.OK;
		for(int i = 0; i < properties.length; i++){
			// use the status list first
			if(unSolvedValues_ != null){
				ErrorInfo info =
					unSolvedValues_.get(properties[i]);
				// A stored ERROR ends the check at once. A lesser status is kept, but a later cell
				// can replace it.
				if(info != null && info.status_ != IStatus.OK){
					if(info.status_ == IStatus.ERROR)
						return info.status_;
					else
						status = info.status_;
				}
			}
			
			if(PropertyUtil.isRequired(properties[i])){
				IPropertyDescriptor ipd = properties[i];
				if(ipd.equals(editingPropertyInfo_.property_)
						&& editingPropertyInfo_.copy_ != null)
					ipd = editingPropertyInfo_.copy_;
				if(!validateRequiredProperty(ipd)){
					// only need to different error type
					return IStatus.ERROR;
				}
			}
		}
		return status;
	}
	
	protected boolean validateRequiredProperty(IPropertyDescriptor ipd){
		Object[] validValues = PropertyUtil.getValidValues(ipd);
		// Fails only for an enabled property with no value, no default and no valid values. A
		// disabled property always passes.
		if(PropertyUtil.getValue(ipd) == null && 
				PropertyUtil.isEnabled(ipd) &&
				PropertyUtil.getDefaultValue(ipd) == null &&
				(validValues == null || validValues.length < 1)){
			return false;
		}
		return true;
	}
	
	protected class PropertyUITableViewer extends TableViewer {
		// just used to change the status for the row to which value is modifying.
		boolean refreshingItem_;
		
		public PropertyUITableViewer(Composite parent, int style){
			super(parent, style);
		}
		
		public void refreshEditingItem(Object rowElement,
				boolean refreshingItem){
			if(rowElement != null){
				Widget w = findItem(rowElement);
				if(w != null){
					// Set only for the length of updateItem, so the label provider uses the
					// widget's status_ for this row instead of revalidating it.
					refreshingItem_ = refreshingItem;
					updateItem(w, rowElement);
					refreshingItem_ = false;
				}
			}
		}
	}
	
	protected class TableViewerProvider extends LabelProvider implements ITableLabelProvider, IStructuredContentProvider {
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			
		public void dispose() {
			super.dispose();
		}
			
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof ISingleValuedProperty[]) { 
				if(columnIndex != 0){
					ISingleValuedProperty data = 
						((ISingleValuedProperty[]) element)[columnIndex - 1];
					// Boolean cells are drawn as a check image and show no text.
					if(data.getPropertyType().getType().getName().equalsIgnoreCase("java.lang.Boolean")){
						Boolean value = (Boolean) data.getValue();
						boolean bValue = false;
						if(value != null)
							bValue = value.booleanValue();
						else{
							// try to use the default value
							Object defaultValue =
								data.getPropertyType().getDefaultValue();
							if(defaultValue != null){
								// A String default counts as true only for "true", ignoring case.
								if(defaultValue instanceof String)
									bValue = new Boolean((String)defaultValue).booleanValue();
								else if(defaultValue instanceof Boolean)
									bValue = ((Boolean)defaultValue).booleanValue();
							}
						}
						return bValue ? CHECK_IMAGE : UNCHECK_IMAGE;
					}
				}else{
					int status;
					if(tableViewer_.refreshingItem_){
						status = PropertyUIWidgetTable.this.status_;
					}else{
						status = validateProperties(
							(ISingleValuedProperty[]) element);
					}
					if(status == IStatus.ERROR)
						return ERROR_IMAGE;
					else if(status != IStatus.OK)
						return WARNING_IMAGE;
				}
			}
			return null;
		}
			
		public String getColumnText(Object o, int columnIndex) {
			if(columnIndex == 0)
				return ""; //$NON-NLS-1$
			// Get the data corresponding to the clicked cell
			if (o instanceof ISingleValuedProperty[]) { 
				ISingleValuedProperty data = 
					((ISingleValuedProperty[]) o)[columnIndex - 1];
				
				// store the displayed value into the property when it has no value yet
				String value = getDisplayValue(data, false);
				// Rendering has a side effect: an enabled cell with no value gets its displayed
				// value written when it is required or a non-editable choice. Errors from that
				// write are ignored.
				if(value != null && data.getValue() == null && data.isEnabled()){
					boolean setValue = false;
					
					// a required property or a non-editable combo property needs to be updated
					if(PropertyUtil.isRequired(data)){
						setValue = true;
					}else{
						Object[] validValues = PropertyUtil.getValidValues(data);
						if(validValues != null && validValues.length > 0){
							setValue = !PropertyUtil.isValidValuesEditable(data);
						}
					}
					
					if(setValue){
						try{
							data.setValueAsString(value);
						}catch(Exception e){
							
						}
					}
				}	
				
				if(data.getPropertyType().getType().getName().equalsIgnoreCase(
					"java.lang.Boolean"))
					return "";
				
				return getDisplayValue(data, true);
			}
			return "";
		}
			
		public Object [] getElements(Object o) {
			// Each element is one row's cell array; a row that fails to load is left out.
			if (o instanceof ITableProperty) { 
				ArrayList<ISingleValuedProperty[]> elements = new ArrayList<ISingleValuedProperty[]>();
				ITableProperty tp = (ITableProperty)o;
				
				int rowNo = tp.rowCount();
				
				for (int i = 0; i < rowNo; i++) {
					try {										
						elements.add(tp.getRowProperties(i));
					} catch	(CoreException e) {
						// Ignore
					}
				}
				return elements.toArray();
			}
			return new Object[0];
		}		
	}
	
	/**
	 * Cell modifier keyed by column display name. canModify always agrees, because read-only
	 * columns already have no editor.
	 */
	protected class TableViewerCellModifier implements ICellModifier{
		ITableProperty.ColumnDescriptor[] columns_;
		public TableViewerCellModifier(){
			try{
				columns_ = ((ITableProperty)property_).getColumns();
			}catch(CoreException e){
				columns_ = new ITableProperty.ColumnDescriptor[0];
			}
		}
		
		public boolean canModify(Object element, String property) {
			return true;
		}
			
		public Object getValue(Object element, String property) {
			if (element instanceof ISingleValuedProperty[]) {
				ISingleValuedProperty[] properties = (ISingleValuedProperty[]) element;
				int index = getColumnIndex(property);
				if(index != -1){
					// Returns the cell property itself, not its value, because the cell editors'
					// doSetValue expects an ISingleValuedProperty.
					return properties[index];
				}
			}
			return ""; //$NON-NLS-1$
		}
		
		public void modify(Object element, String property, Object value) {
				
			// The viewer passes the table item here, not the row array that getValue receives.
			if (element instanceof TableItem) { 
				Object data = ((TableItem) element).getData();
				if (data instanceof ISingleValuedProperty[]) {
					ISingleValuedProperty[] properties = (ISingleValuedProperty[]) data; 
						
					int index = getColumnIndex(property);
					if(index != -1){
						Object oldValue = properties[index].getValue();
						
						// An unchanged value sends no event.
						if(checkNewValue(properties[index], value)){
							setPropertyValue(properties[index], value);
							// roll back the status from ERROR to OK, although it will show the required error
							if(status_ == IStatus.ERROR)
								rollbackStatus();
							eventSender_.firePropertyUIChange(oldValue, properties[index]);
							tableViewer_.refreshEditingItem(data, false);
						}
					}
				}
			}
		}
		
		protected int getColumnIndex(String colName){
			for(int i = 0; i < columns_.length; i++){
				// Columns are matched by display name.
				if(colName.equals(columns_[i].getDisplayName()))
					return i;
			}
			return -1;
		}
		
		/**
		 * check the nValue if it is different from old value in isvp.
		 * @param isvp
		 * @param nValue
		 * @return
		 */
		protected boolean checkNewValue(ISingleValuedProperty isvp,
				Object nValue){
			Object oValue;
			if(nValue instanceof String)
				oValue = isvp.getValueAsString();
			else
				oValue = isvp.getValue();
			// String input is compared with the string form of the value. An empty string against
			// a null value also counts as unchanged.
			if((nValue == null && oValue == null)
					|| (nValue != null && nValue.equals(oValue))
					|| (oValue != null && oValue.equals(nValue)))
				return false;
			// no need to set new property, because the property is null
			// check the property needs to set ""
			if(nValue != null && nValue instanceof String &&
					(((String)nValue).length() < 1) && oValue == null)
				return false;
			
			return true;
		}
	}

	/**
	 * Base of the text and combo editors. It tracks the edited cell in editingPropertyInfo_,
	 * reports its stored status, and applies typed values through a delayed task.
	 */
	protected abstract class PropertyCellEditor extends CellEditor{
		protected Listener modifyListener_;
		protected DelayedEvent delayedTask_;
		
		public PropertyCellEditor() {
			super();
		}
		
		public void activate(){
			boolean currentS = true;
			
			// Nothing is reported while the widget holds an ERROR.
			if(status_ == IStatus.ERROR){
				return;
			}
			// checking this property
			if(unSolvedValues_ != null && !unSolvedValues_.isEmpty()){
				ErrorInfo info = unSolvedValues_.get(
						editingPropertyInfo_.property_);
				if(info != null && info.status_ != IStatus.OK){
					status_ = info.status_;
					errorMessage_ = info.message_;
					currentS = false;
				}
			}
			if(!currentS){
				sendPropertyUIStatusChangedEvent(new Status(status_,
						"com.ibm.j2c.ui.base", status_, errorMessage_, null)); //$NON-NLS-1$
			}
		}
		
		@Override
		public void deactivate() {
			super.deactivate();
			// the value is applied or cancelled: the pending delayed task must not apply it again
			if(delayedTask_ != null){
				delayedTask_.setCancel(true);
				delayedTask_ = null;
			}
			
			// when the status changed from error to ok, must send some message to active page about that
			if(editingPropertyInfo_.status_ == IStatus.ERROR){
				// Leaving the editor after an error recomputes the status from the list and
				// notifies the page; null means OK.
				status_ = IStatus.OK;
				errorMessage_ = null;
				if(unSolvedValues_ != null && !unSolvedValues_.isEmpty()){
					ErrorInfo info = unSolvedValues_.get(
							editingPropertyInfo_.property_);
					if(info != null && info.status_ != IStatus.OK){
						status_ = info.status_;
						errorMessage_ = info.message_;
					}
				}
					
				if(status_ == IStatus.OK)
					sendPropertyUIStatusChangedEvent(null);
				else{
					sendPropertyUIStatusChangedEvent(new Status(status_,
							"com.ibm.j2c.ui.base", status_, errorMessage_, null)); //$NON-NLS-1$
				}
			}
		}
		
		protected void doSetValue(Object value){
			if(value instanceof ISingleValuedProperty){
				try{
			  		editingPropertyInfo_.property_ =
			  			(ISingleValuedProperty) value;
			  		// The copy is cleared first, so a failed clone leaves no stale copy.
			  		editingPropertyInfo_.copy_ = null;
			  		
			  		// In focus mode no copy is made, so applyEditorValue does nothing and the
			  		// value arrives only through modify().
			  		if(listenerType_ != PropertyUIFactory.MODIFICATIONTYPE_FOCUS)
			  			editingPropertyInfo_.copy_ =
							(ISingleValuedProperty) ((ISingleValuedProperty)value).clone();
			  		// back up the old status
			  		if(unSolvedValues_ != null)
			  			editingPropertyInfo_.oldInfo_ =
			  				unSolvedValues_.get(
			  						editingPropertyInfo_.property_);
				}catch(Exception e){
					editingPropertyInfo_.reset();
				}
			}
		}
		
		protected void fireCancelEditor() {
			// Status is restored before the row is refreshed, so its icon shows the restored
			// status.
			rollbackStatus();
			
			TableItem[] items =
				tableViewer_.getTable().getSelection();
			if(items.length > 0)
				tableViewer_.refreshEditingItem(items[0].getData(), false);
			// recover this property's value if cancel.
			super.fireCancelEditor();
		}
		
		/**
		 * The listener applies the value through a delayed task.
		 * @param control
		 * @param listenerType
		 */
		protected void addModificationListner(Control control, int listenerType){			
			// In focus mode no listener is attached, so nothing is applied while typing.
			if(listenerType_ != PropertyUIFactory.MODIFICATIONTYPE_FOCUS)
				control.addListener(listenerType, getListener());
		}
		
		protected void removeModificationListner(Control control, int listenerType){	
			if(listenerType_ != PropertyUIFactory.MODIFICATIONTYPE_FOCUS)
				control.removeListener(listenerType, getListener());
		}
		
		protected Listener getListener(){
			if(modifyListener_ == null)
				modifyListener_= new Listener() {
		            public void handleEvent(Event event) {
		                if(delayedTask_ == null)
		                	delayedTask_ = new DelayedEvent();
		                	
		                // Each modification reschedules the same runnable, so the value is applied
		                // 400 ms after the last change, not once per keystroke.
		                Display.getDefault().timerExec(
			                400,
			                delayedTask_);
		            }
		        };
		        
			return modifyListener_;
		}
		
		protected void addTraverseListener(Control control){
			control.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					if ((e.detail == SWT.TRAVERSE_ESCAPE) ||
							(e.detail == SWT.TRAVERSE_RETURN)) {
						// Escape and Return do not move focus; the key listener handles them.
						e.doit = false; 	
					}
				}
			});
		}
		
		protected void addKeyListener(Control control){
			control.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.character == SWT.ESC) { // fire event canel the editor
						fireCancelEditor();
						sendPropertyUIStatusChangedEvent(null);
					} else if (e.character == SWT.CR || e.character == SWT.LF) { // enter may come
						// through as a \n
						applyEditorValueAndDeactivate();
					}
				}
			});
		}
		
		protected void applyEditorValueAndDeactivate() {
			fireApplyEditorValue();
			deactivate();
		}
		
		protected void applyEditorValue(){
			// the value is applied to the copy of the editing property.
			if(editingPropertyInfo_.copy_ != null){
				Object newValue = getValue();
				Object oldValue =
					editingPropertyInfo_.copy_.getValue();
				
				// The value goes to the copy, not to the row property; modify() writes the row
				// property when the viewer applies the edit.
				setPropertyValue(editingPropertyInfo_.copy_, newValue);
				TableItem[] items =
					tableViewer_.getTable().getSelection();
				if(items.length > 0)
					tableViewer_.refreshEditingItem(items[0].getData(),
							editingPropertyInfo_.status_ == IStatus.ERROR);
				eventSender_.firePropertyUIChange(oldValue, newValue);
			}
		}
		
		protected class DelayedEvent implements Runnable {
			boolean cancelEvent = false;
	        public void run() {
	        	if(!cancelEvent){
		        	// Clears the field only if no newer task has replaced this one.
		        	if(delayedTask_ == this)
		        		delayedTask_ = null;
		        	
		        	applyEditorValue();
	        	}
	        }
	        
	        public void setCancel(boolean cancel){
	        	cancelEvent = cancel;
	        }
	    }
	}
	
	/**
	 * Text cell editor, with an optional "..." button whose dialog is chosen by buttonType_.
	 */
	protected class PropertyTextCellEditor extends PropertyCellEditor{	
		public static final int BUTTON_BROWSE_SCHEMA_TYPE = 100;
		public static final int BUTTON_BROWSE_JAVA_TYPE = 101;  
		protected Text text_;
		protected Button button_;
		protected ITableProperty.ColumnDescriptor column_;
		protected boolean withButton_ = false;
		protected boolean inputWindowIsShowing_;
		
		protected int buttonType_;
		protected String[] fileExtensions_;
		protected IPropertyType propertyType_;
		
		protected class ComboCellLayout extends Layout {
			public void layout(Composite editor, boolean force) {
				Rectangle bounds = editor.getClientArea();
				Point size = button_.computeSize(SWT.DEFAULT, bounds.height, force);
				// The text takes the width left of the button, e.g. a width of 200 with a 24-pixel
				// button gives 176.
				text_.setBounds(0, 0, bounds.width - size.x, bounds.height);
				button_.setBounds(bounds.width - size.x, 0, size.x, size.y);
			}
			public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
				if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)
					return new Point(wHint, hHint);
				Point size = text_.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
				return size;
			}
		}
		/**
		 * It is use when the type of column contains a customized wizard.
		 * It needs the column to check its ID.
		 * @param parent
		 */
		public PropertyTextCellEditor(Composite parent,
				ITableProperty.ColumnDescriptor column,
				boolean withButton, int type,
				IPropertyType pType){
			super();
			column_ = column;
			withButton_ = withButton;
			buttonType_ = type;
			propertyType_ = pType;
			create(parent);
		}
		
		protected Control createControl(Composite parent) {
			Composite container = parent;
			if(withButton_){
				container = factory_.createComposite(container,SWT.NONE);
				container.setLayout(new ComboCellLayout());
				container.setLayoutData(new GridData(GridData.FILL_BOTH));
			}
			text_ = factory_.createText(container, SWT.NONE);
			// Sensitive columns echo '*'.
			if(column_.getType().isSensitive())
			    text_.setEchoChar('*');
			text_.setBackground(container.getBackground());
			text_.setFont(container.getFont());
			text_.setBackground(container.getBackground());
			addKeyListener(text_);
			addTraverseListener(text_);
			addModificationListner(text_, SWT.Modify);
			
			// this widget will call a new dialog to get the value.
			if(withButton_){
				// it's set editable to false, because we want to avoid to let the user to edit this text area,
				// it uses a dialog to get its value.
				text_.setEditable(false);
				button_ = factory_.createButton(container, "...", SWT.DOWN);//$NON-NLS-1$
				button_.setBackground(container.getBackground());
				button_.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// True only while the chosen dialog is open.
						inputWindowIsShowing_ = true;
						
						switch (buttonType_) {
							case PropertyUIWidgetText.BUTTON_CUSTOMIZED:// call the customized wizard
								handleCustomizedButton();
								break;
							case PropertyUIWidgetText.BUTTON_BROWSE_FILE://file
								handleBrowseFile();
								break;
							case PropertyUIWidgetText.BUTTON_BROWSE_FOLDER: //folder
								handleBrowseFolder();
								break;
							case PropertyUIWidgetText.BUTTON_BROWSE_PROJECT: //Java Project
								handleBrowseProject();
								break;
							case PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE: //Java Package
								handleBrowsePackage();
								break;
							case BUTTON_BROWSE_SCHEMA_TYPE: //QName
								handleBrowseSchemaType();
								break;
							case BUTTON_BROWSE_JAVA_TYPE: //Java Type
								handleBrowseJavaType();
						}
						inputWindowIsShowing_ = false;
					}
				});				
				return container;
			}
			return text_;
		}
		
		protected Object doGetValue(){
			return text_.getText();
		}
		
		protected void doSetFocus() {
			text_.setFocus();
		}
		
		protected void doSetValue(Object value){
			super.doSetValue(value);
			// The listener is detached while the text is filled, so loading a value schedules no
			// apply.
			removeModificationListner(text_, SWT.Modify);
			if(value instanceof ISingleValuedProperty){
				setStringToSWTControl(getDisplayValue(
						(ISingleValuedProperty) value, true));
				
					// File extensions are read only for single-file custom properties.
					if(PropertyHelper.isCustomProperty(
						editingPropertyInfo_.property_) &&
					CustomPropertyHelper.isSingleFileProperty(
						(ICustomProperty)editingPropertyInfo_.property_))
					fileExtensions_ = ((FileProperty)editingPropertyInfo_.property_).getFileExtensions();
			}else{
				setStringToSWTControl(value.toString());
			}
			addModificationListner(text_, SWT.Modify);
		}
		
		protected void handleCustomizedButton(){
			PropertyUIHelper helper =
				PropertyUIHelper.instance();
			
			PropertyInputExtensionPointInfo piExtInfo = null;
			// The property's ID is looked up first, then the column's.
			String id = editingPropertyInfo_.property_.getID();
			if(id != null)
				piExtInfo = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(id);
			if(piExtInfo == null){
				id = column_.getID();
				piExtInfo = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(id);
			}
				
			if(piExtInfo != null){
				Shell shell = getShell();
				try{
					String value;
					// With no copy, a clone takes the current text, so the dialog input does not
					// change the row property itself.
					if(editingPropertyInfo_.copy_ != null){
						value = helper.getPropertyInputValue(text_,
								piExtInfo,
								editingPropertyInfo_.copy_);
					}else{
						// if the current property row is just creating, we must use the current
						// input value to get the context values, otherwise, those context values
						// may be changed by input fields.
						if(editingPropertyInfo_.property_ != null){
							// using the clone object to avoid its value is impacted be other properties row
							IPropertyDescriptor ipd = (IPropertyDescriptor)
								editingPropertyInfo_.property_.clone();
							String str = text_.getText();
							if(PropertyHelper.isSingleValuedProperty(ipd)){
								try{
									((ISingleValuedProperty)ipd).setValueAsString(str);
								}catch(Exception e1){
									
								}
							}
							value = helper.getPropertyInputValue(text_,
									piExtInfo, ipd);
						}else{
							value = helper.getPropertyInputValue(text_,
									piExtInfo, (IPropertyDescriptor)column_.clone());
						}
					}
					
					if(value != null){
						setStringToSWTControl(value);
						text_.setFocus();
					}		
				}catch(Exception exception){
					String msg = exception.getMessage();
					if(msg == null || msg.length() < 1)
						msg = exception.toString();
					MessageDialog.openError(shell,
							PropertyUIMessages.ERROR_WIZARDS_NEW_WIZARD,
							msg);
					// to avoid call this two time, it will disabled the button
					// after it throws a exception.
					button_.setEnabled(false);
				}
			}else{
				// Without an extension the button is disabled.
				button_.setEnabled(false);
			}
		}
		
		protected void handleBrowseFile(){
			PropertyUIHelper helper = PropertyUIHelper.instance();
			ISingleValuedProperty isvp = editingPropertyInfo_.property_;
			// A file button on a folder property opens a folder dialog instead.
			if(isvp != null && PropertyHelper.isCustomProperty(isvp) &&
					CustomPropertyHelper.isSingleFolderProperty((ICustomProperty) isvp)){
				// this is a folder type
				String value = helper.browseFolder(shell_,
						helper.getDefaultFolderLocation(), ""); //$NON-NLS-1$
	
				if(value != null && value.length() > 0){
					helper.setDefaultFolderLocation(value);
					setStringToSWTControl(value);
				}
			}else {
				// The file must exist unless a file property says otherwise.
				boolean mustExist = true;
				if (PropertyHelper.isCustomProperty(isvp) && CustomPropertyHelper.isSingleFileProperty((ICustomProperty)isvp))
					mustExist = ((FileProperty)isvp).isMustExist();
				
				String value = helper.browseFile(shell_, fileExtensions_, mustExist);
	
				if(value != null && value.length() > 0){
					setStringToSWTControl(value);
				}			
			}
		}
		
		protected void handleBrowseFolder(){
			PropertyUIHelper helper = PropertyUIHelper.instance();
			String value = helper.browseFolder(shell_,
					helper.getDefaultFolderLocation(), ""); //$NON-NLS-1$

			if(value != null && value.length() > 0){
				helper.setDefaultFolderLocation(value);
				setStringToSWTControl(value);
			}
		}
		
		protected void handleBrowseProject(){
			PropertyUIHelper helper = PropertyUIHelper.instance();
			String value = helper.browseProject(getShell());

			if(value != null && value.length() > 0){
				setStringToSWTControl(value);
			}
		}
		
		protected void handleBrowsePackage(){
			PropertyUIHelper helper = PropertyUIHelper.instance();
			String value = helper.browsePackage(getShell(), ""); //$NON-NLS-1$

			if(value != null && value.length() > 0){
				setStringToSWTControl(value);
			}
		}

		protected void handleBrowseSchemaType(){
			PropertyUIHelper helper = PropertyUIHelper.instance();
			String[] results = helper.browseSchemaTypeAsString(shell_, false);

			if(results != null && results.length > 0){
				setStringToSWTControl(results[0]);
			}
		}

		protected void handleBrowseJavaType(){
			ISingleValuedProperty isvp = editingPropertyInfo_.property_;
			if (isvp != null) {
				String[] results = PropertyUIHelper.instance().browseJavaTypeAsString(
						((JavaTypeProperty)isvp).getImplementationTypes(), shell_,
						PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE,
						PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE_DESC,
						false);
				if(results != null && results.length > 0){
					setStringToSWTControl(results[0]);
				}
			}
		}
		
		protected void setStringToSWTControl(String str){
			text_.setText(processText(str));
		}
	}
	
	/**
	 * Check box cell editor that takes its value from the property value.
	 */
	protected class PropertyCheckBoxCellEditor extends CheckboxCellEditor {
		
		public PropertyCheckBoxCellEditor(Composite parent) {
			super(parent);
		}
			
		protected void doSetValue(Object value) {
			if(value instanceof ISingleValuedProperty){
				Boolean newValue = (Boolean)((ISingleValuedProperty)value).getValue();
				// A null value shows as unchecked.
				if(newValue == null)
					newValue = new Boolean(false);
				super.doSetValue(newValue);
			}else
				super.doSetValue(value);
		}
	}
		
	protected class PropertyComboBoxCellEditor extends PropertyCellEditor {
		protected String[] items_;
		protected IPropertyType type_;
		protected CCombo comboBox_; 

		public PropertyComboBoxCellEditor(Composite parent, String[] items,
				IPropertyType type) {
			super();
			type_ = type;
			create(parent);
			setItems(processText(items));
		}
					
		/**
		 * Return the list of choices for the combo box
		 *
		 * @return String[]
		 */
		public String[] getItems() {
			return items_;
		}
		
		/**
		 * Set the list of choices for the combo box
		 *
		 * @param items String[]
		 */
		public void setItems(String[] items) {
			Assert.isNotNull(items);
			items_ = items;
			populateComboBoxItems();
		}
		
		protected Control createControl(Composite parent) {
			// Non-editable choices use a read-only combo with no modification listener; the value
			// arrives only when it is applied.
			if(!type_.isValidValuesEditable()){
				comboBox_ =
					new CCombo(parent, getStyle() | SWT.READ_ONLY);
			}else{
				comboBox_ = new CCombo(parent, getStyle());
				addModificationListner(comboBox_, SWT.Modify);
			}

			comboBox_.setFont(parent.getFont());

			addKeyListener(comboBox_);
			addTraverseListener(comboBox_);
			return comboBox_;
		}
		
		protected Object doGetValue() {
			return comboBox_.getText();
		}

		protected void doSetFocus() {
			comboBox_.setFocus();
		}
		
		protected void doSetValue(Object value) {
			super.doSetValue(value);
			if(type_.isValidValuesEditable())
				removeModificationListner(comboBox_, SWT.Modify);
			
			if(value instanceof ISingleValuedProperty){
				// The items are refreshed from the row being edited, which may differ from the
				// column's list.
				String[] newItems =
					PropertyUtil.getValidValuesAsStrings((ISingleValuedProperty)value);
				if(newItems != null)
					setItems(newItems);
	
				comboBox_.setText(
						processText(
								type_.getType(),
								getDisplayValue((ISingleValuedProperty) value,
										true)));
			}else{
				comboBox_.setText(processText(type_.getType(),
						value.toString()));
			}
			
			if(type_.isValidValuesEditable())
				addModificationListner(comboBox_, SWT.Modify);
		}

		protected void populateComboBoxItems() {
			if (comboBox_ != null && items_ != null) {
				comboBox_.removeAll();
				comboBox_.setItems(items_);				
			}
		}
	}
	
	/**
	 * Status list entry. value_ is the value the status was computed for, so getFirstErrorMessage
	 * can drop the entry once the value changes.
	 */
	protected class ErrorInfo {
		String message_;
		int status_;
		Object value_;
		public ErrorInfo(int status, String message, Object value) {
			message_ = message;
			status_ = status;
			value_ = value;
		}		
	}
	
	/**
	 * The cell being edited: the row property, its working copy (null in focus mode or when
	 * cloning fails), the raw status of the last update, and the list entry saved for rollback.
	 */
	protected class EditingPropertyInfo {
		ISingleValuedProperty property_;
		ISingleValuedProperty copy_;
		int status_;
		// recorded the last status about this property in the status list
		ErrorInfo oldInfo_;
		
		/**
		 * oldInfo_ is left as it is.
		 */
		protected void reset(){
			property_ = null;
			copy_ = null;
			status_ = IStatus.OK;
		}
	}
}
