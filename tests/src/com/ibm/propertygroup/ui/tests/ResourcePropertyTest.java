/*
 * Drives the property widgets on real shells. A handler is scheduled with onDialog before a button
 * that opens a modal dialog is pressed, because the press does not return while the dialog is
 * open. The class setup builds one Java project that all tests share through the static project
 * field. It holds package demo, with an interface and a class that implements it, and a data
 * folder. Each packageProperty call replaces the static pkg, which the tests read after building
 * the form. ProjectWizard and Accessor let createNew run a project wizard end to end.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.common.FileProperty;
import com.ibm.propertygroup.spi.common.JavaPackageProperty;
import com.ibm.propertygroup.spi.common.JavaTypeProperty;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/**
 * Resource and type properties browse the workspace, pick values, propose suggestions and create projects,
 * packages and files.
 */
public class ResourcePropertyTest {

	/**
	 * Labels that press compares with button texts after removing the '&' mnemonic markers from
	 * both.
	 */
	static final String BROWSE = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE;
	static final String NEW = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_NEW;
	static final String OK = IDialogConstants.OK_LABEL;
	static final String FINISH = IDialogConstants.FINISH_LABEL;
	/**
	 * Created once by workspace() and shared by every test, and packageProperty binds each new
	 * package property to it.
	 */
	static IJavaProject project;
	/**
	 * Replaced on each packageProperty call, so it refers to the package property of the form
	 * built most recently.
	 */
	static JavaPackageProperty pkg;

	@BeforeClass
	public static void workspace() throws CoreException {
		project = javaProject("Shapes");
		// The folder has to exist before the files are created in it, because IFile.create fails
		// when the parent is missing.
		project.getProject().getFolder("src/demo").create(true, true, null);
		file(project.getProject().getFile("src/demo/Shape.java"), "package demo; public interface Shape {}");
		// Circle implements Shape, so a type browse limited to implementations of demo.Shape has
		// Circle to offer.
		file(project.getProject().getFile("src/demo/Circle.java"), "package demo; public class Circle implements Shape {}");
		project.getProject().getFolder("data").create(true, true, null);
		file(project.getProject().getFile("data/a.txt"), "a");
	}

	@Test
	public void browseAndPick() throws CoreException {
		ProjectProperty proj = new ProjectProperty();
		JavaTypeProperty type = new JavaTypeProperty("type", "Type", null, null);
		type.setImplementationTypes(new String[] { "demo.Shape" });
		Object[] values = new Object[25];
		for (int i = 0; i < values.length; i++)
			values[i] = "v" + i;
		BaseSingleValuedProperty select = TestUtil.single("select", String.class, values);
		PropertyUIComposite ui = ui(proj, packageProperty(), type, select);
		// The four picks run one after another, because each browse returns only when its dialog
		// has closed.
		browse(controls(ui, proj), PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_PROJECT_FSELECTION, "Shapes");
		browse(controls(ui, pkg), PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_PSELECTION, "demo");
		browse(controls(ui, type), PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE, "Circle");
		browse(controls(ui, select), PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_SELECT, "v7");
		// Lets delayed widget updates reach the properties before the values are read.
		TestUtil.spin(600);
		assertEquals(project, proj.getValue());
		assertEquals("demo", pkg.getValue());
		assertEquals("demo.Circle", type.getValue());
		assertEquals("v7", select.getValue());

		// content assist proposes the suggestions that start with the typed text; a proposal replaces the text
		PropertyUIWidgetText widget = (PropertyUIWidgetText) ui.getUIWidget(pkg);
		widget.setSuggestions(Arrays.asList("alpha", "beta", "another"));
		// Empties the text so that the proposals are filtered only by the single typed 'a'.
		widget.getText().setText("");
		Shell shell = ui.getComposite().getShell();
		// Display.post sends an OS-level key to the focused control of the active shell, so the
		// shell is activated and the text focused first.
		shell.forceActive();
		widget.getText().setFocus();
		Event key = new Event();
		key.type = SWT.KeyDown;
		key.character = 'a';
		shell.getDisplay().post(key);
		TestUtil.spin(500);
		// The proposal popup is the first child shell of the form's shell, and its table holds the
		// proposals.
		Table popup = TestUtil.controls(shell.getShells()[0], Table.class).get(0);
		List<String> proposals = new ArrayList<String>();
		for (TableItem i : popup.getItems())
			proposals.add(i.getText());
		// 'beta' is left out because it does not start with 'a'.
		assertEquals(Arrays.asList("alpha", "another"), proposals);
		popup.setSelection(0);
		// DefaultSelection, the event for a double-click or Enter, accepts the selected proposal.
		popup.notifyListeners(SWT.DefaultSelection, new Event());
		TestUtil.spin(600);
		assertEquals("alpha", pkg.getValue());
		shell.dispose();
	}

