package com.portfolio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.widgets.Display;
import org.h2.jdbc.JdbcSQLException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

/**
 * Startup and shutdown sequence for the application. initialize must run before startApplication,
 * because startApplication reads APP_CONFIG_DIR, APP_DB_DIR and APP_LOG_DIR, and only initialize
 * stores them.
 */
public class ApplicationLifecycle {

    private static final Logger log = LoggerFactory.getLogger(ApplicationLifecycle.class);
    
    /**
     * Registers the platform, OS details and the config, db and log directories on the
     * Settings, then applies the overrides. applyOverrides reads APP_CONFIG_DIR and may
     * replace APP_DB_DIR, so it has to stay last.
     */
    public static void initialize() {
        
        // Initialize the platform.
        new PlatformLocator();
        Platform platform = PlatformLocator.getPlatform();
        // The platform is registered under both key types. The code below reads it back by
        // PreferenceIds.APP_PLATFORM_MGR.
        Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, platform);
        Settings.setValue(PrefKey.APP_PLATFORM_MGR, platform);
        // The platform exists now.
        Platform storedPlatform = (Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR);
        // Store the name of the operating system.
		Settings.setValue(PrefKey.APP_OS, storedPlatform.getPlatform().getName());
		// Also store the operating system version, taken from Java's
		// "os.version" runtime property.
		String osVersion = System.getProperty("os.version");
		Settings.setValue(PrefKey.APP_OS_VERSION, osVersion);
        
        // We must determine where to store the user's configuration files.
        File configDir;
        // The data directory is created on first run so the override files, db and log directories
        // have a parent.
        if (!(configDir = storedPlatform.getDataDirectory()).exists()) {
            configDir.mkdirs();
        }
        Settings.setValue(PreferenceIds.APP_CONFIG_DIR, configDir);
        
        // Determine where our database files will be stored so we can initialize the database.
        File dbDir = new File(configDir, "db");
        // The user's DB files directory might be overwritten in a properties file, see below
        // after we have loaded overrides.
        Settings.setValue(PreferenceIds.APP_DB_DIR, dbDir);
        
        // Unlike the db directory, the log directory is created right away, because
        // startApplication points logging at it through sme.log.directory.
        File logDir;
        if (!(logDir = new File(configDir, "log")).exists()) {
        	logDir.mkdirs();
        }
        Settings.setValue(PreferenceIds.APP_LOG_DIR, logDir);
        
        ((String[]) AppDefaults.getSetting(PrefKey.APP_NACL))[0] = "NACL_PART_0_PLACEHOLDER";
        
