/*
 * Tests database file encryption through PasswordManager, both directly and through its dialogs.
 * The first test encrypts with a password and hint, restarts to show that a plain connect fails,
 * reopens with the file password, and decrypts. The dialog test handles the modal SWT dialogs by
 * scheduling timerExec callbacks before each blocking call; each callback fills the visible text
 * fields and presses OK through fillAndOk. The last test calls PasswordEnableDialog.validateInput
 * directly to check its length and whitespace rules.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.h2.jdbc.JdbcSQLException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Encrypting and decrypting the database file.
 */
class PasswordManagerTest {

	@Test
	void encryptedDatabaseNeedsThePasswordUntilDecrypted(@TempDir Path dir) {
		File dbDir = dir.toFile();
		DatabaseConfig db = DbSchemaMigratorTest.connect(dbDir, null);
		// A saved portfolio shows later that the data outlives encryption and reopening.
		db.getPortfolioDao().save(DaoTest.portfolio("Kept"));
		PasswordManager pm = new PasswordManager(db);
		assertFalse(pm.isEncrypted());

		pm.encrypt("secret1", "my hint");
		assertTrue(pm.isEncrypted());
		// readHint is static and takes only the directory, so the hint can be read with no
		// connection open.
		assertEquals("my hint", PasswordManager.readHint(dbDir));
		// The protected flag is also stored as a setting inside the database.
		assertEquals(Boolean.TRUE, db.getSettingsDao().findByName(PrefKey.APP_PWD_PROTECTED.name(), Boolean.class).value);

		// After a restart, without the password the connection fails with H2's encryption
		// error, as the start sequence expects.
		DbSchemaMigratorTest.shutdown(db);
		TypeMismatchException e = assertThrows(TypeMismatchException.class, () -> DbSchemaMigratorTest.connect(dbDir, null));
		// The cause is cast to H2's JdbcSQLException to read its error code.
		assertEquals(90049, ((JdbcSQLException) e.getCause()).getErrorCode());

		DatabaseConfig again = new DatabaseConfig();
		// Reopens the same directory with the file password set before migrate opens it.
		H2Database h2 = new H2Database(dbDir, (byte) 0);
		h2.setFilePassword("secret1");
		again.migrate(h2);
		assertEquals("Kept", again.getPortfolioDao().findByName("Kept").getName());

		new PasswordManager(again).decrypt();
		// After decrypt the hint is gone, so readHint returns null, and a plain connect works
		// again with the flag set to FALSE.
		assertEquals(null, PasswordManager.readHint(dbDir));
		DatabaseConfig plain = DbSchemaMigratorTest.connect(dbDir, null);
		assertEquals(Boolean.FALSE, plain.getSettingsDao().findByName(PrefKey.APP_PWD_PROTECTED.name(), Boolean.class).value);
		DbSchemaMigratorTest.shutdown(plain);
	}

	static void collect(Control c, Class<?> type, java.util.List<Control> found) {
		// A depth-first walk that collects every control of the given type, the starting control
		// included.
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, found);
	}

	/** Types into the open dialog's text fields and presses its OK button. */
	static void fillAndOk(Display display, String... texts) {
		for (Shell shell : display.getShells()) {
			if (!shell.isVisible())
				continue;
			java.util.List<Control> fields = new java.util.ArrayList<>();
			collect(shell, Text.class, fields);
			// Read-only fields are removed so that the texts line up with the editable fields in
			// order.
			fields.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			// Texts fill the fields in widget order; passing more texts than there are fields
			// throws IndexOutOfBoundsException.
			for (int i = 0; i < texts.length; i++)
				((Text) fields.get(i)).setText(texts[i]);
			java.util.List<Control> buttons = new java.util.ArrayList<>();
			collect(shell, Button.class, buttons);
			// Every button labelled OK on every visible shell gets a Selection event, so a call
			// with no texts also closes a message box.
			for (Control b : buttons)
				if ("OK".equals(((Button) b).getText()))
					b.notifyListeners(SWT.Selection, new Event());
		}
	}

	@Test
	void passwordIsSetThroughTheEnableDialog(@TempDir Path dir) {
		Display display = Display.getDefault();
		AppImages.initialize();
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		PasswordManager pm = new PasswordManager(db);
		String[] error = new String[1];
		// First a confirmation that does not match: the dialog stays open with its message.
		display.timerExec(300, () -> {
			// A confirmation that does not match keeps the dialog open; the nested timer reads its
			// error message and retries with a matching pair and the hint "twelve".
			fillAndOk(display, "secret12", "secret13", "");
			display.timerExec(300, () -> {
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof PasswordEnableDialog)
						error[0] = ((PasswordEnableDialog) shell.getData()).getErrorMessage();
				fillAndOk(display, "secret12", "secret12", "twelve");
			});
		});
		assertTrue(pm.enableEncryption());
		assertTrue(error[0].endsWith(" password and confirmation do not match."), error[0]);
		assertTrue(pm.isEncrypted());
		assertEquals("twelve", PasswordManager.readHint(dir.toFile()));

		// Disabling: a wrong password is refused (its message box is dismissed), the right one
		// decrypts the file.
		display.timerExec(300, () -> {
			// The wrong password secret13 is refused and a message box opens; the nested callback
			// presses its OK so that disableEncryption can return false.
			fillAndOk(display, "secret13");
			display.timerExec(300, () -> fillAndOk(display));
		});
		assertFalse(pm.disableEncryption());
		assertTrue(pm.isEncrypted());
		display.timerExec(300, () -> fillAndOk(display, "secret12"));
		assertTrue(pm.disableEncryption());
		assertFalse(pm.isEncrypted());
		// A plain connect now works, which shows the file is decrypted, and it is shut down at
		// once.
		DbSchemaMigratorTest.shutdown(DbSchemaMigratorTest.connect(dir.toFile(), null));
	}

	@Test
	void newPasswordMustBe6To48CharactersWithoutSpaces() {
		PasswordEnableDialog dialog = new PasswordEnableDialog(null);
		// Passwords of 5 and 49 characters fall just outside the range of 6 to 48.
		String[][] rejected = { { "12345", "The password must be between 6 and 48 characters." },
				{ "1234567890123456789012345678901234567890123456789", "The password must be between 6 and 48 characters." },
				{ "abc def", "The password may not contain spaces or other white space characters." } };
		for (String[] r : rejected) {
			// Both fields get the same value, so only the length and whitespace rules can fail.
			dialog.password = r[0];
			dialog.confirmation = r[0];
			UserMessageException e = assertThrows(UserMessageException.class, dialog::validateInput);
			assertEquals(r[1], e.getMessage());
		}
		// Six characters is the lower bound and is accepted.
		dialog.password = "123456";
		dialog.confirmation = "123456";
		org.junit.jupiter.api.Assertions.assertDoesNotThrow(dialog::validateInput);
	}
}