	@Test
	public void createNew() throws CoreException {
		ProjectProperty proj = new ProjectProperty();
		// The ID under which the ProjectWizard below is contributed, so New... for this property
		// opens that wizard.
		proj.assignID("test.project");
		PropertyUIComposite ui = ui(proj, packageProperty());
		// a workspace file with New..., as a caller sets it up
		FileProperty file = new FileProperty("file", "File", null, null);
		file.setFileExtensions(new String[] { "txt" });
		file.setMustExist(false);
		// The file widget is built by hand on its own row of four grid columns, matching the
		// column count of 4 passed to the factory.
		Composite row = new Composite(ui.getComposite().getShell(), SWT.NONE);
		row.setLayout(new GridLayout(4, false));
		PropertyUIWidgetText fileWidget = (PropertyUIWidgetText) PropertyUIFactory.newInstance(true)
				.createPropertyUITextWidget(null, file, 4, BROWSE, PropertyUIWidgetText.BUTTON_BROWSE_FILE_PLATFORM, NEW,
						PropertyUIWidgetText.BUTTON2_CREATE_PLATFORM_FILE);
		fileWidget.setShell(row.getShell());
		fileWidget.createControl(row);

		// the contributed wizard gets a free name made from the one in the text
		((PropertyUIWidgetText) ui.getUIWidget(proj)).getText().setText("Shapes");
		// The outer handler presses Next on the project selection dialog, and the handler it
		// schedules finishes the contributed wizard. Because 'Shapes' already exists, the proposed
		// name becomes Shapes1.
		onDialog(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_NEW_SPROJECT, s -> {
			onDialog("New Java project", f -> press(f, FINISH));
			return press(s, IDialogConstants.NEXT_LABEL);
		});
		press(controls(ui, proj), NEW);
		onDialog("New Java Package", s -> {
			// The dialog's second text field holds the package name.
			TestUtil.controls(s, Text.class).get(1).setText("made.here");
			return press(s, FINISH);
		});
		press(controls(ui, pkg), NEW);
		// No extension is typed, and the created file takes the txt extension set on the property:
		// /Shapes/data/b becomes /Shapes/data/b.txt.
		fileWidget.getText().setText("/Shapes/data/b");
		onDialog(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_NEW_TITLE, s -> press(s, FINISH));
		press(fileWidget.getUIControls(), NEW);
		TestUtil.spin(600);
		assertEquals("Shapes1", proj.getValueAsString());
		assertEquals("made.here", pkg.getValue());
		assertEquals("/Shapes/data/b.txt", file.getValue());
		ui.getComposite().getShell().dispose();
	}

