package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.api.PropertyUIWidgetLabelAdapter;

/**
 * Information that the property UI factory hands to every <code>PropertyUIWidget</code>
 * it creates, so that sequentially generated widgets share it.
 */
public class PropertyUIWidgetInfo {

	/**
	 * The adapter that gives the labels of the widgets a hyperlink behavior,
	 * or <code>null</code> for plain labels.
	 */
	public PropertyUIWidgetLabelAdapter labelAdapter_;

	/**
	 * The time, in milliseconds, that a widget waits after a modify event
	 * before it fires the change.
	 */
	public int delayedTimer_ = 400;
}
