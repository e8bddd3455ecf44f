package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.spi.common.CustomPropertyHelper;
import com.ibm.propertygroup.spi.common.MultiFileProperty;
import com.ibm.propertygroup.spi.common.MultiJavaTypeProperty;
import com.ibm.propertygroup.ui.api.IPropertyValueContributor;
import com.ibm.propertygroup.ui.dialogs.PropertyUIValueSelectionDialog;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeBaseEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIComplexChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;

/**
 * A concrete class for a multi-line list widget.
 *  
 */
public class PropertyUIWidgetList extends PropertyUIWidgetProperty {

    /**
     * Grid layout: the label spans columnNo_ columns; the table spans two columns and two rows;
     * the Add button sits in the next column with the Remove button under it; fillers take the
     * rest.
     */
    protected Control label_;

    protected Button addButton_;

    protected Button removeButton_;

    protected TableViewer tableViewer_;

    // Default number of columns
    protected int columnNo_ = 1;

    protected int buttonType_ = -1;

    protected ArrayList<String> inputList_;

    protected String lastSelection_ = null;

    // Extension info for a customized "Add..." action
    protected PropertyInputExtensionPointInfo piExtInfo_ = null;

    /**
     * Creates a new list widget.
     * 
     * @param aProperty
     *            property that contains information to be displayed
     * @param factory
     */
    public PropertyUIWidgetList(IProperty aProperty,
            IPropertyUIWidgetFactory factory) {
        super(aProperty, factory);
    }

    public PropertyUIWidgetList(IProperty aProperty,
            IPropertyUIWidgetFactory factory, int columnNo) {
        this(aProperty, factory, columnNo, null);
    }

    public PropertyUIWidgetList(IProperty aProperty,
            IPropertyUIWidgetFactory factory, int columnNo, PropertyUIWidgetInfo info) {
        super(aProperty, factory, info);
        columnNo_ = columnNo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        // Create label
        createLabel(parent);

        // Create list
        createList(parent);

        // Initialize list
        initListViewer();

        // Create buttons
        // Put the "Add..." button to the left column
        createAddButton(parent);

        // Create as many fillers as necessary.
        // Right procedure should be:
        // <=> a total number of "columnNo - 2" fillers
        // <=> plus one column for "Remove..." button
        if ((columnNo_ - 2 - 1) > 0)
            addFillers(parent, (columnNo_ - 2 - 1), 2);

        // Remove button
        createRemoveButton(parent);

        // Initialize UI related field and elements
        initUIControls(parent);
    }

    /**
     * A helper method that initialize all UI related field and elements during the control creation.
     * 
     *  
     */
    protected void initUIControls(Composite parent) {
        // Initial populating of values
        populateValues();

        if (isReadOnly() || !isEnabled())
            setEnabled(false);

        // See if we need to customize this button's action
        String propertyId = property_.getID();
        // Reset on every call, so a lookup only applies when the property ID has a registered
        // input extension.
        piExtInfo_ = null;
        if (propertyId != null) {
            piExtInfo_ = PropertyUIExtensionRegistry.instance()
                    .getPropertyInputExtension(propertyId);
        }

        // buttonType_ picks the Add action in handleEvent: 0 extension, 1 file, 2 folder, 3 Java
        // type, 4 schema type. A registered extension takes precedence over the custom property
        // kind. If nothing matches, buttonType_ keeps its earlier value, -1 by default, which
        // opens the plain value dialog.
        if (piExtInfo_ != null) {
            // Customized action is found.
            buttonType_ = 0;
            addButton_.setText(piExtInfo_.getButtonLabel());

            // Add help hover for the button
            addHoverManager(addButton_, piExtInfo_.getButtonToolTip());

        } else if (PropertyHelper.isCustomProperty(property_)) {
            // For a CustomProperty, pick the browse type matching
            // its MultiXXXProperty kind
            ICustomProperty cProperty = (ICustomProperty) property_;
            if (CustomPropertyHelper.isMultiFolderProperty(cProperty))
                buttonType_ = 2;
            else
                if (CustomPropertyHelper.isMultiFileProperty(cProperty))
                    buttonType_ = 1;
                else if (CustomPropertyHelper.isMultiJavaTypeProperty(cProperty))
                    buttonType_ = 3;
                else if (CustomPropertyHelper.isMultiSchemaTypeProperty(cProperty))
                    buttonType_ = 4;
        }
    }

