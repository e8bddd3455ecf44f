package com.ibm.propertygroup.ui.dialogs;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * This class allows the user to select a string from a selection list.
 */
public class PropertyUIValueSelectionDialog extends SelectionDialog 
{
	protected Text                                text_;
	protected Label                               label_;
	protected String                              labelText_;
	protected Button                              okButton_;
	protected FilteredList                        filteredList_;
	
	private String[]                              elements_;             // items to select from
    private String[]                              resultStrings_;        // selected results
    private boolean                               validValuesEditable_ = false;  // document value must be in validValues
    protected boolean                             multiSelectable_ = true;       // multiple selections allowed or single select
	

	/**
     * Construct a new instance with a shell, list of elements and a label.
     * @param   shell      Shell
     * @param   elements   String array of valid values
     * @param   labelText  String
     */
    public PropertyUIValueSelectionDialog(Shell shell, String[] elements, String labelText) 
    {
        this(shell, elements, labelText, true);
    }

    /**
     * Construct a new instance with a shell, list of elements, label
     * and indication of whether or not multiple selections are allowed.
     * @param   shell             Shell
     * @param   elements          String array of valid values
     * @param   labelText         String
     * @param   multiSelectable   boolean for whether or not multiple selections are allowed
     */
    public PropertyUIValueSelectionDialog(Shell   shell,
    		                              String[] elements,
			                              String  labelText,
			                               boolean multiSelectable ) 
    {
    	super(shell);
    	elements_        = elements;
    	labelText_       = labelText;
    	multiSelectable_ = multiSelectable;  // default is true

        if (elements_ != null && elements_.length > 1)
        {
        	quickSort(elements_, 0, elements_.length-1);
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        okButton_ = createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    	createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
    	handleSelectionChanged();        
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     * 
     * Creation order is important
     */
    public Control createDialogArea(Composite parent) 
    {
    	IPropertyUIWidgetFactory factory = PropertyUIFactory.newInstance(true).getUIFactory();
      
    	Composite main = (Composite)super.createDialogArea(parent);

    	// create the label
    	createLabel(factory, main);

    	// create the text field
    	createTextField(factory, main);

        // create the filtered list for selection
        if (elements_ != null && elements_.length > 0) // don't create list unless something to display
        {
            createFilteredList(factory, main);
        }
        
        resultStrings_ = null;
        text_.setFocus();
        return main;
    }
        
    /**
     * create the label
     * @param factory
     * @param parent
     */
    protected void createLabel(IPropertyUIWidgetFactory factory, Composite parent)
    {
       	label_ = factory.createLabel(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        label_.setLayoutData(gd);
        label_.setText(labelText_);
    }
    
    /**
     * create the text field
     * @param factory
     * @param parent
     */
    protected void createTextField(IPropertyUIWidgetFactory factory, Composite parent)
    {
        text_ = factory.createText(parent, SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint = 280;
     	text_.setLayoutData(gd);
     	// add listener for text events
     	text_.addListener(SWT.Modify, new Listener()
     	{
     	  public void handleEvent(Event evt)   
     	  {
             if (filteredList_ != null)  
             {
             	filteredList_.setFilter(getTextValue());
             }
             else
             {
             	handleSelectionChanged();
             }
     	  }});
    }
    
    /**
     * create filtered list
     * @param factory
     * @param parent
     */
    protected void createFilteredList(IPropertyUIWidgetFactory factory, Composite parent)
    {
    	int style = SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;
        if (!multiSelectable_)
        {
            style |= SWT.SINGLE;
        }
        else
        {
        	style |= SWT.MULTI;
        }

	    filteredList_ = factory.createFilteredList(parent, style, new LabelProvider(), false, true, true);
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    gd.widthHint = 280;
	    gd.heightHint = 200;
	    filteredList_.setLayoutData(gd);

	    // set the initial filter text
	    String str = getTextValue();
	    filteredList_.setFilter(str==null?"":str);
	    
	    // add listener for selection events
        filteredList_.addSelectionListener(new SelectionListener()
        {
          	public void widgetDefaultSelected(SelectionEvent e)
          	{
           		if (getSelected().length > 0)
                    buttonPressed(OK);
           	}
           	
          	public void widgetSelected(SelectionEvent e)
          	{
          		handleSelectionChanged();
          	}});
        
        // set the elements to filter into the list
        filteredList_.setElements(elements_);
    }
    
    /**
     * get the selected elements after the dialog is closed.
     * @return String[] of selected elements
     */
    public String[] getResultsAsStrings()
    {
    	return resultStrings_;
    }

    /**
     * set whether or not the elements in the pick list are the
     * only valid values.  If the list is shown, then anything
     * in the text field will be applied.  (most grid combo's work this way)
     * @param editable
     */
    public void setValidValuesEditable(boolean editable)
    {
    	validValuesEditable_ = editable;
    }

    /**
     * return the filtered text
     */
    public String getTextValue()
    {
        return text_.getText().trim();
    }
    
    /**
     * return a string array of selected elements. (if the
     * text field has text other than an exact match in selected list,
     * then originally typed text is expected to me applied)
     * @return String[]
     */
    private String[] getSelected()
    {
    	if (text_ != null && !text_.isDisposed())
    	{
            String textValue = getTextValue();
    		Object[] selected = null;
    		String[] result = null;
    	
    		if (filteredList_ != null && !filteredList_.isDisposed())
    			selected = filteredList_.getSelection();
        
    		if (selected == null || selected.length < 1)
    		{
    			if (textValue.length() >  0 &&
    				(validValuesEditable_ || elements_ == null))
    			{
    				selected = new Object[1];
    				selected[0] = textValue;
    			}
    		}
    	
    		if (selected != null)
    		{
                result = new String[selected.length];
                for (int i=0; i<selected.length; i++)
                {
                   result[i] = selected[i].toString();
                }
    		}
    		else
    		{
    			result = new String[0];
    		}
            return result;
    	}
    	return null;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() 
    {
    	resultStrings_ = getSelected();
        super.okPressed();
    }
    
    /**
     * a simple string array sorter
     * @param values string array to sort
     * @param left   starting point in array
     * @param right  end of sort
     */
    private void quickSort(String[] values, int left, int right) 
    {
        int original_left = left;
        int original_right = right;
        String mid = values[(left + right) / 2];
        do 
        {
          while (smaller(values[left],mid))
             left++;
            
          while (smaller(mid,values[right]))    
             right--;
            
          if (left <= right)
          {
             String tmp = values[left];
             values[left] = values[right];
             values[right] = tmp;
             left++;
             right--;
          }
        } while (left <= right);
        
        if (original_left < right)
           quickSort(values, original_left, right);

        if (left < original_right)
           quickSort(values, left, original_right);
      }

    /**
     * simple string compare
     * @param l
     * @param r
     * @return boolean -- true if left is smaller
     */
    private boolean smaller(String l, String r) 
    {
    	if (l.toLowerCase().compareTo(r.toLowerCase()) < 0)
          return true;
    	return false;
    }

    /**
     * enable the OK button only when something is selected
     */
    private void handleSelectionChanged() 
    {
       if (okButton_ != null)
    	  okButton_.setEnabled(getSelected().length > 0);
    }

}
