package com.ibm.adapter.j2c.codegen.writer.properties;

/**
 * The method name property: the name of an operation that is generated for a
 * function. The cells of the operation name column of the operations table
 * carry its name.
 */
public class MethodNameProperty {

	public static final String METHOD_NAME_PROPERTY_NAME = "METHOD_NAME_PROPERTY"; //$NON-NLS-1$
}