    /**
     * Creates the label.
     */
    protected void createLabel(Composite parent) {
        label_ = createWidgetLabel(parent, true);
        GridData gd = new GridData();
        if (widgetIndent_ > 0)
            gd.horizontalIndent = widgetIndent_;
        gd.horizontalSpan = columnNo_;
        label_.setLayoutData(gd);
    }

    /**
     * Creates the list.
     */
    protected void createList(Composite parent) {
        // Create list.
        if (widgetStyle_ == -1) { // no customized style
            // A multi-valued property with selection style 0 allows only a single selected row.
            // Any other property allows several.
            int style = SWT.MULTI | factory_.getBorderStyle();
            if (PropertyHelper.isMultiValuedProperty(property_)) {
                if (((IMultiValuedProperty) property_).getSelectionStyle() == 0)
                    style = SWT.SINGLE | factory_.getBorderStyle();
            }
            tableViewer_ = factory_.createTableViewer(parent, style);
        } else {
            // A custom style replaces the selection flags entirely; only the border style is kept.
            tableViewer_ = factory_.createTableViewer(parent, (factory_
                    .getBorderStyle() | widgetStyle_));
        }

        // Now layout
        Table table = tableViewer_.getTable();
        TableLayout tlayout = new TableLayout();
        // One column with weight 100 takes the whole table width.
        ColumnLayoutData cLayout = new ColumnWeightData(100, false);
        tlayout.addColumnData(cLayout);
        table.setLayout(tlayout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // Two rows let the table sit beside both the Add and the Remove buttons.
        gd.verticalSpan = 2;
        gd.horizontalSpan = 2;
        gd.widthHint = 200;
        gd.heightHint = 50;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        if (widgetIndent_ > 0)
            gd.horizontalIndent = widgetIndent_;

        table.setLayoutData(gd);

        // Add help hover for the table
        addHoverManager(table, property_.getDescription());
    }

    /**
     * A helper method to initialize the ListViewer of this widget.
     *  
     */
    protected void initListViewer() {
        // Setup providers.
        ListViewerProvider listProvider = new ListViewerProvider();
        tableViewer_.setContentProvider(listProvider);
        tableViewer_.setLabelProvider(listProvider);

        //add selection listener to update the information while the selection
        // changed
        tableViewer_.getTable().addSelectionListener(new SelectionAdapter() {

            // Keeps the Remove button and the property's stored selection in step with the table.
            public void widgetSelected(SelectionEvent e) {
                updateRemoveButtonState();
                updateSelection();
            }
        });
    }

    /**
     * A helper method to update multi-valued property's selection
     *  
     */
    protected void updateSelection() {
        if (PropertyHelper.isMultiValuedProperty(property_)) {
            // The property receives the table's row indices, so rows must stay in the same order
            // as the property values.
            int[] selectionIndicies = tableViewer_.getTable()
                    .getSelectionIndices();
            ((IMultiValuedProperty) property_)
                    .setSelection(selectionIndicies);
        }
    }

    /**
     * A helper method to create the "Add..." button.
     */
    protected void createAddButton(Composite parent) {
        addButton_ = factory_
                .createButton(parent, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE,
                        SWT.PUSH | SWT.CENTER);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        addButton_.setLayoutData(gd);
        addButton_.addListener(SWT.Selection, this);
    }

    /**
     * A helper method to create the "Remove..." button.
     */
    protected void createRemoveButton(Composite parent) {
        removeButton_ = factory_.createButton(parent, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE,
                SWT.PUSH | SWT.CENTER);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        removeButton_.setLayoutData(gd);
        removeButton_.addListener(SWT.Selection, this);
        // Starts disabled; it is enabled only while the widget is enabled and a row is selected.
        removeButton_.setEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#initDefaultValue()
     */
    public void initDefaultValue() {

        // Populate values
        populateValues();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt)
     */
    public void handleEvent(final Event event) {
        // The following method shows a busy indicator while the task is in
        // progress.
        // If this is not done, the cursor continues to blink inside the
        // list/combo/table.
        final PropertyUIWidgetList currWidget = this;
        BusyIndicator.showWhile(null, new Runnable() {

            public void run() {

                // Null means nothing changed, and the table is then left as it is.
                ArrayList<Integer> newValuesIndex = null;

                // Remove listener for getting no response by adding values
                property_.removePropertyChangeListener(currWidget);

                // Add button
                if (event.widget == addButton_) {
                    switch (buttonType_) {
                    case 0:
                        newValuesIndex = performCustomizedBrowseValue();
                        break;
                    case 1:
                        newValuesIndex = performBrowseFile();
                        break;
                    case 2:
                        newValuesIndex = performBrowseFolder();
                        break;
                    case 3:
                        newValuesIndex = performBrowseJavaType();
                        break;
                    case 4:
                        newValuesIndex = performBrowseSchemaType();
                        break;
                    default:
                        newValuesIndex = performBrowseValue();
                    }
                }

                // Remove button
                else if (event.widget == removeButton_) {
                    // Removal applies only to multi-valued properties; for others the click does
                    // nothing.
                    if (PropertyHelper.isMultiValuedProperty(property_))
                        newValuesIndex = performRemoveValue();
                }

                // Add listener
                property_.addPropertyChangeListener(currWidget);

                // Update table
                if (newValuesIndex != null) {
                    // update(0) repopulates the table from the property and clears its selection,
                    // so the new indices are selected again afterwards.
                    update(0);

                    //set selection for the newly added values and update
                    // remove button enablement
                    int[] indexes = new int[newValuesIndex.size()];
                    for (int i = 0; i < newValuesIndex.size(); i++) {
                        indexes[i] = newValuesIndex.get(i).intValue();
                    }
                    Table table = tableViewer_.getTable();
                    table.setFocus();
                    table.setSelection(indexes);
                    table.showSelection();

                    updateRemoveButtonState();

                    //update the property about its current selection
                    ((IMultiValuedProperty) property_)
                            .setSelection(indexes);
                }
            }
        });
    }

    /**
     * Opens a file selection dialog and adds the selected file paths to the
     * list.
     *  
     */
    protected ArrayList<Integer> performBrowseFile() {
        ArrayList<Integer> newValuesIndex = null;
        FileDialog fDialog = new FileDialog(shell_, SWT.MULTI);
        // If it is CustomProperty, adopt its swtDialogFilter to set up
        if (PropertyHelper.isCustomProperty(property_)) {
            ICustomProperty cProperty = (ICustomProperty) property_;
            if (CustomPropertyHelper.isMultiFileProperty(cProperty)) {
                String[] exts = ((MultiFileProperty) property_)
                        .getFileExtensions();
                // Only MultiFileProperty supplies extensions for the dialog filter; other
                // properties show all files.
                fDialog.setFilterExtensions(PropertyUIHelper.instance()
                        .getFileExtensions(exts));
            }
        }
        String res = fDialog.open();
        if (res != null && res.length() > 0) {
            String path = fDialog.getFilterPath();
            String[] files = fDialog.getFileNames();
            if (files == null || files.length <= 0)
                return newValuesIndex;
            newValuesIndex = new ArrayList<Integer>(files.length);
            // Value added: start
            if (files.length > 0)
                eventSender_
                        .firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_ADD,
                                PropertyUIComplexChangedEvent.COMPLEX_CHANGE_START);
            Table table = tableViewer_.getTable();
            int[] selectionIndices = table.getSelectionIndices();
            // New files go in before the first selected row, or at the end if nothing is selected.
            // Each successful add moves the index on so files keep their dialog order: with row 2
            // selected, three files land at rows 2, 3 and 4.
            int index = table.getItemCount();
            if (selectionIndices != null && selectionIndices.length > 0) {
                index = selectionIndices[0];
            }
            for (int i = 0; i < files.length; i++) {
                StringBuffer file = new StringBuffer(path);
                file.append(File.separator);
                file.append(files[i]);
                // A UI_ADD change event is sent for every file, even one that was not added. The
                // start and end events bracket the whole batch.
                if (addStringValue(file.toString(), index)) {
                    newValuesIndex.add(new Integer(index++));
                }
                // If someone is listening, notify them.
                eventSender_.firePropertyUIChange(null, file.toString(), PropertyUIChangeBaseEvent.UI_ADD);
            }
            // Value added: end
            if (files.length > 0)
                eventSender_
                        .firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_ADD,
                                PropertyUIComplexChangedEvent.COMPLEX_CHANGE_END);
        }
        return newValuesIndex;
    }

