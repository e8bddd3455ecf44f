package com.ibm.propertygroup.ui.utilities;

import com.ibm.icu.text.BreakIterator;
import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyUIErrorDialog;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class consists of utility methods used by other classes.
 * The methods in this class should only be accessed using the getDefault() method
 */
public class PropertyGroupUIHelper 
{
	/**
	 * Created on the first call to getDefault and reused after that.
	 */
	private static  PropertyGroupUIHelper helper_;

	
	/**
	 * Since this is a utility class all methods needed should be accessed 
	 * through this getDefault() method.
	 */ 
	public static PropertyGroupUIHelper getDefault()
	{
		if (helper_ == null) { 
			helper_ = new PropertyGroupUIHelper ();
		}
		return helper_;
	}

	
	/**
	 * Show an exception in an error dialog with a message and 
	 * add it to the specific plugins error log.
	 * 
	 * @param plugin The plugin whose log receives the error.
	 * @param e the Throwable to be displayed.
	 * @param shell The Shell to parent the dialog to
	 * @param title The message to be displayed as the title of the dialog. 
	 * @param msg The message to be displayed. If null it uses the exception's string
	 */
	public void showExceptionMessage (AbstractUIPlugin plugin, Throwable e, Shell shell, String title, String msg)
	{
		String message = msg;
		// With no message, the dialog shows the exception string and the exception itself.
		// Otherwise it shows the exception's class name and msg. Either way the logged status uses
		// the same message text.
		if (message == null) {
			message = e.toString();
			PropertyUIErrorDialog.openError(shell, title, message, null, e);		
		}
		else {
			PropertyUIErrorDialog.openError(shell, title, e.getClass().getName(), msg, null);
		}
		String pluginName = plugin.getBundle().getSymbolicName();
		// Status rejects a null or empty plugin ID, so a single space stands in for a missing
		// symbolic name.
		if (pluginName == null || pluginName.length() < 1) {
			pluginName = " ";
		}
		plugin.getLog().log(new Status(IStatus.ERROR, pluginName, IStatus.ERROR, message, e)); 
	}
	
	/**
	 * Returns the IStatus message passed in.
	 * 
	 * @param status The IStatus to be parsed.
	 * @return StringBuffer the buffer of the message
	 */
	public StringBuffer getMessageFromStatus (IStatus status, StringBuffer message, boolean isSubStatus)
	{
		if (status != null) {
			
			// For a multi-status only the children are appended, each as "--- msg" plus a newline.
			// The parent's own message is dropped, and nested multi-statuses recurse.
			if (status.isMultiStatus()) {
				IStatus [] subStatus = status.getChildren();
				for (int i = 0; i < subStatus.length; i++) {
					getMessageFromStatus(subStatus[i], message, true);
				}
				return message;
			}
			
			String msg = status.getMessage();
			// An empty status message falls back to the exception's message, then to its toString.
			// If neither gives text, nothing is appended.
			if (msg == null || msg.length() < 1) {
				// get the message from the exception
				Throwable exception = status.getException();
				if (exception != null) {
					msg = exception.getMessage();
					if (msg == null || msg.length() < 1) {
						msg = exception.toString();
					}
				} 
			}
			if (msg != null && msg.length() > 0) {
				if (isSubStatus) {
					message.append("--- ").append(msg).append("\n");		 
				}
				else {
					message.append(msg);
				}		
			}
		}
		return message;
	}
	
	/**
	 * Returns the CoreException message passed in.
	 * The exception is first decoded into a IStatus.
	 * 
	 * @param ie The CoreException to be decoded.
	 * @return String the CoreException message
	 */
	public String getMessageFromCoreException (CoreException ie)
	{
		StringBuffer message = new StringBuffer("");
		getMessageFromStatus(ie.getStatus(), message, false);
		// If the status gave no text, the exception's own message is used, then its toString.
		if (message.length() < 1) {
			String msg = ie.getMessage();			
			if (msg == null || msg.length() < 1) {
				msg = ie.toString();
			}
			return msg;
		}
		return message.toString();		
	}
	
