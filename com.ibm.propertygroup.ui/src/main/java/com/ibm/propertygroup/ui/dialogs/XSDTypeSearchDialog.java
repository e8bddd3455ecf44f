package com.ibm.propertygroup.ui.dialogs;

import com.ibm.propertygroup.ui.internal.jobs.FetchTypesFromXSDRunnable;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.providers.XSDTypeSearchLabelProvider;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Dialog that prompts the user to choose an XSD and then allows selection of an XSD type.
 * To open the dialog call open() and to retrieve the selections call getXSDTypeQNames() or 
 * getXSDTypeQNamesAsStrings().
 */
public class XSDTypeSearchDialog extends TwoPaneElementSelector
{
	
	/**
	 * The name of the xsd file to look for types in
	 */
	private Text xsdFileLocation;
	/**
	 * true once the types of an XSD file that the user has chosen are listed - 
	 * used to determine whether or not the Ok button is enabled
	 */
	private boolean enableOk = false;
	
	/**
	 * @param parent The parent shell
	 * @param supportMultiSelect True if multiple selection is supported by the list used  
	 * to display found types
	 */
	public XSDTypeSearchDialog(Shell parent, boolean supportMultiSelect)
	{
		// The first provider renders the upper list of types and the second, built with true,
		// renders the lower qualifier list.
		super(parent,  new XSDTypeSearchLabelProvider(false),  new XSDTypeSearchLabelProvider(true));
		this.setMultipleSelection(supportMultiSelect);
	}
	
	/**
	 *@see org.eclipse.ui.dialogs.SelectionDialog#createMessageArea(Composite)
	 */
	protected Label createMessageArea(Composite composite){
		GridData data = new GridData();
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.BEGINNING;
        
        Composite comp = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Three columns hold the label, the read-only location text and the browse button, in that
        // order.
        layout.numColumns = 3;
        comp.setLayout(layout);
        comp.setLayoutData(data);
        
        //label
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        Label fileLabel = new Label(comp, SWT.NONE);
        fileLabel.setLayoutData(data);
        fileLabel.setText(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_XSD_FILE_LABEL);
        //text
        data = new GridData(GridData.FILL_BOTH);
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        xsdFileLocation= new Text(comp, SWT.BORDER);
        xsdFileLocation.setLayoutData(data);
        // The location is read-only, so it only ever changes through the browse button.
        xsdFileLocation.setEditable(false);
        //browse button
        data = new GridData();
        data.grabExcessVerticalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        Button browseForXSDFile = new Button(comp, SWT.NONE);
        browseForXSDFile.setLayoutData(data);
        browseForXSDFile.setText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE);        
        browseForXSDFile.addSelectionListener(new SelectionListener(){
        	 public void widgetSelected(SelectionEvent e)
             {        	
        		 String[] extensions = new String[] {"xsd"}; //$NON-NLS-1$
        		 IFile file = PropertyUIHelper.instance().browsePlatformFile(
        				 getShell(),"", extensions); //$NON-NLS-1$
        		 if (file != null){
        			 
        			 // load the types of the chosen file into the upper list
        			 String location = file.getRawLocation().toString();
        			 // The runnable is created even when the location is empty; it is then never
        			 // run and its types stay null, which leaves the list and the OK state
        			 // unchanged.
        			 FetchTypesFromXSDRunnable fetchRunnable = new FetchTypesFromXSDRunnable(location);
        			 Object[] types = new Object[]{}; //empty set
        			 if(location!=null && location.length()>0){
        				 ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
        				 try {
							// Forked and cancelable, so the XSD loads off the UI thread; a cancel
							// returns before the list or the location text is touched.
							progressDialog.run(true, true, fetchRunnable);
						} catch (InterruptedException e1) {
							//silenced
							return;
						} catch (InvocationTargetException e1) {
							// After a load failure execution continues, and the list is only
							// replaced if the runnable still produced types.
							e1.printStackTrace();
						}
        			 }
        			 if(fetchRunnable.getXSDTypes()!=null){
        				 // Set before the list changes so that later button updates defer to the
        				 // superclass; it is never reset to false.
        				 enableOk = true;
        				 types = fetchRunnable.getXSDTypes();
        				 XSDTypeSearchDialog.this.setListElements(types);
        			 }        			 
        		     IPath path = file.getProjectRelativePath();
        		     // Shows the project name followed by the project-relative path, e.g. project
        		     // P with file schemas/a.xsd gives P/schemas/a.xsd.
        		     path = new Path(file.getProject().getName()).append(path);        		     
        		     xsdFileLocation.setText(path.toString());
        		 }
             }
             public void widgetDefaultSelected(SelectionEvent e)
             {
             }
        });
	
