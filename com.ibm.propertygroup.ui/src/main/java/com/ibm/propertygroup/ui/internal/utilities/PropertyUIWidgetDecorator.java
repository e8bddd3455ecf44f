package com.ibm.propertygroup.ui.internal.utilities;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Decorates a control of a <code>PropertyUIWidget</code> with an image
 * (for example an error, warning or information image) shown at the left
 * of the control, with an optional hover help and an optional action that
 * runs when the image is clicked. Built on the JFace <code>ControlDecoration</code>.
 */
public class PropertyUIWidgetDecorator {

	/**
	 * The decorated control.
	 */
	protected Control control_;

	/**
	 * The composite on which the decoration is rendered,
	 * <code>null</code> for the parent of the control.
	 */
	protected Composite composite_;

	/**
	 * The current decoration, <code>null</code> until the first decoration.
	 */
	protected ControlDecoration decoration_;

	/**
	 * The position of the current decoration.
	 */
	protected int position_;

	/**
	 * The horizontal space between the control and the image.
	 */
	protected int offsetX_ = 0;

	/**
	 * The vertical distance of the image from the top (or bottom) edge of the control.
	 */
	protected int offsetY_ = 0;

	/**
	 * The action run when the image is clicked.
	 */
	protected Runnable action_;

	/**
	 * Creates a decorator for the given control, rendered on its parent.
	 * 
	 * @param control The control to decorate
	 */
	public PropertyUIWidgetDecorator(Control control) {
		this(null, control);
	}

	/**
	 * Creates a decorator for the given control, rendered on the given composite
	 * (an ancestor of the control that leaves room for the image).
	 * 
	 * @param composite The composite on which the decoration is rendered
	 * @param control The control to decorate
	 */
	public PropertyUIWidgetDecorator(Composite composite, Control control) {
		composite_ = composite;
		control_ = control;
	}

	/**
	 * Sets the widget specific offset of the image.
	 * 
	 * @param x The horizontal space between the control and the image
	 * @param y The vertical distance of the image from the top (or bottom) edge
	 *          of the control, for example the border width of the control
	 */
	public void setOffset(int x, int y) {
		offsetX_ = x;
		offsetY_ = y;
	}

	/**
	 * Decorates the control with the specified image, replacing the previous decoration.
	 * 
	 * @param image Image to show, <code>null</code> removes the decoration
	 * @param position Position for decoration. 
	 *                 It can be <code>SWT.TOP</code> or <code>SWT.BOTTOM</code>.
	 * @param hoverHelp Hover help shown on the image, <code>null</code> for none
	 * @param showHover Whether the hover help is shown when the mouse is over the image
	 * @param action Action to run when the image is clicked, <code>null</code> for none
	 */
	public void decorateUIWidget(Image image, int position, String hoverHelp, boolean showHover, Runnable action) {
		if (decoration_ != null && position_ != position) {
			// the position of a control decoration cannot change: create a new one
			decoration_.hide();
			decoration_.dispose();
			decoration_ = null;
		}
		if (decoration_ == null) {
			position_ = position;
			decoration_ = new ControlDecoration(control_, SWT.LEFT | position, composite_) {
				protected Rectangle getDecorationRectangle(Control targetControl) {
					Rectangle rect = super.getDecorationRectangle(targetControl);
					rect.y += (position_ & SWT.BOTTOM) != 0 ? -offsetY_ : offsetY_;
					return rect;
				}
			};
			decoration_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (action_ != null) {
						action_.run();
					}
				}
			});
		}
		action_ = action;
		decoration_.setMarginWidth(offsetX_);
		decoration_.setImage(image);
		decoration_.setDescriptionText(hoverHelp);
		decoration_.setShowHover(showHover);
	}

	/**
	 * Removes the decoration and disposes of its resources.
	 */
	public void dispose() {
		if (decoration_ != null) {
			decoration_.hide();
			decoration_.dispose();
			decoration_ = null;
		}
	}
}
