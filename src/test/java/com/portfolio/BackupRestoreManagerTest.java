package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Backup and restore as the File menu runs them once the file is chosen: on a worker thread with
 * a progress window and a closing message.
 */
class BackupRestoreManagerTest {

	/**
	 * Runs the thread while dispatching events. The closing message is a modal dialog opened in a
	 * syncExec, whose own event loop runs until it is answered, so it is answered from a timer
	 * (timers run in that loop too): OK is pressed and the first line of each dialog is kept.
	 */
	static List<String> runAndAnswer(Display display, Thread thread) {
		List<String> lines = new ArrayList<>();
		Runnable answer = new Runnable() {
			public void run() {
				if (!thread.isAlive())
					return; // a timer left from an earlier run must not answer this run's dialog
				for (Shell s : display.getShells())
					if (s.isVisible() && s.getData() instanceof BaseDialog) {
						List<Control> labels = new ArrayList<>();
						PasswordManagerTest.collect(s, Label.class, labels);
						for (Control l : labels)
							if (!((Label) l).getText().isEmpty()) {
								lines.add(((Label) l).getText());
								break;
							}
						PasswordManagerTest.fillAndOk(display);
					}
				display.timerExec(100, this);
			}
		};
		thread.start();
		display.timerExec(100, answer);
		while (thread.isAlive())
			if (!display.readAndDispatch())
				display.sleep();
		return lines;
	}

	@Test
	void backupIsWrittenAndAFileThatIsNoBackupIsReported(@TempDir Path dir) throws Exception {
		Display display = Display.getDefault();
		AppImages.initialize();
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.resolve("db").toFile(), null);
		db.getPortfolioDao().save(DaoTest.portfolio("Saved"));
		BackupRestoreManager manager = new BackupRestoreManager(db);
		Shell shell = new Shell(display);
		File zip = dir.resolve(BackupRestoreManager.defaultBackupFileName()).toFile();
		assertTrue(zip.getName().matches("Ledgerly-backup-\\d{4}-\\d\\d-\\d\\d\\.zip"));

		List<String> lines = runAndAnswer(display, new BackupThread(manager, shell, zip));
		assertTrue(zip.length() > 0);
		assertEquals(List.of("Your Ledgerly data has been backed up."), lines);

		// A file that is no backup: the error report, no restart, the data stays.
		File notes = dir.resolve("notes.zip").toFile();
		Files.write(notes.toPath(), new byte[] { 1, 2, 3 });
		lines = runAndAnswer(display, new RestoreThread(manager, shell, notes));
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).startsWith("An unexpected problem arrose while restoring"), lines.get(0));
		assertEquals(1, db.getPortfolioDao().findAll().size());
		shell.dispose();
		DbSchemaMigratorTest.shutdown(db);
	}
}