    /**
     * Opens a folder selection dialog and adds the selected folder path to the
     * list.
     *  
     */
    protected ArrayList<Integer> performBrowseFolder() {
        ArrayList<Integer> newValuesIndex = null;
        DirectoryDialog dialog = new DirectoryDialog(shell_);
        dialog.setMessage(property_.getDescription());

        // Should this be updated with any result that is returned from
        // directory prompter?
        if (lastSelection_ != null && lastSelection_.length() > 0) {
            dialog.setFilterPath(lastSelection_);
        }
        String res = dialog.open();
        if (res != null && res.length() > 0) {
            Table table = tableViewer_.getTable();
            int[] selectionIndices = table.getSelectionIndices();
            // The folder goes in before the first selected row, or at the end if nothing is
            // selected.
            int index = table.getItemCount();
            if (selectionIndices != null && selectionIndices.length > 0) {
                index = selectionIndices[0];
            }
            // If the add fails, null is returned and handleEvent skips the refresh. The change
            // event is still sent.
            if (addStringValue(res, index)) {
                newValuesIndex = new ArrayList<Integer>(1);
                newValuesIndex.add(new Integer(index));
            }

            // If someone is listening, notify them.
            eventSender_.firePropertyUIChange(null, res, PropertyUIChangeBaseEvent.UI_ADD);
        }
        return newValuesIndex;
    }

