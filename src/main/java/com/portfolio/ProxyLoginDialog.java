/*
 * Collects a proxy user name and password. createDialogArea lays out a message naming the proxy
 * above two label-and-field rows, and okPressed copies both fields into plain strings. Callers
 * read those strings through the getters after open returns.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the user name and password of the proxy named "host:port". The entered values are
 * kept when the dialog closes with OK (return code 0).
 */
public class ProxyLoginDialog extends Dialog {

	private final String proxyName;
	private Text usernameText;
	private Text passwordText;
	private String username;
	private String password;

	public ProxyLoginDialog(String proxyName) {
		// A null parent shell makes the dialog a top-level window that no other window owns.
		super((Shell) null);
		this.proxyName = proxyName;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Proxy Login");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Two columns put a label beside each field, and the message spans both columns.
		area.setLayout(new GridLayout(2, false));

		Label message = new Label(area, SWT.WRAP);
		message.setText("The proxy " + proxyName + " requires a user name and password.");
		message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		new Label(area, SWT.NONE).setText("User name:");
		usernameText = new Text(area, SWT.BORDER);
		usernameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(area, SWT.NONE).setText("Password:");
		passwordText = new Text(area, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	@Override
	protected void okPressed() {
		// The texts are copied before super.okPressed, which closes the dialog and disposes the
		// Text widgets; after Cancel both values stay null.
		username = usernameText.getText();
		password = passwordText.getText();
		super.okPressed();
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
