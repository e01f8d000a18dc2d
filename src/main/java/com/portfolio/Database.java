/*
 * Binds a dialect's query providers to a DataSource and runs raw SQL through a JdbcTemplate.
 * setDataSource requires dialect to be set first. It then rebuilds queryObjects, with VersionBean
 * first and the subclass's loadQueries result after it, and passes the same DataSource to each
 * provider. A ConfigurationException during that build is only logged at debug level, so the list
 * can end up shorter. addStatements depends on setDataSource having run, because connectionHelper
 * is assigned only there.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.sql.DataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Database
{
    public static final Logger log = LoggerFactory.getLogger(Database.class);
    private static Pattern semicolon = Pattern.compile(";");
    private DataSource dataSource;
    public Properties properties;
    private JdbcTemplate connectionHelper;
    public ArrayList listeners = new ArrayList();
    public String dialect;
    public List queryObjects;
    public VersionBean defaultQueries;
    
    public final DataSource getDataSource()
    {
        return dataSource;
    }
    
    public final void setDataSource(DataSource dataSource)
    {
        // The check runs before any field changes, so a rejected call leaves earlier state
        // untouched.
        if (dialect == null)
        {
            throw new IllegalStateException("The database dialect must be set before the dataSource.");
        }
        this.dataSource = dataSource;
        // A fresh list on each call means a second setDataSource replaces the providers instead of
        // appending to them.
        queryObjects = new ArrayList();
        connectionHelper = new JdbcTemplate(this.dataSource);
        try{
        // VersionBean is added before the subclass providers, so it always leads queryObjects when
        // it succeeds.
        defaultQueries = new VersionBean(properties);
        queryObjects.add(defaultQueries);
        queryObjects.addAll(loadQueries(properties));
    }catch(ConfigurationException ex)
        {
            // Execution continues to the loop below. If loadQueries threw, only VersionBean, or
            // nothing, receives the data source.
            log.debug(ex.getMessage(), ex);
        }
        // The unchecked cast requires every element, VersionBean included, to extend
        // AbstractQueryProvider, or a ClassCastException is thrown.
        for (AbstractQueryProvider queryObject : (List<AbstractQueryProvider>)queryObjects)
        {
            queryObject.setDataSource(this.dataSource);
            log.debug("Set data source for: {}", queryObject.getClass().getSimpleName());
        }
    }
    
    public final JdbcTemplate getConnectionHelper()
    {
        return connectionHelper;
    }
    
    public abstract List loadQueries(Properties p) throws ConfigurationException;
    
    public abstract List loadOptionalQueries(Properties p);
    
    /**
     * A null listener is rejected with false. Otherwise the listener is appended, and duplicates
     * are kept.
     */
    public final boolean addListener(DialectListener listener)
    {
        if (listener == null)
        {
            return false;
        }
        return listeners.add(listener);
    }
    
    public final List getQueryObjects()
    {
        return queryObjects;
    }
    
    public final void addStatements(String definition)
    {
        // Null, empty or whitespace-only input executes nothing.
        if (definition == null || definition.trim().equals(""))
        {
            return;
        }
        else
        {
            // Pattern.split drops trailing empty strings, so "a;b;" runs two statements, "a" and
            // "b".
            if (definition.indexOf(";") != -1)
            {
                for (String statement : Database.semicolon.split(definition))
                {
                    connectionHelper.execute(statement);
                }
            }
            else
            {
                    connectionHelper.execute(definition);
            }
        }
    }
}