        // Finally, we apply the values from a sme_overrides.properties file if exists.
        applyOverrides();

    }

    /**
     * Runs the startup phases in order and calls onDispose on the listener after each one. If
     * about.properties cannot be read, this throws before any service is registered.
     */
    public static void startApplication(LifecycleListener lifecycle) throws IOException {
        // Read the application's about.properties.
        Properties aboutProperties;
        InputStream aboutStream = ApplicationLifecycle.class.getResourceAsStream("/about.properties");
        try {
            (aboutProperties = new Properties()).load(aboutStream);
        } finally {
            if (aboutStream != null) {
                aboutStream.close();
            }
        }
        Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, aboutProperties);
        lifecycle.onDispose();
        
        // Configure logging into the log directory.
        File logDir = (File)Settings.getValue(PreferenceIds.APP_LOG_DIR);
        // This has to be set before the configurator below runs, so the logging configuration can
        // resolve the log directory from it.
        System.getProperties().setProperty("sme.log.directory", logDir.getAbsolutePath());
        boolean isDebugging = false;
        
        // Is debugging of the logging calls turned on?
        URL logbackConfig = null;
        // The debug configuration is used only when sme.log.logback.debug is true and the resource
        // exists. Otherwise it falls back to logback.xml.
        if (Boolean.getBoolean("sme.log.logback.debug") && (logbackConfig = ApplicationLifecycle.class.getResource("/logback-debug.xml")) != null) {
            // A logback configuration with debugging enabled has been requested by a system property
            // and we use that when we configure.
            isDebugging = true;
        }
        if (logbackConfig == null) {
            // Load the normal logback configuration.
            logbackConfig = ApplicationLifecycle.class.getResource("/logback.xml");
        }
        // If neither configuration resource exists, logging is left unconfigured and startup
        // continues.
        if (logbackConfig != null) {
            LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
            try {
                JoranConfigurator configurator;
                (configurator = new JoranConfigurator()).setContext(context);
                // logback has configured itself from the same file when the first logger was
                // made; without a reset every appender would be attached twice.
                context.reset();
                // The context is started before configure() loads the file into it.
                context.start();
                configurator.doConfigure(logbackConfig);
            } catch (JoranException e) {
                // A bad configuration resets the context instead of aborting startup.
                context.reset();
            }
        }
        
        ((String[]) AppDefaults.getSetting(PrefKey.APP_NACL))[1] = "NACL_PART_1_PLACEHOLDER";
        
        // We print out information about the application configuration
        // because that information might be useful to debug end user problems.
        Properties properties = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
        // These lines are logged only after configuration, so they reach the configured appenders
        // and help with end user reports.
        log.info("Operating system is: {}[{}]", Settings.getValue(PrefKey.APP_OS), Settings.getValue(PrefKey.APP_OS_VERSION));
        log.info("Application is:      {}[{}]", properties.get("product.name"), properties.get("product.version"));
        log.info("Java version is:     {}[{}]", System.getProperty("java.vm.name"), System.getProperty("java.version"));
        if (isDebugging) {
            log.debug("Using DEBUG logging.");
        }
        
        lifecycle.onDispose();

        // Initialize images.
        AppImages.initialize();
        lifecycle.onDispose();
        
        // lifecycle2 and lifecycle3 are plain aliases of the same listener.
        LifecycleListener lifecycle2 = lifecycle;
        
        // The crypto manager is needed by several of the services created below.
        CertificateStores certStores = new CertificateStores();
        // The certificate stores must exist before RestartAction, LicenseLoader,
        // LicenseKeyValidator and VersionChecker, which all receive them.
        Settings.setValue(PreferenceIds.APP_CRYPTO_MANAGER, certStores);
        
        // Register the restart action on the Settings.
        Properties properties2 = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
        Settings.setValue(PreferenceIds.APP_RESTARTER, new RestartAction(certStores, (String) properties2.get("sme.exejar")));
        
        // Create the license factory and the license key validator.
        byte[] naclX509CertificateBytes = NaclCodec.decode((String[]) AppDefaults.getSetting(PrefKey.APP_NACL, String[].class));
        LicenseLoader licenseLoader = new LicenseLoader(certStores, naclX509CertificateBytes, (File)Settings.getValue(PreferenceIds.APP_CONFIG_DIR));
        Settings.setValue(PreferenceIds.APP_LICENSE_FACT, licenseLoader);
        LicenseKeyValidator licenseKeyValidator = new LicenseKeyValidator(certStores);
        Settings.setValue(PreferenceIds.APP_LICENSE_MGR, licenseKeyValidator);
        
        // Create the version checker.
        VersionChecker currentVersion = new VersionChecker();
        currentVersion.setCertStore(certStores);//setting the certificate store
        Settings.setValue(PreferenceIds.APP_GET_CURRENT_VERSION_LISTENER, currentVersion);
        
        //Creating the NagListener
        NagListener nagListener = new NagListener();
        Settings.setValue(PreferenceIds.APP_NAG_LISTENER, nagListener);
        
        File dbDir = (File)Settings.getValue(PreferenceIds.APP_DB_DIR);
        log.debug("Data directory is:   {}", dbDir.getAbsolutePath());
        // The data source settings are only created here. No connection is opened until
        // connectDatabase.
        H2Database h2DB = new H2Database(dbDir, (byte) 0);
        DatabaseConfig database = new DatabaseConfig();
        Settings.setValue(PrefKey.APP_DBUTIL, database);
        // All listeners are added before connectDatabase, so they are registered by the time
        // setDataSource connects. The migrations are registered in the order shown.
        database.addListener(new TrialLicenseSetup());
        
        database.addListener(new DefaultDataSeeder());
        database.addListener(new ColumnLayoutMigration());
        
        //Adding Migration Listener
        database.addListener(new PortfolioHistoryColumnMigration3() );
        database.addListener(new PortfolioHistoryColumnMigration4() );
        database.addListener(new ChartIndicatorsMigration() );
        database.addListener(new TransactionNameMigration());
        database.addListener(new LastNeedsUpdateVersionMigration());
        database.addListener(new PaneWeightsMigration());
        database.addListener(new HistoryTableDropMigration());
        
        // Configure the password manager.
        PasswordManager passwordManager = new PasswordManager(database);
        Settings.setValue(PreferenceIds.APP_PWD_MGR, passwordManager);
        
        lifecycle2.onDispose();

        // Here we check system properties for pre-specified actions
        // such as encryption, decryption or password change.
        if (Boolean.getBoolean("sme.startup.action.encrypt")) {
            // Encryption or decryption happens before the connection is opened. The startup action
            // flags are checked in order and only the first true one is acted on. The password
            // change flag does nothing here.
            log.warn("Here we could encrypt before connecting.");
            PasswordManager.encryptDatabase(dbDir);
        } else if (Boolean.getBoolean("sme.startup.action.decrypt")) {
            log.warn("Here we could decrypt before connecting.");
            PasswordManager.decryptDatabase(dbDir);
        } else if (Boolean.getBoolean("sme.startup.action.pwdchange")) {
            // Password change is not handled here.
        }
        // Connect to the database, migrating it first if needed.
        connectDatabase(database, h2DB, dbDir, lifecycle2);
        lifecycle2.onDispose();

        // Now we can create the other managers.
        BackupRestoreManager backupRestoreManager = new BackupRestoreManager(database);
        Settings.setValue(PreferenceIds.APP_BACKUPRESTORE_MANAGER, backupRestoreManager);
        
        HistoricalQuoteManager quoteHistoryManager = new HistoricalQuoteManager(database);
        Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, quoteHistoryManager);
        HistoricalQuoteEnsurer historicalQuoteEnsurer = new HistoricalQuoteEnsurer(quoteHistoryManager);
        Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_ENSURER, historicalQuoteEnsurer);
        
        StreamingLiveQuoteResource streamingLiveQuoteInfoFactory = new StreamingLiveQuoteResource();
        Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, streamingLiveQuoteInfoFactory);

        FundamentalsQuoteResourceType fundamentalsQuoteInfoFactory = new FundamentalsQuoteResourceType();
        Settings.setValue(PreferenceIds.APP_FUNDAMENTALS_QT_INFO_FACTORY, fundamentalsQuoteInfoFactory);

        SymbolSearchResource symbolSearchQuoteInfoFactory = new SymbolSearchResource();
        Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, symbolSearchQuoteInfoFactory);

        AlertManager alertManager = new AlertManager(database);
        Settings.setValue(PreferenceIds.APP_ALERT_MGR, alertManager);
        
        PortfolioSyncService portfolioSyncManager = new PortfolioSyncService(database);
		Settings.setValue(PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER, portfolioSyncManager);
		
		try {
			// A KeyNotFoundException means no proxy host is stored. Autodetection runs only in that
			// case, so a proxy the user configured is never replaced.
			NamedValue existingProxyHost = database.getSettingsDao().findByName(
					PrefKey.PREF_PROXY_HOST.toString(), String.class);
			log.debug("Existing proxy settings found: {}", existingProxyHost.value);
		} catch (KeyNotFoundException e) {
			// No proxy setting found. Try out automatic proxy discovery.
			log.debug("No proxy configured. Autodetecting...");
			Proxy proxy;
			// When no proxy is found nothing is written, so the next start will try detection
			// again.
			if ((proxy = ProxyFinder.findHttpProxy()) != null) {
				InetSocketAddress address = (InetSocketAddress) proxy.address();
				// A detected proxy is saved as a manual connection, so later starts find
				// PREF_PROXY_HOST and skip detection.
				AppUtil.setSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE, "manual");
				AppUtil.setSetting(PrefKey.PREF_PROXY_HOST, address.getHostName());
				AppUtil.setSetting(PrefKey.PREF_PROXY_PORT, Integer.valueOf(address.getPort()));
			}
		}

        //Initializes format settings for application
		String[] setting = ((String) AppUtil.getSetting(PrefKey.UI_VALUES_FORMAT).value).split("~");
		ValueFormatter formatSettings;
		// UI_VALUES_FORMAT is '~' separated: useUSFormat~isCustom~thousandsAndDecimal, then
		// optional thousands, decimal and percent. With fewer than three fields the formatter is
		// null. Missing optional fields default to 2, 2 and 4, so "1~true~3" yields thousands 2,
		// decimal 2 and percent 4. A non-numeric number field throws NumberFormatException.
		if (setting.length < 3) {
			formatSettings = null;
		} else {
			int useUSFormat = Integer.valueOf(setting[0]);
			boolean isCustom = Boolean.valueOf(setting[1]);
			int thousandsAndDecimal = Integer.valueOf(setting[2]);
			int thousands = 2;
			if (setting.length > 3) {
				thousands = Integer.valueOf(setting[3]);
			}
			int decimal = 2;
			if (setting.length > 4) {
				decimal = Integer.valueOf(setting[4]);
			}
			int percent = 4;
			if (setting.length > 5) {
				percent = Integer.valueOf(setting[5]);
			}
			// The constructor order differs from the field order in the setting: isCustom,
			// thousandsAndDecimal, useUSFormat, then thousands, decimal and percent.
			formatSettings = new ValueFormatter(isCustom, thousandsAndDecimal,
					useUSFormat, thousands, decimal, percent);
		}

        // This may be null when the stored format has fewer than three fields.
        Fmt.formatter = formatSettings;
        
        lifecycle2.onDispose();
        
        // Initialize platform specific settings.
        Platform platform2;
        (platform2 = (Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR)).initOsSpecific();
        // initOsSpecific runs before configureRuntime on the same platform object.
        platform2.configureRuntime();
        lifecycle2.onDispose();
        
        // Load and verify the license and put it on the Settings as APP_LICENSE.
        LifecycleListener lifecycle3 = lifecycle;
        LicenseLoader licenseLoader1 = (LicenseLoader) Settings.getValue(PreferenceIds.APP_LICENSE_FACT);
        License license = null;
        try {
            license = licenseLoader1.loadLicense();
            // The license and its UUID are registered before the checks, so they stay set even
            // when verifyAuthenticity or checkValidity throws.
            Settings.setValue(PreferenceIds.APP_LICENSE, license);
            Settings.setValue(PreferenceIds.APP_INSTALLATION_UUID, license.getUuid());
            license.verifyAuthenticity();
            license.checkValidity();
            log.debug(license.toString());
        } catch (MissingDataException e) {
            // Each handled failure logs first and then shows a license dialog. Exceptions of other
            // types propagate out of startApplication.
            logStartupError(lifecycle3, e, license);
            // A MissingDataException is reported to the user as an expired license. Declining the
            // dialog throws and aborts startup.
            checkLicenseAction(new TrialPeriodDialog(), new LicenseException("License has expired."));
        } catch (StatusCodeException e) {
            logStartupError(lifecycle3, e, license);
            // The exception argument is null here, so if the user declines this dialog startup
            // continues.
            checkLicenseAction(new TrialPeriodDialog(e.getCode()), null);
        } catch (VersionException e) {
            logStartupError(lifecycle3, e, license);
            ArrayList<String> messages = new ArrayList<String>();
            messages.add("Your license is not compatible with this version of Ledgerly: "+e.getSmeVersion());
            messages.add("Your license only supports versions: "+e.getAllowedVersion());
            messages.add("Please contact customer support in order to upgrade your license.");
            messages.add("<a>http://www.ledgerly.example/contact</a>");
            checkLicenseAction(new TrialPeriodDialog(messages, "License Incompatability"), new LicenseException("The License does not allow use with this version."));
        } catch (DownloadException e) {
            logStartupError(lifecycle3, e, license);
            ArrayList<String> messages = new ArrayList<String>();
            messages.add("We were unable to authenticate your license.");
            messages.add("Please contact our support team: support@ledgerly.example");
            messages.add("<a>http://www.ledgerly.example/contact</a>");
            checkLicenseAction(new TrialPeriodDialog(messages, "License Authenticity"), new LicenseException("License authenticity problem."));
        } catch (ImportException e) {
            logStartupError(lifecycle3, e, license);
            ArrayList<String> messages = new ArrayList<String>();
            messages.add("We were unable to authenticate your license.");
            messages.add("Please contact our support team: support@ledgerly.example");
            messages.add("<a>http://www.ledgerly.example/contact</a>");
            checkLicenseAction(new TrialPeriodDialog(messages, "License Authenticity"), new LicenseException("License authenticity problem."));
        }
        
        lifecycle2.onDispose();
        
        log.debug("Application initialized.");

    }

    /**
     * Performs the shutdown operation and exits the application with the given exit code.
     * @param exitCode code to use when calling System.exit().
     */
    public static void shutdownAndExit(int exitCode) {
        // Resources are released first, because System.exit does not return.
        disposeStaticResources();
        System.exit(exitCode);
    }

    /**
     * Disposes the static resources and the current SWT display.
     */
    public static void disposeStaticResources() {
        log.debug("Disposing static resources.");
        AppImages.disposeImages();
        log.debug("Disposing display.");
        // Only the display bound to the calling thread is disposed. Called from any other thread,
        // getCurrent() is null and the display is left alone.
        if (Display.getCurrent() != null && !Display.getCurrent().isDisposed()) {
            Display.getCurrent().dispose();
        }
        log.debug("Application shutdown.");
    }

    /**
     * Builds APP_SMEOVERRIDES_PROPERTIES and copies its entries into system properties, except the
     * keys handled specially. The same object is later written by storeOverrides, so anything put
     * into it here is persisted too.
     */
    private static void applyOverrides() {
        File configDir = (File)Settings.getValue(PreferenceIds.APP_CONFIG_DIR);
        // We must now read possible properties overrides before initializing anything.
        
        final Properties properties = new Properties();
        Settings.setValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES, properties);
        // The smallFonts and splashscreen entries are seeded from system properties before the
        // file is read, so values from the file replace them. The splashscreen entry defaults to
        // "true".
        if (System.getProperty("org.eclipse.swt.internal.carbon.smallFonts") != null) {
        	properties.setProperty("org.eclipse.swt.internal.carbon.smallFonts",
        			System.getProperty("org.eclipse.swt.internal.carbon.smallFonts"));
        }
        properties.setProperty("sme.ui.splashscreen", System.getProperty("sme.ui.splashscreen", "true"));
        
        final File overridesFile = new File(configDir, "sme_overrides.properties");
        // Without the file, the map holds only the seeded entries and no system property is
        // changed.
        if (overridesFile.exists()) {
            try {
            	loadOverridesFile(properties, overridesFile);
                boolean useProperty;
                String property;
                Locale locale;
                File dbDirProperty;
                // Loop over and use all overridden properties.
                for(Iterator iterator = properties.keySet().iterator();iterator.hasNext();) {
                    useProperty = true;
                    String string = (String)iterator.next();
                    property = properties.getProperty(string);
                    // A smallFonts value other than "true" removes the system property instead of
                    // setting it.
                    if (string.equals("org.eclipse.swt.internal.carbon.smallFonts") && property != null && !Boolean.valueOf(property)) {
                        System.getProperties().remove(string);
                        useProperty = false;
                    }
                    // user.language changes the default Locale, using user.region as the country
                    // when present. Neither key is copied to system properties.
                    if (string.equals("user.language") && property != null) {
                        if(properties.get("user.region")!=null)
                        	locale = new Locale(property,(String) properties.get("user.region"));
                        else
                        	locale = new Locale(property);
                        // We change the default locale whenever user.language is set
                        Locale.setDefault(locale);
                        // We don't want that this is set as a property
                        useProperty = false;
                    }
                    if (string.equals("user.region")) {
                    	// We don't want that this is set as a property 
                        useProperty = false;
                    }
                    // sme.db.dir replaces the APP_DB_DIR stored by initialize. It is trimmed
                    // because loadOverridesFile keeps that line verbatim.
                    if (string.equals("sme.db.dir") && property != null) {
                        property = property.trim();
                        dbDirProperty = new File(property);
                        Settings.setValue(PreferenceIds.APP_DB_DIR, dbDirProperty);
                        // We don't want that this is set as a property
                        useProperty = false;
                    }
                    // If the property wasn't removed or ignored because of exceptional handling code
                    // we set it as a system property:
                    if (useProperty) {
                        System.setProperty(string, property);
                    }
                }
            } catch (IOException e) {
                System.err.println("Could not load SME overrides.");
                System.err.println(e.getMessage());
            }
        }
        
        // Finally we use the DB overrides file...
        
        final File dbOverridesFile = new File(configDir, "db_overrides.properties");
        // The DB overrides are loaded straight into system properties without filtering. They run
        // after the SME overrides, so they win on shared keys.
        if (dbOverridesFile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(dbOverridesFile);
                System.getProperties().load(in);
            } catch (IOException e) {
                System.err.println("Could not load DB overrides.");
                System.err.println(e.getMessage());
            } finally {
            	if (in != null) {
            		try {
            			in.close();
            		} catch (IOException e) {
            			System.err.println("Could not close DB overrides file after loading.");
            		}
            	}
            }
        }
    }

    /**
     * Loads the overrides file into the given properties. Lines starting with
     * "sme.db.dir" are taken over verbatim instead of being parsed as properties.
     * @param properties the properties to load into.
     * @param overridesFile a properties file to load.
     */
    private static void loadOverridesFile(final Properties properties, final File overridesFile) throws IOException {
    	// Lines starting with sme.db.dir bypass Properties parsing so their backslashes, for
    	// example in Windows paths, are not treated as escapes. All other lines are buffered and
    	// parsed normally.
    	BufferedReader reader = new BufferedReader(new FileReader(overridesFile));
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
    	String line = null;
    	while( (line = reader.readLine()) != null ) {
    		if (line.startsWith("sme.db.dir")) {
    			// We extract the property into local overrides:
    			String[] splitLine = line.split("=", 2);
    			properties.setProperty(splitLine[0].trim(), splitLine[1]);
    		} else {
    			writer.write(line);
    			writer.write("\n");
    		}
    	}
    	reader.close();
    	writer.close();
    	properties.load(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
     * Stores the override properties into the sme_overrides.properties file.
     */
	public static void storeOverrides()  {
		// Rewrites the whole overrides file from the in-memory properties, including the seeded
		// entries. Comments and line order from the original file are not kept. Failures are only
		// logged.
		File configDir = (File)Settings.getValue(PreferenceIds.APP_CONFIG_DIR);
		final Properties properties = (Properties) Settings.getValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES);
		final Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		final File overridesFile = new File(configDir, "sme_overrides.properties");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(overridesFile);
			properties.store(out, "Written by Ledgerly v" + about.get("product.version"));
		} catch (IOException e) {
			log.warn("Could not store SME overrides file.", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.warn("Could not close SME overrides file after storing.", e);
				}
			}
		}
			
	}
	
	/**
	 * Connects to the database, migrating it first if needed and handling
	 * locked and encrypted databases.
	 * @param database the concrete database implementation.
	 * @param h2DB the H2 data source settings.
	 * @param dataDir local path where the H2 database is stored.
	 * @param lifecycle the startup progress listener.
	 */
	private static void connectDatabase(DatabaseConfig database, H2Database h2DB, File dataDir, LifecycleListener lifecycle) {
        // Loops until one connection attempt ends the loop. The pagestore check is repeated on
        // every pass, including after an encryption retry.
        boolean tryConnect = true;
        Throwable exception = null;
        while (tryConnect) {
        	if (H2Files.isPagestore(dataDir)) {
        		// The database must be migrated: show the progress dialog and
        		// migrate in a separate thread that closes the dialog when done.
        		final MigrationProgressDialog dialog = new MigrationProgressDialog();
                // The migration runs on its own thread. dialog.open() on this thread returns only
                // after MigrationDoneNotifier closes the dialog.
                dialog.show();
                log.debug("Migrating database to pagestore...");
                Thread connectionThread = new Thread(new MigrationRunnable(database, h2DB, dialog));
                connectionThread.start();
                
                // onClose is called on the listener before the UI thread blocks in the migration
                // dialog.
                lifecycle.onClose();
                
                dialog.open();
                log.debug("Migration to pagestore done.");
                tryConnect = false;
        	} else {
	        	try {
	        		// tryConnect is cleared before connecting, so a successful setDataSource ends
	        		// the loop.
	        		tryConnect = false;
	        		database.migrate(h2DB);
	        	} catch (TypeMismatchException e) {
	        		log.error("{}", Strings.stackTraceToString(e));
	        		exception = e;
	        		tryConnect = true;
	        		// Loop in order to find the underlying H2 SQL exception.
	        		JdbcSQLException h2Exception = null;
        			// Walks the cause chain until a cause is a JdbcSQLException. If none is found,
        			// exception ends up null.
        			while (exception != null && h2Exception == null) {
	        			if (exception.getCause() != null && exception.getCause() instanceof JdbcSQLException) {
	        				h2Exception = (JdbcSQLException) exception.getCause();
	        			} else {
	        				exception = exception.getCause();
	        			}
	        		}
        			if (h2Exception != null) {
	        			switch (h2Exception.getErrorCode()) {
	        			// 90049 is H2's file encryption error. After the user's password is
	        			// applied to the URL, continue reruns the loop with tryConnect still true.
	        			case 90049:
	        				// Apply the password from the user to the database URL and try again.
	        				Settings.getValue(PreferenceIds.APP_PWD_MGR);
	        				PasswordManager.applyEncryptionToUrl(h2DB);
	        				log.debug("Trying to connect to DB with password from user.");
	        				continue;
	        			// 90020 is H2's "database already in use" error. There is one delayed
	        			// retry, and a second failure is not caught here.
	        			case 90020:
	        				retryConnect(database, h2DB);
	        				return;
	        			default:
	        				break;
	        			} 
        			}
        			// Any other error also gets one delayed retry before the loop ends.
        			retryConnect(database, h2DB);
        			tryConnect = false;
	        	}
        	}
        }
	}

	/**
	 * Sleeps for three seconds and then tries to connect to the database again,
	 * in case a locked database gets unlocked quickly.
	 * @param database the database to connect.
	 * @param h2DB the H2 data source settings.
	 */
	private static void retryConnect(DatabaseConfig database, H2Database h2DB) {
		// Waits three seconds and retries once. An interrupt only cuts the wait short; the retry
		// still happens.
		log.error("Going to wait 3s to see if locked database will get unlocked quickly.");
		try {
			Thread.sleep(3000);
		} catch (InterruptedException interruptedException) {
		}
		log.error("Trying DB again...");
		database.migrate(h2DB);
	}
	
    /**
     * Shows a dialog that lets the user enter a license key or buy a license
     * and acts on the user's choice.
     * @param dialog dialog to show for the user.
     * @param exceptionIf thrown when the user declines to buy or enter a license key,
     * if non-null. Otherwise the method returns null.
     * @return the license loaded after the user entered a license key, or null.
     */
	private static License checkLicenseAction(final TrialPeriodDialog dialog, final RuntimeException exceptionIf) {
		// Dialog results: 1025 and 1026 always throw, and 1030 reloads the license and its UUID.
		// Any other result counts as declining and throws exceptionIf when it is non-null.
		License license = null;
		int exitCode = dialog.open();
		switch (exitCode) {
		case 1025:
			throw new LicenseException("Problem with license key input by user.");
		case 1026:
			throw new LicenseException("Problem validating or loading license key input by user.");
		case 1030:
			license = ((LicenseLoader) Settings.getValue(PreferenceIds.APP_LICENSE_FACT)).loadLicense();
			Settings.setValue(PreferenceIds.APP_INSTALLATION_UUID, license.getUuid());
			break;
		default:
			log.warn("User declined to buy or enter a new license key.");
			if (exceptionIf != null) {
				throw exceptionIf;
			}
		}
		return license;
	}

	/**
	 * Logs a license error at startup after notifying the lifecycle listener.
	 * 
	 * @param lifecycle the startup progress listener.
	 * @param e an exception to log about.
	 * @param license the license to log, if it could be loaded.
	 */
	private static void logStartupError(LifecycleListener lifecycle, Exception e, License license) {
		// The listener is told via onRefresh before anything is logged.
		lifecycle.onRefresh();
		if (license != null) {
			log.info(license.toString());
		}
		log.warn(e.getMessage(), e);
	}
	
}
