package com.portfolio;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The H2 data source of the database in the data folder (<code>ledgerly.h2.db</code> in the db
 * directory). The database is kept in H2's page store, whose encrypted files refuse a connection
 * without the password with error 90049, which the start sequence answers with the password prompt.
 * Without a password the file is plain; with one the URL carries <code>CIPHER=AES</code> and the
 * file password is sent before the (empty) user password.
 */
public final class H2Database implements ExtendedDataSource {

	/** Name of the database inside the db directory. */
	public static final String DB_NAME = "ledgerly";

	private final File dbDir;
	private final JdbcDataSource dataSource = new JdbcDataSource();
	private String filePassword;

	/**
	 * @param dbDir the db directory.
	 * @param unused kept for the callers' dummy argument.
	 */
	public H2Database(File dbDir, byte unused) {
		this.dbDir = dbDir;
		dataSource.setUser("sa");
		setFilePassword(null);
	}

	public File getDirectory() {
		return dbDir;
	}

	/**
	 * Sets the password the database file is encrypted with, or null for a plain file.
	 */
	public void setFilePassword(String password) {
		this.filePassword = password;
		// The database stays open between the statements (each takes its own connection) until
		// it is shut down or the program ends.
		String url = "jdbc:h2:file:" + new File(dbDir, DB_NAME).getAbsolutePath() + ";MV_STORE=FALSE;DB_CLOSE_DELAY=-1";
		if (password == null) {
			dataSource.setURL(url);
			dataSource.setPassword("");
		} else {
			dataSource.setURL(url + ";CIPHER=AES");
			dataSource.setPassword(password + " ");
		}
	}

	public boolean isEncrypted() {
		return filePassword != null;
	}

	public String getFilePassword() {
		return filePassword;
	}

	/**
	 * The SQL dialect of this data source; it names the schema resource DbSchemaMigrator loads.
	 */
	@Override
	public String getDialect() {
		return "h2";
	}

	/**
	 * True while no database file exists yet, so the next connection creates a new database.
	 */
	@Override
	public boolean isNewDatabase() {
		return !new File(dbDir, DB_NAME + ".h2.db").exists();
	}

	@Override
	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		return dataSource.getConnection(username, password);
	}

	@Override
	public PrintWriter getLogWriter() {
		return dataSource.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) {
		dataSource.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) {
		dataSource.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() {
		return dataSource.getLoginTimeout();
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return dataSource.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return dataSource.isWrapperFor(iface);
	}
}
