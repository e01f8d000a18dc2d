package com.portfolio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.h2.tools.ChangeFileEncryption;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Password protection of the database: the H2 file is encrypted (AES) with the user's password,
 * which is asked for at start. The optional hint is kept in plain text beside the database. The
 * file is changed while the database is shut down; the next statement opens it again.
 */
public final class PasswordManager {

	private static final Logger log = LoggerFactory.getLogger(PasswordManager.class);

	private final DatabaseConfig database;

	public PasswordManager(DatabaseConfig database) {
		this.database = database;
	}

	private H2Database h2DB() {
		return (H2Database) database.getDataSource();
	}

	public boolean isEncrypted() {
		return h2DB().isEncrypted();
	}

	/**
	 * Asks for the new password and its hint and encrypts the database with it.
	 * 
	 * @return true when the database is now encrypted, false when the user cancelled.
	 */
	public boolean enableEncryption() {
		PasswordEnableDialog dialog = new PasswordEnableDialog(Display.getDefault().getActiveShell());
		if (dialog.open() != Window.OK) {
			return false;
		}
		encrypt(dialog.getPassword(), dialog.getHint());
		return true;
	}

	/**
	 * Asks for the current password and decrypts the database.
	 * 
	 * @return true when the database is now plain, false when the user cancelled or gave
	 *         another password.
	 */
	public boolean disableEncryption() {
		Shell shell = Display.getDefault().getActiveShell();
		PasswordDisableDialog dialog = new PasswordDisableDialog(shell);
		if (dialog.open() != Window.OK) {
			return false;
		}
		if (!h2DB().getFilePassword().equals(dialog.getPassword())) {
			new BaseDialog(shell, SWT.ICON_ERROR, "The password is not correct.", (byte) 0).open();
			return false;
		}
		decrypt();
		return true;
	}

	/**
	 * Encrypts the database files with the password and keeps the hint.
	 */
	void encrypt(String password, String hint) {
		H2Database h2DB = h2DB();
		database.getConnectionHelper().execute("SHUTDOWN");
		changeEncryption(h2DB.getDirectory(), null, password);
		h2DB.setFilePassword(password);
		writeHint(h2DB.getDirectory(), hint);
		database.getSettingsDao().save(new NamedValue(PrefKey.APP_PWD_PROTECTED.name(), Boolean.TRUE));
	}

	/**
	 * Decrypts the database files and drops the hint.
	 */
	void decrypt() {
		H2Database h2DB = h2DB();
		database.getConnectionHelper().execute("SHUTDOWN");
		changeEncryption(h2DB.getDirectory(), h2DB.getFilePassword(), null);
		h2DB.setFilePassword(null);
		writeHint(h2DB.getDirectory(), null);
		database.getSettingsDao().save(new NamedValue(PrefKey.APP_PWD_PROTECTED.name(), Boolean.FALSE));
	}

	/**
	 * Start-up action: encrypts the closed database with a password the user enters.
	 */
	public static void encryptDatabase(File dbDir) {
		String password = promptPassword(null);
		if (password != null) {
			changeEncryption(dbDir, null, password);
		}
	}

	/**
	 * Start-up action: decrypts the closed database with the password the user enters.
	 */
	public static void decryptDatabase(File dbDir) {
		String password = promptPassword(readHint(dbDir));
		if (password != null) {
			changeEncryption(dbDir, password, null);
			writeHint(dbDir, null);
		}
	}

	/**
	 * Asks for the password of the encrypted database and puts it into the connection settings.
	 * 
	 * @throws IllegalStateException when the user cancels, since the data cannot be opened.
	 */
	public static void applyEncryptionToUrl(H2Database h2DB) {
		String password = promptPassword(readHint(h2DB.getDirectory()));
		if (password == null) {
			throw new IllegalStateException("The password of the encrypted database was not entered.");
		}
		h2DB.setFilePassword(password);
	}

	private static String promptPassword(String hint) {
		PasswordDialog dialog = new PasswordDialog();
		dialog.setHint(hint);
		if (dialog.open() != Window.OK || dialog.getPassword() == null) {
			return null;
		}
		return dialog.getPassword();
	}

	static void changeEncryption(File dbDir, String oldPassword, String newPassword) {
		try {
			ChangeFileEncryption.execute(dbDir.getAbsolutePath(), H2Database.DB_NAME, "AES",
					oldPassword == null ? null : oldPassword.toCharArray(),
					newPassword == null ? null : newPassword.toCharArray(), true);
		} catch (SQLException e) {
			throw new ConnectionException(e);
		}
	}

	private static File hintFile(File dbDir) {
		return new File(dbDir, H2Database.DB_NAME + ".hint");
	}

	static String readHint(File dbDir) {
		File file = hintFile(dbDir);
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			log.warn("Could not read the password hint.", e);
			return null;
		}
	}

	private static void writeHint(File dbDir, String hint) {
		File file = hintFile(dbDir);
		try {
			if (hint == null || hint.isEmpty()) {
				Files.deleteIfExists(file.toPath());
			} else {
				Files.write(file.toPath(), hint.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			log.warn("Could not write the password hint.", e);
		}
	}
}
