/*
 * Asks the default ProxySelector which proxies apply to a fixed http URI, and returns the first
 * HTTP-type proxy that has an address, or null when none qualifies. For example, [DIRECT] yields
 * null, while [SOCKS, HTTP at port 8080] skips the SOCKS entry and returns the HTTP one.
 */
package com.portfolio;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyFinder {

    private static final Logger log = LoggerFactory.getLogger(ProxyFinder.class);

    public static Proxy findHttpProxy() {
        URI uri;
        try {
            uri = new URI("http://finance.yahoo.com");
        }
        catch (URISyntaxException e1) {
            // The URI literal is constant, so this branch only handles the checked exception.
            log.debug("THIS SHOULD NEVER HAPPEN!", e1);
            return null;
        }

        List proxyList = ProxySelector.getDefault().select(uri);
        Proxy httpProxy = null;
        for (Iterator iterator = proxyList.iterator(); iterator.hasNext();) {

            Proxy proxy = (Proxy) iterator.next();
            // obviously this isn't a proxy to use
            if (proxy.type() != Proxy.Type.HTTP) {
                log.info("Proxy type, {}, ignored.", proxy.type());
                continue;
            }
            InetSocketAddress address = (InetSocketAddress) proxy.address();
            // if there is no address, just skip this one
            if (address == null) {
                log.info("HTTP proxy with no address. Ignoring.");
                continue;
            }
            // The first usable HTTP proxy ends the search, and later entries are ignored.
            log.warn("Proxy found: hostname={};port={}", address.getHostName(), Integer.valueOf(address.getPort()));
            httpProxy = proxy;
            break;
        }
        return httpProxy;
    }
}
