package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.j2c.ui.base.Activator;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Returns an image that represents the status of a <code>PropertyUIWidget</code>
 *  
 *
 */
public class PropertyUIDecorator extends LabelProvider implements
		ILabelDecorator {

	protected Hashtable AllocatedImages_ = new Hashtable();

	/**
	 * Returns an overlaid image of the inputted image and an image represented the current status
	 */
	public Image decorateImage(Image image, Object element) {
		Image retImage = null;
		// The element must be an Integer holding an IStatus severity; any other object throws
		// ClassCastException.
		switch (((Integer) element).intValue()) {
		case IStatus.INFO:
			Image inf = getAllocatedImage("icons/info_ovr.gif"); //$NON-NLS-1$
			// The composed image is not stored in AllocatedImages_, so dispose() here does not
			// release it.
			retImage = new PropertyUIOverlayIcon(image, inf).createImage();
			break;
		case IStatus.WARNING:
			Image war = getAllocatedImage("icons/warning_ovr.gif"); //$NON-NLS-1$
			retImage = new PropertyUIOverlayIcon(image, war).createImage();
			break;
		case IStatus.ERROR:
			Image err = getAllocatedImage("icons/error_ovr.gif"); //$NON-NLS-1$
			retImage = new PropertyUIOverlayIcon(image, err).createImage();
			break;
		// OK, CANCEL and any other value return the input image unchanged.
		default:
			// any other status: return original image
			retImage = image;
			break;
		}
		return retImage;
	}

	/**
	 * does nothing as this is purely an image decorator
	 * 
	 * @return the text represented by the element
	 */
	public String decorateText(String text, Object element) {
		return text;
	}

	protected Image getAllocatedImage(String imageFileName) {
		if (imageFileName != null) {
			// Each overlay file is loaded once and reused until dispose().
			Image im = (Image) AllocatedImages_.get(imageFileName);
			if (im != null) {
				return im;
			} else {
				im = Activator.getImageDescriptor(
						imageFileName).createImage();
				AllocatedImages_.put(imageFileName, im);
				return im;
			}
		}
		return null;
	}

	public void dispose() {
		super.dispose();
		// Only the cached overlay images are released here.
		Enumeration ims = AllocatedImages_.elements();
		while (ims.hasMoreElements()) {
			Image i = (Image) ims.nextElement();
			if (!i.isDisposed())
				i.dispose();
		}
	}
}
