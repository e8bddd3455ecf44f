package com.ibm.propertygroup.ui.example;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.ui.handlers.HandlerUtil;

import com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup;
import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.spi.BaseColumnDescriptor;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.spi.TableProperty;
import com.ibm.propertygroup.spi.common.FileProperty;
import com.ibm.propertygroup.spi.common.JavaPackageProperty;
import com.ibm.propertygroup.spi.common.JavaTypeProperty;
import com.ibm.propertygroup.spi.common.SchemaTypeProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;

import commonj.connector.metadata.description.FunctionDescription;

/**
 * Example caller of the plug-in: builds a property group with one property of each kind that the
 * factory renders, and the J2C operation names of three functions, and opens them in PropertyGroupDialog.
 */
public class OpenExampleHandler extends AbstractHandler {

	/** A Java project property: a custom single-valued property typed IJavaProject. */
	static class ProjectProperty extends BaseSingleValuedProperty implements ICustomProperty {
		ProjectProperty() throws CoreException {
			super("project", "Java project", "A Java project", new BasePropertyType(IJavaProject.class)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** A function of a service, as an import hands it in. */
	static class Function implements FunctionDescription {
		private final String name, comment;

		Function(String name, String comment) {
			this.name = name;
			this.comment = comment;
		}

		public String getName() {
			return name;
		}

		public String getComment() {
			return comment;
		}
	}

	public Object execute(ExecutionEvent event) {
		try {
			new PropertyGroupDialog(Activator.getDefault(), HandlerUtil.getActiveShell(event),
					"com.ibm.propertygroup.ui.example.dialog", "Property Group Example", "Example properties", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"One property of each kind", null, createGroup()).open(); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		return null;
	}

	static BasePropertyGroup createGroup() throws CoreException {
		BasePropertyGroup group = new BasePropertyGroup("example", "Example", "One property of each kind"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		group.addProperty(single("text", "Text", String.class)); //$NON-NLS-1$ //$NON-NLS-2$
		group.addProperty(single("choice", "Valid values", String.class, "red", "green", "blue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		group.addProperty(single("flag", "Boolean", Boolean.class)); //$NON-NLS-1$ //$NON-NLS-2$
		BasePropertyType readOnly = new BasePropertyType(String.class);
		readOnly.setReadOnly(true);
		readOnly.setDefaultValue("fixed value"); //$NON-NLS-1$
		group.addProperty(new BaseSingleValuedProperty("readOnly", "Read-only", "Shown as a label", readOnly)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		group.addProperty(new BaseMultiValuedProperty("list", "Multi-valued", "A list of values", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		TableProperty table = new TableProperty("table", "Table", "Rows of cells", group); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		table.addColumn(new BaseColumnDescriptor("key", "Key", "Key", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		table.addColumn(new BaseColumnDescriptor("enabled", "Enabled", "Enabled", new BasePropertyType(Boolean.class))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		table.createNewRow()[0].setValueAsString("first"); //$NON-NLS-1$

		BaseTreeProperty tree = new BaseTreeProperty("tree", "Tree", "Nodes to check"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		BaseNodeProperty root = new BaseNodeProperty("root", "Root", "Root"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		root.addChild(new BaseNodeProperty("a", "Node A", "Node A")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		root.addChild(new BaseNodeProperty("b", "Node B", "Node B")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		tree.setRoot(root);
		group.addProperty(tree);

		group.addProperty(new FileProperty("file", "File", "A file of the workspace", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FileProperty folder = new FileProperty("folder", "Folder", "A folder of the workspace", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		folder.setFolder(true);
		group.addProperty(folder);
		final ProjectProperty project = new ProjectProperty();
		final JavaPackageProperty javaPackage = new JavaPackageProperty("package", "Java package", "A Java package", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// the package property browses and creates packages in the project chosen in the project property
		project.addPropertyChangeListener(e -> javaPackage.setJavaProject((IJavaProject) project.getValue()));
		group.addProperty(project);
		group.addProperty(javaPackage);
		JavaTypeProperty type = new JavaTypeProperty("type", "Java type", "A class of a Java project", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		type.setImplementationTypes(new String[] { "java.lang.Object" }); //$NON-NLS-1$
		group.addProperty(type);
		group.addProperty(new SchemaTypeProperty("schemaType", "Schema type", "A type of an XSD file", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		group.addProperty(new OperationNamePropertyGroup(new FunctionDescription[] {
				new Function("getCustomer", "Reads a customer"), //$NON-NLS-1$ //$NON-NLS-2$
				new Function("addOrder", "Adds an order"), //$NON-NLS-1$ //$NON-NLS-2$
				new Function("listItems", "Lists the items") })); //$NON-NLS-1$ //$NON-NLS-2$
		return group;
	}

	private static BaseSingleValuedProperty single(String name, String displayName, Class<?> type,
			Object... validValues) throws CoreException {
		BasePropertyType propertyType = new BasePropertyType(type);
		if (validValues.length > 0)
			propertyType.setValidValues(validValues);
		return new BaseSingleValuedProperty(name, displayName, displayName, propertyType);
	}
}
