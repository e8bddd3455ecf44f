package com.ibm.propertygroup.ui.internal.utilities;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

/**
 * An image descriptor that draws a status overlay image (information, warning
 * or error) on the bottom left corner of a base image. Used by
 * <code>PropertyUIDecorator</code>.
 */
public class PropertyUIOverlayIcon extends DecorationOverlayIcon {

	/**
	 * Creates the descriptor of the base image with the overlay image.
	 * 
	 * @param base the base image
	 * @param overlay the overlay image
	 */
	public PropertyUIOverlayIcon(Image base, Image overlay) {
		super(base, ImageDescriptor.createFromImage(overlay), IDecoration.BOTTOM_LEFT);
	}
}
