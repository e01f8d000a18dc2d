package com.portfolio;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A resizable form dialog with a title area: the subclass sets its ControlPanel (as panel or
 * content) and calls buildDialog; the panel is built into the dialog area, then the subclass
 * fills its fields. OK validates the input, then commits it; a UserMessageException keeps the
 * dialog open and shows its message.
 */
public abstract class BaseDialog2 extends TitleAreaDialog {
	/**
	 * The form of the dialog.
	 */
	protected ControlPanel panel;
	/**
	 * The form of the dialog, under the name some dialogs use; used when panel is not set.
	 */
	protected ControlPanel content;
	/**
	 * The form of the dialog, under a third name (AlertConfigDialog); used when the others are not set.
	 */
	protected ControlPanel control;

	public BaseDialog2(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * The fixed initial sizes of the subclasses were measured with smaller fonts than some
	 * platforms have: the height grows to what the form needs at that width, within the screen.
	 */
	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		Shell shell = getShell();
		int needed = shell.computeSize(shell.getSize().x, SWT.DEFAULT, true).y;
		int screen = shell.getDisplay().getClientArea().height;
		if (needed > shell.getSize().y) {
			shell.setSize(shell.getSize().x, Math.min(needed, screen));
		}
	}

	/**
	 * The text of the window title.
	 */
	public abstract String getTitle();

	/**
	 * Called by subclass constructors once their fields are set; the shell and widgets are built
	 * by open, after the caller has set the controller or listener (StockSplitDialog sets its
	 * panel only after this call).
	 */
	protected final void buildDialog() {
	}

	/**
	 * buildDialog under the name AlertConfigDialog uses; onShellReady follows.
	 */
	protected final void buildControls() {
		create();
		onShellReady();
	}

	/**
	 * Closes the dialog (AlertConfigDialog's close button).
	 */
	protected final void closeDialog() {
		close();
	}

	/**
	 * Fills the widgets once the form is built (AlertConfigDialog), as initializeFields.
	 */
	protected void initialize() {
	}

	/**
	 * Called when buildControls has built the shell.
	 */
	protected void onShellReady() {
	}

	/**
	 * Called when the dialog closes.
	 */
	protected void onDispose() {
	}

	@Override
	public boolean close() {
		onDispose();
		return super.close();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ControlPanel form = panel != null ? panel : content != null ? content : control;
		if (form != null) {
			form.create(area);
		}
		addFooter();
		initialize();
		initializeFields();
		configure();
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		addButtons();
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void okPressed() {
		try {
			validateInput();
		} catch (UserMessageException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		setErrorMessage(null);
		commitChanges();
		super.okPressed();
	}

	/**
	 * Fills the widgets and adds the listeners, once the form is built.
	 */
	public void initializeFields() {
	}

	/**
	 * Same moment as initializeFields, for dialogs that name it so.
	 */
	public void configure() {
	}

	/**
	 * Checks the input when OK is pressed.
	 */
	protected void validateInput() throws UserMessageException {
	}

	/**
	 * Takes the input over after it was checked.
	 */
	protected void commitChanges() {
	}

	/**
	 * Buttons added before OK and Cancel.
	 */
	protected void addButtons() {
	}

	/**
	 * Widgets added below the form.
	 */
	protected void addFooter() {
	}

	/**
	 * The image of the title area.
	 */
	public final void setIcon(Image image) {
		setTitleImage(image);
	}

	/**
	 * The bold text of the title area.
	 */
	public final void setDescription(String description) {
		setTitle(description);
	}

	/**
	 * The message of the title area, with an IMessageProvider type.
	 */
	public final void addMessage(String message, int type) {
		setMessage(message, type);
	}

	/**
	 * The number typed in the form's text field of the key; the default when the field is empty
	 * or holds no number.
	 */
	protected float getFloatValue(Enum key, float defaultValue) {
		ControlPanel form = panel != null ? panel : content != null ? content : control;
		String value = ((Text) form.getWidget(key)).getText();
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			return NumberParser.parseFloat(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

}
