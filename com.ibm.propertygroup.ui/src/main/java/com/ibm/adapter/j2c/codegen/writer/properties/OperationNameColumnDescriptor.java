package com.ibm.adapter.j2c.codegen.writer.properties;

import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BaseColumnDescriptor;
import com.ibm.propertygroup.spi.IVetoableChangeListener;
import com.ibm.propertygroup.spi.PropertyVetoException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * The operation name column of the operations table. Its cells are method name
 * properties; it vetoes a name that is empty or that is not a valid Java
 * method name.
 */
public class OperationNameColumnDescriptor extends BaseColumnDescriptor implements IVetoableChangeListener {

	public OperationNameColumnDescriptor() {
		super(MethodNameProperty.METHOD_NAME_PROPERTY_NAME, MessageResource.METHOD_NAME_PROPERTY_DISPLAY_NAME,
				MessageResource.METHOD_NAME_PROPERTY_DESCRIPTION, null);
	}

	/**
	 * Vetoes an empty operation name, or one that is not a valid Java method name
	 */
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
		String newName = (String) evt.getNewValue();
		if (newName == null || newName.trim().length() == 0)
			throw new PropertyVetoException(MessageResource.ERR_MUST_SPECIFY_METHOD_NAME, evt);
		if (JavaConventions.validateMethodName(newName, JavaCore.VERSION_1_8, JavaCore.VERSION_1_8).getSeverity() == IStatus.ERROR)
			throw new PropertyVetoException(MessageResource.bind(MessageResource.ERR_INVALID_METHOD_NAME, newName), evt);
	}
}
