/*
 * Builds one HttpClient per factory instance on a multi-threaded connection manager, so threads
 * can share it. The client gets fixed timeouts, one retry and an optional proxy read from system
 * properties.
 */
package com.norvonex.lib.teamcity.connector.util;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Creates a shared multi-threaded HttpClient with timeouts and optional proxy settings.
 */
public class HttpClientFactory {
    /**
     * Milliseconds: 10 seconds to connect, and 90 seconds of socket inactivity before a read
     * fails.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int SOCKET_TIMEOUT = 90000;

    private HttpClient client;

    public HttpClientFactory() {
        client = new HttpClient(getHttpClientParams(), new MultiThreadedHttpConnectionManager());
        setProxy();
    }

    public HttpClient getSharedClient() {
        return client;
    }

    private HttpClientParams getHttpClientParams() {
        HttpConnectionParams connParams = new HttpConnectionParams();
        connParams.setConnectionTimeout(CONNECTION_TIMEOUT);
        connParams.setSoTimeout(SOCKET_TIMEOUT);
        HttpClientParams params = new HttpClientParams(connParams);
        // Retries a failed method once, but not a request whose body was already sent.
        params.setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(1, false));
        return params;
    }

    private void setProxy() {
        String disableProxyForTeamcity = System.getProperty("disableProxyForTeamcity");
        // Setting the system property disableProxyForTeamcity to true skips the proxy even when
        // http.proxyHost and http.proxyPort are set.
        if (Boolean.valueOf(disableProxyForTeamcity)) {
            return;
        }
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (proxyHost != null && proxyPort != null) {
            // Both properties must be present; a non-numeric port throws NumberFormatException
            // from the constructor.
            client.getHostConfiguration().setProxy(proxyHost, Integer.valueOf(proxyPort));
        }
    }
}