		// The superclass message label is created after the file row, and its layout data is
		// replaced so it fills the width without taking extra vertical space.
		Label label = super.createMessageArea(composite);
		data = new GridData();
	    data.grabExcessVerticalSpace = false;
	    data.grabExcessHorizontalSpace= true;
	    data.horizontalAlignment = GridData.FILL;
	    data.verticalAlignment = GridData.BEGINNING;
	    label.setLayoutData(data);
	    
	    return label;
	}
	
	
	/**
	 * OK stays disabled until some XSD's types have been listed; after that the superclass decides
	 * from the status.
	 */
	protected void updateButtonsEnableState(IStatus status)
	{
		if ( enableOk )
		{
			super.updateButtonsEnableState(status);
		}
		else // no XSD file has been chosen yet
		{
			Button okButton = getOkButton();
			// This can be called before the buttons exist or after they are disposed.
			if ( okButton == null || okButton.isDisposed() )
			{	
				return ; // nothing to do
			}
			
			okButton.setEnabled(false);
		}
    }
	
	/**
	 * 
	 * @return Returns the array of selected QName objects or null if none is selected
	 */
	public QName[] getXSDTypeQNames(){
		
		Object[] results = getResult();
		// Null, not an empty array, when nothing was selected.
		if(results == null || results.length<=0){
			return null;
		}
		ArrayList qnameList = new ArrayList();
		for(int i=0;i<results.length;i++){
			Object o = results[i];
			// Non-type entries, such as the placeholder string set in open(), are skipped, so the
			// array can be shorter than the selection and even empty.
			if(o instanceof XSDTypeDefinition){
				XSDTypeDefinition def = (XSDTypeDefinition)o;
				if(def!=null){
					
					// QName treats a null target namespace as the empty namespace.
					QName qn = new QName(def.getTargetNamespace(), def.getName());
					qnameList.add(qn);
				}
			}
		}	
		QName[] qns = new QName[qnameList.size()];
		qns = (QName[]) qnameList.toArray(qns);
		return qns;
	}
	
	/**
	 * 
	 * @return Returns an array containing string representations of the selected QName objects or null if none is selected
	 */
	public String[] getXSDTypeQNamesAsStrings(){
		QName[] qns = getXSDTypeQNames();
		if(qns!=null){

			String[] names = new String[qns.length];
			for(int i=0;i<qns.length;i++){
				QName qn = qns[i];
				// QName.toString gives "{ns}Address" for a namespaced type and just "Address" when
				// the namespace is empty.
				names[i] = qn.toString();
			}
			return names;
		}
		return null;
	}

	/**
	 * Set some properties for the dialog then call super's open()
	 * @see org.eclipse.ui.dialogs.TwoPaneElementSelector#open()
	 */
	public int open() {
		// A String placeholder fills the list until a file is chosen, and getXSDTypeQNames ignores
		// it.
		String[] placeholder = new String[] {PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_SELECT_FILE};
		setElements(placeholder);
		setTitle(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_TITLE);
	    setLowerListLabel(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_NAMESPACE_TABLE);
	    setUpperListLabel(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_TYPES_TABLE);
	    setMessage(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_FILTER);
		return super.open();
	}
}