    /**
     * Opens a property value selection dialog, and adds the chosen property
     * values to the list.
     */
    protected ArrayList<Integer> performBrowseValue() {

        // Get valid values
        //case duplicated values allowed, all valid values will be returned
        //case duplicated values not allowed (default), valid values that are
        // not          already in the values list will be returned
        String[] validValues;
        // When duplicates are not allowed, only valid values not yet in the list are offered. If
        // none remain, the dialog gets the plain value label instead of the selection label.
        if (((IMultiValuedProperty) property_).allowDuplicateValues())
            validValues = propertyType_.getValidValuesAsStrings();
        else
            validValues = getFilteredValidValuesAsStrings();
        String label = null;

        if (validValues != null && validValues.length > 0)
            label = PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_SELECT_VALUES;
        else
            label = PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_VALUE;

        PropertyUIValueSelectionDialog dialog = new PropertyUIValueSelectionDialog(
                shell_, validValues, label);

        dialog
                .setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_ADD);
        dialog.setValidValuesEditable(propertyType_.isValidValuesEditable());
        if (dialog.open() == Dialog.OK) {
            ArrayList<Integer> newValuesIndex = performSetValue(dialog
                    .getResultsAsStrings());
            return newValuesIndex;
        }

        // Cancel returns null, so nothing is refreshed.
        return null;
    }

    protected ArrayList<Integer> performCustomizedBrowseValue() {
        try {
            Object ee = piExtInfo_.getExecutableExtension();
            // An extension whose object is not a value contributor is ignored without any message.
            if (!(ee instanceof IPropertyValueContributor)) {
                return null;
            }
            IPropertyValueContributor ipvc = (IPropertyValueContributor) ee;
            ipvc.initialize(getList(), property_);
            ArrayList<Integer> newValuesIndex = performSetValue(ipvc.performAddValue());
            return newValuesIndex;

        } catch (Exception e) {
            // Any failure in the extension is shown as a warning. When there is no message, the
            // exception's toString is used.
            String errMsg = e.getMessage();
            if (errMsg == null)
                errMsg = e.toString();
            MessageDialog.openWarning(getShell(), getDisplayString(
                    getWidgetLabel(false)), errMsg);
            return null;
        }
    }

    // Open type browsing dialog
    protected ArrayList<Integer> performBrowseJavaType() {
        MultiJavaTypeProperty mjt = (MultiJavaTypeProperty) property_;
        String[] types = mjt.getImplementationTypes();
        String dialogTitle = PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE;
        String desc = PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE_DESC;
        boolean multipleSelection = true;
        String[] values = PropertyUIHelper.instance().browseJavaTypeAsString(
                types, shell_, dialogTitle, desc, multipleSelection);
        ArrayList<Integer> newValuesIndex = performSetValue(values);

        return newValuesIndex;
    }

    // Open schema type browsing dialog
    protected ArrayList<Integer> performBrowseSchemaType() {
        String[] values = PropertyUIHelper.instance().browseSchemaTypeAsString(
                shell_, true);
        ArrayList<Integer> newValuesIndex = performSetValue(values);

        return newValuesIndex;
    }

    protected ArrayList<Integer> performSetValue(String[] results) {
        ArrayList<Integer> newValuesIndex = null;
        // Null or empty results return null, so handleEvent leaves the table alone.
        if (results == null || results.length <= 0) {
            return newValuesIndex;
        }
        Table table = tableViewer_.getTable();
        newValuesIndex = new ArrayList<Integer>(results.length);
        // Value added: start
        if (results.length > 0)
            eventSender_.firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_ADD,
                    PropertyUIComplexChangedEvent.COMPLEX_CHANGE_START);
        int[] selectionIndices = table.getSelectionIndices();
        // Unlike the file and folder actions, results go in after the first selected row: with row
        // 2 selected, two results land at rows 3 and 4. With no selection they are appended.
        int index = table.getItemCount();
        if (selectionIndices != null && selectionIndices.length > 0)
            index = selectionIndices[0] + 1;
        for (int i = 0; i < results.length; i++) {
            // Null entries are skipped and send no change event.
            if (results[i] != null) {
                if (addStringValue(results[i], index)) {
                    newValuesIndex.add(new Integer(index++));
                }

                // If someone is listening, notify them.
                eventSender_.firePropertyUIChange(null,
                        results[i], PropertyUIChangeBaseEvent.UI_ADD);
            }
        }
        // Value added: end
        if (results.length > 0)
            eventSender_.firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_ADD,
                    PropertyUIComplexChangedEvent.COMPLEX_CHANGE_END);
        return newValuesIndex;
    }

    /**
     * Adds a value to the list widget and property.
     * 
     * @param newValue
     *            new value.
     * @deprecated replaced with addStringValue
     */
    @Deprecated
    public void setValue(String newValue, int index) {

        // Just return if not enabled
        if (!isEnabled())
            return;

        // Records a failure in the widget status instead of showing a dialog. A disabled widget
        // ignores the call.
        try {
            ((IMultiValuedProperty) property_).addValueAsString(newValue,
                    index);
            errorMessage_ = null;
            status_ = IStatus.OK;
        } catch (CoreException e) {
            IStatus status = e.getStatus();
            errorMessage_ = status.getMessage();
            status_ = status.getSeverity();
        }
    }

    /**
     * Adds a value to the list widget and property.
     * 
     * @param newValue
     *            new value.
     */
    protected boolean addStringValue(String newValue, int index) {

        // Just return if not enabled
        if (!isEnabled()) return false;

        try {
            ((IMultiValuedProperty) property_).addValueAsString(newValue,
                    index);
            errorMessage_ = null;
            status_ = IStatus.OK;
            return true;
        } catch (CoreException e) {
            IStatus status = e.getStatus();
            MessageDialog.openWarning(getShell(),
                    getDisplayString(getWidgetLabel(false)), status
                            .getMessage());
            // A failure is always shown as a warning. Only ERROR severity returns false; a lesser
            // severity returns true, and the caller then records the index as added.
            return status.getSeverity() != IStatus.ERROR;
        }
    }

    /**
     * Removes values from the list widget and property. Shows message box when
     * exception occurs
     *  
     */
    protected ArrayList<Integer> performRemoveValue() {
        ArrayList<Integer> newValuesIndex = null;
        IMultiValuedProperty property = (IMultiValuedProperty) property_;
        int[] indexes = tableViewer_.getTable().getSelectionIndices();

        // The values are captured before any removal, so index shifts from earlier removals do not
        // affect later ones.
        Object[] removingItems = new Object[indexes.length];
        for (int i = 0; i < indexes.length; ++i) {
            removingItems[i] = property.get(indexes[i]);
        }

        // Value removed: start
        if (removingItems.length > 0)
            eventSender_.firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_REMOVE,
                    PropertyUIComplexChangedEvent.COMPLEX_CHANGE_START);

        // Check for removable items.
        for (int i = 0; i < removingItems.length; i++) {
            try {
                if (property.removeValue(removingItems[i])) {
                    errorMessage_ = null;
                    status_ = IStatus.OK;
                }
                // If someone is listening, notify them.
                eventSender_.firePropertyUIChange(removingItems[i],
                        null, PropertyUIChangeBaseEvent.UI_REMOVE);

            } catch (Exception e) {
                String errMsg = e.getMessage();
                if (errMsg == null)
                    errMsg = e.toString();
                MessageDialog.openWarning(getShell(), getDisplayString(
                        getWidgetLabel(false)), errMsg);
                // The first failure stops the loop; values already removed stay removed, and the
                // end event is still sent.
                break;
            }
        }
        // Value removed: end
        if (removingItems.length > 0) {
            // Returns an empty, non-null list whenever something was selected, so handleEvent
            // repopulates the table. It returns null only when nothing was selected.
            newValuesIndex = new ArrayList<Integer>();
            eventSender_.firePropertyUIComplexChanged(PropertyUIChangeBaseEvent.UI_REMOVE,
                    PropertyUIComplexChangedEvent.COMPLEX_CHANGE_END);
        }

        updateRemoveButtonState();
        return newValuesIndex;
    }

    public void updateRemoveButtonState() {
        if (isEnabled() && tableViewer_.getTable().getSelectionCount() > 0)
            removeButton_.setEnabled(true);
        else
            removeButton_.setEnabled(false);
    }

    // SWT List API and this wrapper does not limit the caller from getting the
    // selection index.
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#getWidgetValue()
     */
    public String getWidgetValue() {

        // If all items are not deleted
        Table table = tableViewer_.getTable();
        // Returns null for an empty table, the first row when nothing is selected, and the
        // selected row otherwise.
        if (table.getItemCount() < 1)
            return null;

        // If nothing is selected
        if (table.getSelectionCount() < 1)
            return table.getItem(0).getText();
        else
            return table.getItem(table.getSelectionIndex()).getText();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#setWidgetValue(java.lang.String)
     */
    public void setWidgetValue(String newValue) {
        setWidgetValue(newValue, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#setWidgetValue(java.lang.String,
     *      boolean)
     */
    public void setWidgetValue(String newValue, boolean applyToProperty) {
        // Null is ignored. A value already in inputList_ is neither shown again nor written to the
        // property.
        if (newValue == null)
            return;
        if (inputList_.indexOf(newValue) == -1) {
            String val = processText(newValue);
            inputList_.add(val);
            if (applyToProperty)
                setValue(newValue);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#update()
     */
    public void update() {
        update(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#update(int)
     */
    public void update(int propertyChangeType) {
        switch (propertyChangeType) {
        case 0:
            // Values changed
            populateValues();
            break;
        case 1:
        case 2:
            // Change types 1 and 2 recompute enablement; a read-only property always stays
            // disabled.
            if (isReadOnly() || !isEnabled())
                setEnabled(false);
            else
                setEnabled(true);
            break;
        case 3:
            updateButtonStatus();
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling recomputes the Remove button, because a row may still be selected.
        if (enabled)
            updateRemoveButtonState();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#populateValues()
     */
    protected void populateValues() {
        String[] values = ((IMultiValuedProperty) property_)
                .getValuesAsStrings();
        // If the property returns null values, inputList_ keeps its previous list.
        if (values != null) {
            this.inputList_ = new ArrayList<String>(values.length);
            for (int i = 0; i < values.length; i++) {
                inputList_.add(values[i]);
            }
        }
        tableViewer_.setInput(inputList_);

        tableViewer_.setSelection(null);
        // The table selection was just reset, so both buttons are recomputed.
        updateButtonStatus();
    }

    public void setColumnNo(int newValue) {
        columnNo_ = newValue;
    }

    public void setButtonType(int newValue) {
        buttonType_ = newValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#getUIControls()
     */
    public Control[] getUIControls() {
        // The filler is listed last, and only while it exists.
        if (filler_ == null)
            return new Control[] { label_, tableViewer_.getTable(),
                    addButton_, removeButton_ };
        return new Control[] { label_, tableViewer_.getTable(), addButton_,
                removeButton_, filler_ };
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidget#getDefaultFocusControl()
     */
    public Control getDefaultFocusControl() {
        return addButton_;
    }

    /**
     * Returns a reference to the list control.
     * 
     * @return List list control.
     */
    public Table getList() {
        return tableViewer_.getTable();
    }

    /**
     * Returns a list of controls to attach help to.
     * 
     * @return List of controls.
     */
    public Control[] getHelpControls() {
        return new Control[] { tableViewer_.getTable() };
    }

    /**
     * Changes the number of columns that this widget will span.
     */
    public void changeColumnNumber(int newNumber) {

        // We do not need to update anything if the column number has not
        // changed
        if (newNumber == columnNo_)
            return;

        // Update columnNo_ member field
        columnNo_ = newNumber;

        // Set the label to span columnNo_ columns
        GridData gd = (GridData) label_.getLayoutData();
        gd.horizontalSpan = columnNo_;
        // Same filler count as createControl: columnNo_ - 3 columns. At 3 or fewer any filler is
        // disposed.
        if ((columnNo_ - 2 - 1) > 0) {
            if (filler_ != null) {
                gd = (GridData) filler_.getLayoutData();
                gd.horizontalSpan = (columnNo_ - 2 - 1);
            } else {
                // Add fillers and place them after the "Add..." button.
                addFillers(tableViewer_.getTable().getParent(),
                        (columnNo_ - 2 - 1));
                // Grid cells follow child order, so the new filler must come right after the Add
                // button to fill the cells beside it.
                filler_.moveBelow(addButton_);
            }
        } else {
            if (filler_ != null) {
                filler_.dispose();
                filler_ = null;
            }
        }
    }

    /**
     * Updates the "Add..." button
     */
    protected void updateButtonStatus() {
        // Just update the button status if enabled
        if (isEnabled()) {
            // With duplicates allowed, Add is always enabled. Otherwise it is disabled only when
            // every valid value is already present.
            if (((IMultiValuedProperty) property_).allowDuplicateValues())
                addButton_.setEnabled(true); //update the button status if
            // duplicated values allowed
            else {
                // duplicated values are not allowed, we check if all valid
                // values are already in values list
                Object[] values = ((IMultiValuedProperty) property_)
                        .getValues();
                Object[] validValues = propertyType_.getValidValues();
                if (validValues == null || validValues.length < 1
                        || values == null || values.length < 1) //do not care
                // if no valid values or no values
                //found/defined
                    addButton_.setEnabled(true);
                else if (values.length < validValues.length)
                    addButton_.setEnabled(true); //valid values are not all in
                // values yet
                else {
                    // Values may outnumber valid values and still miss some, so the actual
                    // difference decides.
                    String[] filteredValidValues = getFilteredValidValuesAsStrings();
                    if (filteredValidValues != null
                            && filteredValidValues.length > 0)
                        addButton_.setEnabled(true);
                    else
                        addButton_.setEnabled(false);
                }
            }
        } else {
            addButton_.setEnabled(false);
        }
        updateRemoveButtonState();
    }

    /**
     * Get String[] of all valid values of this property. Only those which are
     * not in values will be added.
     *  
     */
    protected String[] getFilteredValidValuesAsStrings() {
        // Example: valid values {a, b, c} and values {a} give {b, c}. ArrayList.remove drops only
        // the first equal entry, so each value cancels one valid value.
        ArrayList<String> filteredValues = new ArrayList<String>();
        String[] validValues = propertyType_.getValidValuesAsStrings();
        if (validValues != null && validValues.length > 0) {
            // put valid values into a list, and remove all values from the list
            for (int i = 0; i < validValues.length; ++i)
                filteredValues.add(validValues[i]);
            String[] values = ((IMultiValuedProperty) property_)
                    .getValuesAsStrings();
            if (values != null) {
                for (int i = 0; i < values.length; ++i)
                    filteredValues.remove(values[i]);
            }
        }
        // Returns null rather than an empty array when nothing remains or no valid values exist.
        if (filteredValues.isEmpty())
            return null;
        String[] strs = new String[filteredValues.size()];
        filteredValues.toArray(strs);
        return strs;
    }

    /**
     * Provides the rows and their text for the table, from a collection of strings.
     */
    protected class ListViewerProvider extends LabelProvider implements
            ITableLabelProvider, IStructuredContentProvider {

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
         *      java.lang.Object, java.lang.Object)
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            // do nothing
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
         */
        public void dispose() {
            super.dispose();
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
         *      int)
         */
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
         *      int)
         */
        public String getColumnText(Object o, int columnIndex) {
            // Only String elements get text; any other element shows an empty cell.
            if (o instanceof String) {
                return (String) o;
            }
            return ""; //$NON-NLS-1$
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
         */
        public Object[] getElements(Object o) {
            if (o instanceof Collection) {
                return ((Collection) o).toArray();
            }
            // Any input that is not a collection, including a null inputList_, shows an empty
            // table.
            return new Object[0];
        }
    }
}
