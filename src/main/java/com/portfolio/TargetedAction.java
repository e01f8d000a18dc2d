package com.portfolio;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Menu and toolbar action bound to a list view, its target. The work of the action goes in
 * perform, which JFace reaches through run. Menus bind the target through setSelectionState,
 * folder-tree handlers through bind, toolbars through setTarget.
 */
public abstract class TargetedAction extends Action {
	protected ImportTarget target;

	/**
	 * A toggle: the view switch buttons of a toolbar, of which one is checked at a time.
	 */
	protected TargetedAction() {
		super(null, IAction.AS_RADIO_BUTTON);
	}

	/**
	 * A push action. The argument only selects this constructor.
	 */
	protected TargetedAction(byte style) {
		super();
	}

	public abstract void perform();

	@Override
	public void run() {
		perform();
	}

	public void setTarget(ImportTarget target) {
		this.target = target;
	}

	public void bind(ImportTarget target) {
		setTarget(target);
	}

	public boolean hasTarget() {
		return target != null;
	}

	/**
	 * The selection state comes from the view whose menu is shown. A list view becomes the target;
	 * other views (the top-level totals) leave the target as it is.
	 */
	public void setSelectionState(SortableModel state) {
		if (state instanceof ImportTarget) {
			setTarget((ImportTarget) state);
		}
	}

	/**
	 * Binds the target from the view whose menu is shown (see setSelectionState).
	 */
	public final void setController(SortableModel controller) {
		setSelectionState(controller);
	}

	public void setIcon(ImageDescriptor icon) {
		setImageDescriptor(icon);
	}
}
