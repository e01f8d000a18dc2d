/*
 * Holds the named SQL strings that XmlQueryLoader reads for the concrete subclass, and hands them
 * out by name. The constructor loads the map once and turns any parser, SAX or I/O failure into a
 * ConfigurationException. Queries can be read before setDataSource is called; that call only
 * builds the JdbcTemplate that subclasses use through connectionHelper. A missing name makes
 * getQuery throw, while getQueryWithParam and the create/drop getters return null.
 */
package com.portfolio;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractQueryProvider
{
    private static final Logger log = LoggerFactory.getLogger(AbstractQueryProvider.class);
    private Map queries;
    protected JdbcTemplate connectionHelper;
    
    public AbstractQueryProvider(Properties properties)
        throws ConfigurationException
    {
        try
        {
            // this.getClass() passes the runtime subclass, so each provider loads its own query
            // set rather than one shared by all providers.
            queries = XmlQueryLoader.load(this.getClass(), properties);
        }
        catch (ParserConfigurationException e)
        {
            throw new ConfigurationException("Exception loading queries for " + this.getClass().getName(), e);
        }
        catch (SAXException e)
        {
            throw new ConfigurationException("Exception loading queries for " + this.getClass().getName(), e);
        }
        catch (IOException e)
        {
            throw new ConfigurationException("Exception loading queries for " + this.getClass().getName(), e);
        }
    }
    
    public final void setDataSource(DataSource source)
    {
        connectionHelper = new JdbcTemplate(source);
    }
    
    public String getCreateQuery()
    {
        // Returns null when no "createQuery" entry was loaded, unlike getQuery, which throws.
        return (String)queries.get("createQuery");
    }
    
    public String getDropQuery()
    {
        return (String)queries.get("dropQuery");
    }
    
    public final String getQuery(String queryName)
    {
        String query;
        // Any name absent from the map ends here, with a debug log entry and then the exception.
        if ((query = (String)queries.get(queryName)) == null)
        {
            log.debug("Query, {}, is not defined for {}", queryName, getClass().getSimpleName());
            throw new IllegalStateException("Query, " + queryName + ", is not defined for " + getClass().getName());
        }
        return query;
    }
    
    public final String getQueryWithParam(String queryName, String key, String value)
    {
        String query;
        if ((query = (String)queries.get(queryName)) == null)
        {
            return null;
        }
        else
        {
            // Every "${key}" occurrence is replaced. For example, key "table" and value "T1" turn
            // "select * from ${table}" into "select * from T1".
            return query.replace("${" + key + "}", value);
        }
    }
    
    /**
     * A null value passes through unchanged. Only longer values are cut, so "abcdef" with
     * maxLength 3 gives "abc".
     */
    protected static String truncate(String fieldValue, int maxLength)
    {
        if (fieldValue != null && fieldValue.length() > maxLength)
        {
            fieldValue = fieldValue.substring(0, maxLength);
        }
        return fieldValue;
    }
}