	@Test
	public void packagesOfTheGivenSourceFolderAreListed() throws CoreException {
		IJavaProject two = javaProject("TwoSources");
		IProject p = two.getProject();
		p.getFolder("src/first").create(true, true, null);
		p.getFolder("src2").create(true, true, null);
		p.getFolder("src2/second").create(true, true, null);
		// Two source folders: src holds package first and src2 holds package second. Only the
		// packages of src2 should be listed.
		two.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaCore.newSourceEntry(p.getFullPath().append("src2")) }, p.getFullPath().append("bin"), null);
		// pick returns false until an item starting with 'second' is listed, so the handler
		// retries every 200 ms.
		onDialog(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_PSELECTION, s -> pick(s, "second") && press(s, OK));
		Shell shell = TestUtil.shell();
		// browsePackage is given the full path of the source folder and returns the name of the
		// chosen package.
		assertEquals("second", PropertyUIHelper.instance().browsePackage(shell, "/TwoSources/src2"));
		shell.dispose();
	}

	@Test
	public void fileMustExistAndTypeNotFound() throws CoreException {
		FileProperty file = new FileProperty("file", "File", null, null);
		JavaTypeProperty type = new JavaTypeProperty("type", "Type", null, null);
		type.setImplementationTypes(new String[] { "demo.Missing" });
		PropertyUIComposite ui = ui(file, type);
		PropertyUIWidgetText widget = (PropertyUIWidgetText) ui.getUIWidget(file);
		// setMustExist is not called here, and a path to a missing file gives an ERROR status and
		// leaves the value unset.
		widget.getText().setText("/no/such/file.txt");
		TestUtil.spin(600);
		assertEquals(IStatus.ERROR, widget.getStatus());
		assertNull(file.getValue());

		// no type implements a missing type: the dialog lists none
		int[] listed = { -1, 0 };
		onDialog(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE, s -> {
			TestUtil.controls(s, Text.class).get(0).setText("*");
			if (++listed[1] < 10)
				return false;
			listed[0] = TestUtil.controls(s, Table.class).get(0).getItemCount();
			return press(s, IDialogConstants.CANCEL_LABEL);
		});
		press(controls(ui, type), BROWSE);
		// 0 rather than -1 shows that the dialog was reached and its list was read.
		assertEquals(0, listed[0]);
		assertNull(type.getValue());
		ui.getComposite().getShell().dispose();
	}

	/** The form of the properties on an open shell. */
	static PropertyUIComposite ui(IPropertyDescriptor... properties) throws CoreException {
		Shell shell = TestUtil.shell();
		// Lays out the group's properties on the shell. The returned composite maps each property
		// to its widget through getUIWidget.
		PropertyUIComposite ui = PropertyUIFactory.newInstance(true).generatePropertyUI(shell,
				TestUtil.group("form", properties));
		shell.open();
		return ui;
	}

	/**
	 * The controls of the property's widget, among which press looks for a button by its label.
	 */
	static Control[] controls(PropertyUIComposite ui, IPropertyDescriptor property) {
		return ui.getUIWidget(property).getUIControls();
	}

	static JavaPackageProperty packageProperty() throws CoreException {
		// Assigned to pkg as well, so each call replaces the package property that the tests
		// check.
		pkg = new JavaPackageProperty("pkg", "Package", null, null);
		pkg.setJavaProject(project);
		return pkg;
	}

	/** Presses the button Browse... or Select... among the controls and picks the item in the dialog. */
	static void browse(Control[] controls, String dialog, String item) {
		// The first empty, editable text is taken as the filter and gets the item's first letter
		// plus '*', so 'Circle' gives 'C*'. The handler then retries picking the item and pressing
		// OK until both succeed.
		onDialog(dialog, s -> {
			for (Text t : TestUtil.controls(s, Text.class))
				if (t.getEditable() && t.getText().isEmpty()) {
					t.setText(item.substring(0, 1) + "*");
					break;
				}
			return pick(s, item) && press(s, OK);
		});
		// Tries Browse... first and falls back to Select... when no enabled button has that label.
		if (!press(controls, BROWSE))
			press(controls, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SELECT);
	}

	/** A Java project with a source folder src. */
	static IJavaProject javaProject(String name) throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// The project is created and opened before its description is changed, because a closed
		// project's description can't be set.
		p.create(null);
		p.open(null);
		IProjectDescription description = p.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(description, null);
		p.getFolder("src").create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		// Only src is a source folder, with output to bin. packagesOfTheGivenSourceFolderAreListed
		// replaces this classpath with its own.
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")) },
				p.getFullPath().append("bin"), null);
		return jp;
	}

	static void file(IFile file, String content) throws CoreException {
		// The content is encoded in the platform default charset.
		file.create(new ByteArrayInputStream(content.getBytes()), true, null);
	}

	/** Acts on the dialog with the title as soon as it shows, until the action succeeds; closes it after 20 s. */
	static void onDialog(String title, Predicate<Shell> action) {
		Display display = Display.getCurrent();
		// The 20 s limit counts from scheduling, not from when the dialog appears.
		long end = System.currentTimeMillis() + 20000;
		// Polls every 200 ms on the UI thread. timerExec runnables still fire inside a modal
		// dialog's nested event loop, which is what lets the handler act while the press that
		// opened the dialog is blocked.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell s : display.getShells())
					if (s.isVisible() && title.equals(s.getText())) {
						// A true result ends polling, and a false one retries on the next tick.
						if (action.test(s))
							return;
						if (System.currentTimeMillis() > end) {
							// Closing the dialog after the deadline lets the blocked press return.
							s.close();
							return;
						}
					}
				// If no matching dialog is visible, polling continues only until the deadline and
				// then stops without acting.
				if (System.currentTimeMillis() < end)
					display.timerExec(200, this);
			}
		});
	}

	static boolean press(Shell shell, String label) {
		// Searches every button in the shell, including those in nested composites.
		return press(TestUtil.controls(shell, Button.class).toArray(new Control[0]), label);
	}

	/** Presses the enabled button with the label among the controls; false if there is none. */
	static boolean press(Control[] controls, String label) {
		for (Control c : controls)
			if (c instanceof Button && c.isEnabled() && label.replace("&", "").equals(((Button) c).getText().replace("&", ""))) {
				c.notifyListeners(SWT.Selection, new Event());
				return true;
			}
		return false;
	}

	/** Selects the first table or tree item whose text starts with the text, opening the tree; false if none. */
	static boolean pick(Composite parent, String text) {
		for (Table t : TestUtil.controls(parent, Table.class))
			for (TableItem i : t.getItems())
				if (i.getText().startsWith(text)) {
					t.setSelection(i);
					// SWT's setSelection sends no event, so Selection is notified to let the
					// dialog react to the pick.
					t.notifyListeners(SWT.Selection, new Event());
					return true;
				}
		// Tables are searched before trees, and the first matching item is used.
		for (Tree t : TestUtil.controls(parent, Tree.class)) {
			TreeItem i = item(t, t.getItems(), text);
			if (i != null) {
				t.setSelection(i);
				t.notifyListeners(SWT.Selection, new Event());
				return true;
			}
		}
		return false;
	}

	static TreeItem item(Tree tree, TreeItem[] items, String text) {
		for (TreeItem i : items) {
			// Depth first: an item is tested before its children, and each subtree is searched
			// before the next sibling.
			if (i.getText().startsWith(text))
				return i;
			Event e = new Event();
			e.item = i;
			// The Expand event lets a lazy viewer create the children before they are read, since
			// setExpanded alone sends no event. Items passed on the way to a match stay expanded.
			tree.notifyListeners(SWT.Expand, e);
			i.setExpanded(true);
			TreeItem found = item(tree, i.getItems(), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A Java project property: a custom single-valued property typed IJavaProject. */
	static class ProjectProperty extends BaseSingleValuedProperty implements ICustomProperty {
		ProjectProperty() throws CoreException {
			// Typed as IJavaProject, so the value is the Java project itself, which browseAndPick
			// compares with project.
			super("project", "Project", null, new BasePropertyType(IJavaProject.class));
		}
	}

	/** The wizard that the fragment contributes to NewProjectContributor for test.project: creates a Java project. */
	public static class ProjectWizard extends Wizard {
		/**
		 * The only control of the single page. Accessor.setProject fills it, so it has to be
		 * created before that call.
		 */
		Text name;
		/**
		 * The name of the project made on Finish, null until then.
		 */
		String created;

		public ProjectWizard() {
			// The title that createNew's inner handler waits for.
			setWindowTitle("New Java project");
		}

		public void addPages() {
			addPage(new WizardPage("name") {
				public void createControl(Composite parent) {
					setControl(name = new Text(parent, SWT.BORDER));
				}
			});
		}

		public boolean performFinish() {
			try {
				// A CoreException, such as a name already taken, returns false, and JFace then
				// keeps the wizard open.
				created = javaProject(name.getText()).getElementName();
				return true;
			} catch (CoreException e) {
				return false;
			}
		}
	}

	/** The accessor of the contributed project wizard. */
	public static class Accessor implements IProjectWizardAccessor {
		public String getProject(IWizard wizard, Shell shell) {
			// The created project's name, or null when the wizard was not finished.
			return ((ProjectWizard) wizard).created;
		}

		public void setProject(IWizard wizard, Shell shell, String selection) {
			((ProjectWizard) wizard).name.setText(selection);
		}
	}
}
