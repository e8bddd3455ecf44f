/*
 * Supplies labels for XSD type definitions in a search dialog, in one of two modes fixed at
 * construction. When the flag is false, types show their name and a shared icon; when it is true,
 * they show their target namespace with no icon. Strings are shown as their own text.
 */
package com.ibm.propertygroup.ui.internal.providers;

import com.ibm.j2c.ui.base.Activator;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDTypeSearchLabelProvider implements ILabelProvider {

	private boolean isForQ = false; 
	public XSDTypeSearchLabelProvider(boolean isForQ){
		this.isForQ = isForQ;
	}
	
	/**
	 * Created lazily on the first request and recreated if it has been disposed; dispose releases
	 * it.
	 */
	private Image xsdIm = null;
	
	public Image getImage(Object element) {
		if (!isForQ && (element instanceof XSDTypeDefinition)) {
			if (xsdIm == null || xsdIm.isDisposed()) {
				xsdIm = Activator.getImageDescriptor("icons/xsd_type.gif").createImage();
			}
			return xsdIm;
		}
		return null;
	}
	
	/**
	 * Return the text to display on the dialog
	 */
	public String getText(Object element) {
		if (element instanceof String) {

			return (String)element;

		} else if (element instanceof XSDTypeDefinition) {
			XSDTypeDefinition typeD  = (XSDTypeDefinition)element;
			if (isForQ)
				return typeD.getTargetNamespace();
			else
				return typeD.getName();
		}
		// Any other element, including null, gets an empty label.
		return "";
	}
	
	public void addListener(ILabelProviderListener listener) {}

	public void dispose() {
		if (xsdIm != null && !xsdIm.isDisposed()) {
			xsdIm.dispose();
		}
	}
	
	public boolean isLabelProperty(Object element, String property) {return false;}

	public void removeListener(ILabelProviderListener listener) {}
}
