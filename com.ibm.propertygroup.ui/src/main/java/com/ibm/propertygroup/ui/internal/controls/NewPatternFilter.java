package com.ibm.propertygroup.ui.internal.controls;

import org.eclipse.ui.dialogs.PatternFilter;

/**
 * The filter of the filtered tree viewers: it narrows the tree to the nodes
 * whose label matches the pattern typed in the filter text, and keeps the
 * parents of a matching node. The matching is the one of
 * {@link PatternFilter}.
 */
public class NewPatternFilter extends PatternFilter {
}
