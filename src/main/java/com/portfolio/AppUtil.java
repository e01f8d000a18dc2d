/*
 * Static helpers for the desktop client: reading and writing named settings, building and opening
 * server URLs, placing and painting SWT controls, and choosing files. Settings go through the
 * schema migrator stored under APP_DBUTIL; when none is registered, reads fall back to AppDefaults
 * and writes or deletes only log an error. chooseFile links the groups: it opens in the folder
 * from getStartDirectory and, after a choice, saves the chosen file's folder under the same
 * preference so the next dialog starts there.
 */
package com.portfolio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for saved settings, server URLs, window placement and file dialogs.
 */
public class AppUtil {
	
	private static final Logger LOG = LoggerFactory.getLogger(AppUtil.class);

	/**
	 * Reads product.version from the about properties held in Settings; a missing key gives null.
	 */
	public static String getVersion() {
		return (String)
			((Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES)).get("product.version");
	}
	
	public static boolean isMac() {
		// Prefers the registered platform service and falls back to the operating system detected
		// by PlatformContext when no service is registered.
		PlatformInfo z = PlatformContext.getService();
		return (z == null) ?
				PlatformContext.getOperatingSystem() == OsType.MAC :
				z.isMac();
	}
	
	public static boolean isWindows() {
		// Same lookup order as isMac.
		PlatformInfo z = PlatformContext.getService();
		return (z == null) ?
				PlatformContext.getOperatingSystem() == OsType.WINDOWS :
				z.isWindows();
	}
	
	
	//**************************************************************************
	//Saved settings
	//**************************************************************************
	
	public static NamedValue getSetting(Enum property) {
		// Defaults on, so a key with no saved value and no default gives null instead of an empty
		// record.
		return getSetting(property, true);
	}

	public static NamedValue getSetting(Enum property, boolean useDefaults) {
		// The property must also implement EnumClassProvider or this cast throws
		// ClassCastException; its enum class goes to both the store and AppDefaults.
		Class enumCls = ((EnumClassProvider)property).getEnumClass();
		NamedValue value = null;
		DbSchemaMigrator dbUtil = 
			(DbSchemaMigrator)Settings.getValue(PrefKey.APP_DBUTIL);
	
		if (dbUtil == null) {
			Object defValue = AppDefaults.getSetting(property, enumCls);
			// Without a database only built-in defaults exist; with useDefaults true a missing
			// default gives null, with false the caller gets a record whose value may be null.
			if (defValue == null && useDefaults == true) {
				return null;
			}
			else {
				value = new NamedValue(property.name(), defValue);
			}
		}
		else {
			NamedValueDao dao = dbUtil.getSettingsDao();
			
			try {
				value = dao.findByName(property.name(), enumCls);
			}
			catch (KeyNotFoundException ok) {
				// A key absent from the store falls back to its built-in default; with useDefaults
				// true and no default, value stays null.
				Object ccValue = AppDefaults.getSetting(property, enumCls);
				if (ccValue != null || useDefaults == false) {
					value = new NamedValue(property.name(), ccValue);
				}
			}
		}
		
		return value;
	}

	public static void setSetting(Enum property, Object value) {
		DbSchemaMigrator dbUtil = 
			(DbSchemaMigrator)Settings.getValue(PrefKey.APP_DBUTIL);
	
		if (dbUtil == null) {
			LOG.error("No DBUtility available!");
			return;
		}
		else {
			NamedValueDao dao = dbUtil.getSettingsDao();
			// Asking with useDefaults false yields a record even for an unsaved key with no
			// default, so there is one to fill in and save.
			NamedValue rec = getSetting(property, false);
			rec.value = value; 
			dao.save(rec);
		}		
	}
	
	public static void deleteSetting(Enum property) {
		DbSchemaMigrator dbUtil = 
			(DbSchemaMigrator)Settings.getValue(PrefKey.APP_DBUTIL);
	
		if (dbUtil == null) {
			LOG.error("No DBUtility available!");
			return;
		}
		else {
			NamedValueDao dao = dbUtil.getSettingsDao();
			// Deletes the record getSetting finds: the stored one or, for a key never saved, one
			// built from its default.
			dao.delete(getSetting(property, true));
		}		
	}

