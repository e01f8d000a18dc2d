package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads the named SQL queries of a DAO class from the XML resource beside it: for
 * <code>com.portfolio.AlertDao</code> that is <code>/com/portfolio/AlertDao.xml</code>, holding
 * <code>&lt;query name="..."&gt;SQL&lt;/query&gt;</code> elements. Every <code>${key}</code> whose
 * key is in the given properties is replaced by its value; other placeholders stay.
 */
public final class XmlQueryLoader {

	private XmlQueryLoader() {
	}

	public static Map load(Class daoClass, Properties properties)
			throws ParserConfigurationException, SAXException, IOException {
		String path = "/" + daoClass.getName().replace('.', '/') + ".xml";
		InputStream in = daoClass.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("Query resource not found: " + path);
		}
		Map queries = new HashMap();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("query");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element query = (Element) nodes.item(i);
				String sql = query.getTextContent().trim();
				if (properties != null) {
					for (String key : properties.stringPropertyNames()) {
						sql = sql.replace("${" + key + "}", properties.getProperty(key));
					}
				}
				queries.put(query.getAttribute("name"), sql);
			}
		} finally {
			in.close();
		}
		return queries;
	}
}
