package com.ibm.adapter.j2c.codegen.writer.properties;

import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BaseColumnDescriptor;
import com.ibm.propertygroup.spi.IVetoableChangeListener;
import com.ibm.propertygroup.spi.PropertyVetoException;

/**
 * The description column of the operations table. It vetoes a description
 * that holds the separators with which OperationNamePropertyGroup writes
 * itself into a string, since such a description would not read back.
 */
public class DescriptionColumnDescriptor extends BaseColumnDescriptor implements IVetoableChangeListener {

	public static final String DESCRIPTION_PROPERTY_NAME = "DESCRIPTION_PROPERTY"; //$NON-NLS-1$

	public DescriptionColumnDescriptor() {
		super(DESCRIPTION_PROPERTY_NAME, MessageResource.DESCRIPTION_PROPERTY_DISPLAY_NAME,
				MessageResource.DESCRIPTION_PROPERTY_DESCRIPTION, null);
	}

	/**
	 * Vetoes a description that holds a separator of OperationNamePropertyGroup.convertToString
	 */
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
		Object description = evt.getNewValue();
		if (description instanceof String
				&& (((String) description).indexOf('\u21C2') >= 0 || ((String) description).indexOf('\u21C3') >= 0))
			throw new PropertyVetoException(MessageResource.ERR_DESCRIPTION_NOT_VALID, evt);
	}
}
