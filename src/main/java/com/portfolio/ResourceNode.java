package com.portfolio;

/**
 * JFace wizard page under the names the sync pages call: the label is the page title, the
 * identifier is the page message, and a page that is not dirty is complete.
 */
public abstract class ResourceNode extends org.eclipse.jface.wizard.WizardPage {

	/** The byte only tells this constructor apart. */
	protected ResourceNode(String pageName, byte unused) {
		super(pageName);
	}

	public void setLabel(String title) {
		setTitle(title);
	}

	/**
	 * @param type one of IMessageProvider's NONE, INFORMATION, WARNING, ERROR
	 */
	public void setIdentifier(String message, int type) {
		setMessage(message, type);
	}

	public void setDirty(boolean dirty) {
		setPageComplete(!dirty);
	}
}