	/**
	 * Returns the punctuation and mnemonics free string.
	 * 
	 * @param msg Message to be changed
	 * @return String[] the list with the punctuation free string
	 */
	public String[] getDisplayString (String msg)
	{
		// msg must not be null. Only the first '&' and one trailing ':' are removed, after
		// trimming. For example, "&Host name: " becomes "'Host name'", returned as the only
		// element.
		String [] rv = new String [1];
		StringBuffer str = new StringBuffer(msg.trim());
		
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '&') {
				str.deleteCharAt(i);
				break;
			}
		}
		if (str.charAt(str.length() -1) == ':') {
			str.deleteCharAt(str.length() -1);
		}
		
		StringBuffer quoted = new StringBuffer("'");
		quoted.append(str);
		quoted.append("'");
		rv[0] =  quoted.toString();
		return rv;
	}
	
	/**
	 * Appends the text of the IPropertyGroup passed in to the given buffer.
	 * 
	 * @param pg the IPropertyGroup to be parsed.
	 * @param sb the StringBuffer the text is appended to.
	 * @param indent the indentation used for the properties.
	 */
	public void getTextFromPropertyGroup (IPropertyGroup pg, StringBuffer sb, String indent) 
	{	
		// Nested groups recurse with one more tab of indent, while the group's own name is written
		// without indent. Each multi-value entry is written on its own line and repeats the
		// property name.
		IPropertyDescriptor [] props = pg.getProperties();
	
		sb.append(pg.getDisplayName());		
		for (int i = 0; i < props.length; i++) {
			sb.append("\n");
			if (props[i] instanceof IPropertyGroup) {
				getTextFromPropertyGroup((IPropertyGroup)props[i], sb, indent + "\t");
			}
			else if (props[i] instanceof ISingleValuedProperty) {
				ISingleValuedProperty svp = (ISingleValuedProperty)props[i]; 
				sb.append(indent);
				sb.append(svp.getDisplayName());
				sb.append(":");
				sb.append("\t");
				sb.append(svp.getValueAsString());	
			}
			else if (props[i] instanceof IMultiValuedProperty ) {
				IMultiValuedProperty mvp = ((IMultiValuedProperty)props[i]);
				String [] values = mvp.getValuesAsStrings();
				for (int j = 0; j < values.length; j++)  {
					if (j > 0) {
						sb.append("\n");
					}
					sb.append(indent);
					sb.append(mvp.getDisplayName());
					sb.append(":");
					sb.append("\t");
					sb.append(values[j]);	
				}
			}		
		}
		return;
	}
	

	/**
	 * Returns a comma seperated string representation of Property Group's values
	 * The format of the string is <property_name1>=<value>,<property_name2>=<value>.
	 * The values for any Multi value properties are simply comma separated.
	 * @param pg The IPropertyGroup to be parsed.
	 * @return String the String representation of the given IPropertyGroup.
	 */
	
	public String getStringRepresentationFromPropertyGroup (IPropertyGroup pg) 
	{
		// Produces, for example, "host=a,port=1,sub(x=2)" or "tag=a,tag=b". Expert properties are
		// skipped, the first '&' in a name is removed, and the name falls back to getName when the
		// display name is empty.
		if (pg == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		IPropertyDescriptor [] props = pg.getProperties();

		for (int i = 0; i < props.length; i++) {
			String name = props[i].getDisplayName();
			if (name == null || "".equals(name)) {
				name = props[i].getName();
			}
			
			int index = name.indexOf('&'); //remove mnemonics
			if (index != -1) {
				StringBuffer nameBuf = new StringBuffer(name);
				nameBuf.deleteCharAt(index);
				name = nameBuf.toString();
			}
			
			if (props[i] instanceof IPropertyGroup) {
				if (sb.length() > 0) {
					sb.append(",");					
				}
				sb.append(name);				
				sb.append("(");
				sb.append(getStringRepresentationFromPropertyGroup((IPropertyGroup)props[i]));
				sb.append(")");
			}
			else if (props[i] instanceof ISingleValuedProperty) {
				
				ISingleValuedProperty svp =(ISingleValuedProperty)props[i];
				if(!svp.getPropertyType().isExpert()) {
					if (sb.length() > 0) {
						sb.append(",");					
					}
					sb.append(name);
					sb.append("=");
					sb.append(svp.getValueAsString());	
				}
			}
			else if (props[i] instanceof IMultiValuedProperty ) {
				IMultiValuedProperty mvp = ((IMultiValuedProperty)props[i]);
				if(!mvp.getPropertyType().isExpert()) {
					String [] values = mvp.getValuesAsStrings();
					// A separator is added only if the property has at least one value.
					if (sb.length() > 0 && values.length > 0) {
						sb.append(",");					
					}
					
					for (int j = 0; j < values.length; j++)  {
						sb.append(name);
						sb.append("=");
						sb.append(values[j]);
						if (j < values.length - 1)
							sb.append(",");
					}
				}
			}
		}
		// Drops one trailing comma, such as one ending the last value.
		int index = sb.length()-1;
		if (index >= 0 && sb.charAt(index) == ',') {
			sb.deleteCharAt(index);
		}
		return sb.toString();
	}
	
	
	/**
	 * Wrap messages in Text controls.
	 * Lines are broken at line break boundaries so that they fit maxLineLength.
	 */
	public String wrapMessage (String message, int maxLineLength) 
	{
		// Messages no longer than maxLineLength are returned as is. The "+ 1" ends a line once
		// adding the next segment would reach maxLineLength. A segment longer than the limit stays
		// whole on its own line, and the final trim removes a leading newline left when the first
		// segment overflows.
		if (message.length() <= maxLineLength) {
			return message;
		}
		BreakIterator boundary = BreakIterator.getLineInstance();
		boundary.setText(message);
		StringBuffer result = new StringBuffer ();
		StringBuffer sb = new StringBuffer ();
		int start = boundary.first();
		for (int end = boundary.next(); end != BreakIterator.DONE;start = end, end = boundary.next()) {
			if (sb.length() + end - start + 1 > maxLineLength) {
				result.append(sb);
				result.append("\n");
				sb = new StringBuffer();
			}
			sb.append(message.substring(start, end));
		}
		result.append(sb);
		return result.toString().trim();
	}
	
	public void addToolTipToControl(Control control, String tooltip) 
	{
		if (tooltip != null && tooltip.length() > 0) {			
			BreakIterator iter = BreakIterator.getLineInstance();
			iter.setText(tooltip);
			int start = iter.first();
			StringBuffer buf = new StringBuffer();
			int end = iter.next();
			
			// Tooltips wrap at 68 characters, breaking before the segment that passes the limit.
			// For example, with segments ending at 30, 60 and 75, the break falls at 60. A single
			// segment longer than 68 is kept whole, because last > start guards the break.
			int lineLength = 68;
			int last = start;
			
			while (end != BreakIterator.DONE) {		
				int length = end - start;	
				if (length > lineLength && last > start) {
					// break before the word that overflows the line
					buf.append(tooltip.substring(start, last));
					buf.append("\n");
					start = last;
				}
				last = end;
				end = iter.next();
			}
			buf.append(tooltip.substring(start));
			
			//Add the buffer to the control
			control.setToolTipText(buf.toString());
		}
		else {
			return;
		}
	}
}
