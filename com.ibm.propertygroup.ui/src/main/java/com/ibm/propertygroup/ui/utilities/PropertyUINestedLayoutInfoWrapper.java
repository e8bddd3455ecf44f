package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.IPropertyGroup;

import org.eclipse.swt.widgets.Composite;

/**
 * Wraps the nested layout information associated with a property group of ID
 * <code>com.ibm.propertygroup.ui.PropertyUINestedLayoutID</code>: the container
 * the nested layout area is created in and the nested layout information
 * itself, a <code>PropertyUIComposite</code> generated for the property group.
 * 
 * @see PropertyUIFactory#addNestedLayoutInfo(PropertyUINestedLayoutInfoWrapper)
 */
public class PropertyUINestedLayoutInfoWrapper {

	// the property group of the nested layout
	protected IPropertyGroup propertyGroup_;

	// the container of the nested layout area
	protected Composite layoutContainer_;

	// the nested layout information
	protected Object nestedLayoutInfo_;

	/**
	 * Constructor
	 * 
	 * @param propertyGroup the property group of the nested layout
	 * @param layoutContainer the container of the nested layout area
	 * @param nestedLayoutInfo the nested layout information, a <code>PropertyUIComposite</code>
	 */
	public PropertyUINestedLayoutInfoWrapper(IPropertyGroup propertyGroup,
			Composite layoutContainer, Object nestedLayoutInfo) {
		propertyGroup_ = propertyGroup;
		layoutContainer_ = layoutContainer;
		nestedLayoutInfo_ = nestedLayoutInfo;
	}

	/**
	 * @return the nested layout information
	 */
	public Object getNestedLayoutInfo() {
		return nestedLayoutInfo_;
	}

	/**
	 * @return the container of the nested layout area
	 */
	public Composite getLayoutContainer() {
		return layoutContainer_;
	}

	/**
	 * @param pg a property group
	 * @return <code>true</code> if the nested layout is associated with the property group
	 */
	public boolean samePropertyGroup(IPropertyGroup pg) {
		return propertyGroup_ != null && propertyGroup_.equals(pg);
	}

	/**
	 * Removes the nested layout area from its container, by disposing the
	 * <code>PropertyUIComposite</code> of the nested layout.
	 */
	public void removeNestedLayoutArea() {
		if (nestedLayoutInfo_ instanceof PropertyUIComposite) {
			((PropertyUIComposite) nestedLayoutInfo_).dispose();
		}
	}

	/**
	 * Disposes the nested layout: its area and the listeners of its
	 * <code>PropertyUIComposite</code>.
	 */
	public void dispose() {
		removeNestedLayoutArea();
	}
}