	//**************************************************************************
	//Actions
	//**************************************************************************

	public static void openUrl(String url) {
		LinkHandler.open(url);
	}

	public static void openServerUrl(String url, String uuid, String... queryParams) {
		Properties props = (Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		String host = props.getProperty("sme.server.host");
		String port = props.getProperty("sme.server.port");

		String fullUrl = "http://" + host;
		// Port 80 is left implicit; any other port follows a colon.
		if (!"80".equals(port)) {
			fullUrl += (":" + port);
		}
		
		if (!url.startsWith("/")) {
			fullUrl += "/";
		}
		fullUrl += url;
		
		boolean hasQuery = false;
		if (uuid != null) {
			fullUrl += "?uuid=" + uuid;
			hasQuery = true;
		}
		
		if (queryParams != null && queryParams.length > 0) {
			// Params are read as key, value pairs; an odd trailing key gets an empty value and a
			// pair whose key is null is skipped.
			for (int i = 0; i < queryParams.length; i += 2) {
				String key = queryParams[i];
				String value = null;
				if ((i + 1) < queryParams.length) {
					value = queryParams[i + 1];
				}

				if (key != null) {
					if (hasQuery == false) {
						fullUrl += "?";
						hasQuery = true;
					}
					else {
						fullUrl += "&";
					}
					
					fullUrl += key;
					fullUrl += "=";

					if (value != null) {
						fullUrl += queryParams[i + 1];
					}
				}
			}
		}
		
		openUrl(fullUrl);
	}

	public static StringBuilder getSystemInfo() {
		Properties props = 
			(Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
    StringBuilder text = new StringBuilder();
		text.append("StockMarketEye: ").append(props.get("product.version")).append("\n");
    text.append("Java VM:        ").append(System.getProperty("java.vm.name")).append("\n");
    text.append("Java Version:   ").append(System.getProperty("java.version")).append("\n");
    text.append("Java Vendor:    ").append(System.getProperty("java.vendor")).append("\n");
    text.append("OS Name:        ").append(System.getProperty("os.name")).append("\n");
    text.append("OS Arch:        ").append(System.getProperty("os.arch")).append("\n");
    // The last line has no trailing newline.
    text.append("OS Version:     ").append(System.getProperty("os.version"));
	
    return text;
	}

	public static void centerOnScreen(Control control) {
		Display display = Display.getDefault();
		Rectangle shellSize = control.getBounds();
		Monitor[] monitors = display.getMonitors();
		
		Rectangle workspaceSize = null;
		if (monitors != null && monitors.length > 0) {
			workspaceSize = monitors[0].getBounds();
		}
		else {
			workspaceSize = display.getBounds();
		}		
		
		// Only the first monitor is used and its origin is ignored, so the location is relative to
		// the display origin; a 1920x1080 monitor and an 800x600 control give (560, 240).
		control.setLocation(
			((workspaceSize.width - shellSize.width) / 2),
			((workspaceSize.height - shellSize.height) / 2));
	}

	public static void centerOnParent(Control control) {
		centerOn(control, control.getParent());
	}

	public static void centerOn(Control control, Composite parent) {
		Rectangle shellSize = control.getBounds();
		Rectangle parentSize = null;
		if (parent != null) {
			parentSize = parent.getBounds();
		}
		else {
			// A control without a parent, such as a top-level shell, is centered on the whole
			// display.
			parentSize = control.getDisplay().getBounds();
		}
		
		control.setLocation(computeCenteredLocation(shellSize, parentSize));
	}

	public static Point computeCenteredLocation(Rectangle controlSize, Rectangle parentSize) {
		// Adds the parent's origin: a parent at (100, 50) sized 1000x800 and a 400x300 control
		// give (400, 300).
		int x = ((parentSize.width - controlSize.width) / 2) + parentSize.x;
		int y = ((parentSize.height - controlSize.height) / 2) + parentSize.y; 

		return new Point(x, y);
	}
	
	public static void setGradientBackground(Composite parent, Color toBackground,
			Color fromBackground) {
		Rectangle bounds = parent.getClientArea();
		// One pixel wide is enough because SWT tiles background images across the control; the
		// height is at least 1 because SWT rejects zero-size images.
		Image background = new Image(parent.getDisplay(), 1, Math.max(1, bounds.height));
		GC gc = new GC(background);
		gc.setForeground(toBackground);
		gc.setBackground(fromBackground);
		// fillGradientRectangle runs from the foreground to the background color, so toBackground
		// sits at the top and fromBackground at the bottom.
		gc.fillGradientRectangle(0, 0, 1, bounds.height, true);
		gc.dispose();
		parent.setBackgroundImage(background);
		// The image is not disposed here but registered with AppImages under the control.
		AppImages.putImage(parent, background);
	}

	//**************************************************************************
	//File Operations
	//**************************************************************************

	public static boolean confirmOverwrite(Shell shell, File file) {

		// A file that does not exist needs no confirmation.
		if (!file.exists()) {
			return true;
		}
		else {
			List msgs = new ArrayList();
			msgs.add("<b>A file named \"" + file.getName() + "\" already exists. Do you want to replace it?</b>");
			msgs.add("The file already exists in \"" + file.getParentFile().getName() + "\". " +
					"Replacing it will overwrite its contents.");
			StandardButtonsDialog dlg = new StandardButtonsDialog(shell, 4, msgs);
			int result = dlg.open();
			// Only result 0 counts as consent to replace.
			if (result == 0) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	public static String sanitizeFileName(String fileName) {
		
		// Removes every character outside letters of any script, combining marks, digits 0-9 and
		// the listed symbols: a/b:c?.txt becomes abc.txt and Café*.csv becomes Café.csv.
		return fileName.replaceAll("[^ \\-\\.\\_\\[\\]\\{\\}\\(\\)\\+\\^\\&\\@\\,\\$\\=\\!\\#\\~\\p{L}\\p{M}0-9]", "");
		/*
		 * safe chars in filename
		 * 
		 * space - -  .  _  [ ]  {  }  (  )  +  ^  &  @  ,  $  =  !  #  ~
		 */
	}
	
	public static File chooseFile(Shell shell, int type, String title, Enum pref,
			String[] extensions, String prefix, String ext, boolean fixExt,
			boolean overwrite) {
		FileDialog dlg = new FileDialog(shell, type | 0x10000000);
		// When overwrite is true the native dialog asks before replacing an existing file.
		dlg.setOverwrite(overwrite);
		dlg.setText(title);
		String defaultDir = getStartDirectory(pref);
		dlg.setFilterPath(defaultDir);
		dlg.setFilterExtensions(extensions);
		if (prefix != null) {
			// Only the sanitized name part of prefix pre-fills the dialog.
			prefix = sanitizeFileName(prefix);
			File prefixFile = new File(prefix);
			String fileName = prefixFile.getName();
			dlg.setFileName(fileName);
		}
		String chosenFile = dlg.open();
		// Cancel returns null and leaves the saved folder unchanged.
		if (chosenFile == null) {
			return null;
		}
	
		// With fixExt the extension is appended when missing: report with .csv returns report.csv,
		// while report.csv is kept.
		if (fixExt == true && !chosenFile.endsWith(ext)) {
			chosenFile += ext;
		}
		
		File file = new File(chosenFile);
		// Stores the folder so getStartDirectory opens there next time.
		setSetting(pref, file.getParent());
		
		return file;
	}
	
	public static String getStartDirectory(Enum pref) {
		// Order: the folder saved under pref, then the platform manager's application directory,
		// then the Swing default directory; a null pref skips the first step.
		NamedValue last = null;
		if (pref != null) {
			last = getSetting(pref, true);
		}
		
		if (last == null) {
			PlatformInfo z = (PlatformInfo)Settings.getValue(PrefKey.APP_PLATFORM_MGR);
			if (z != null) {
				return z.getAppDir().getAbsolutePath();
			}
			else {
				return FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
			}
		}
		else {
			LOG.info("Using saved directory: {}", last.value);
			return (String)last.value;
		}
	}
}
