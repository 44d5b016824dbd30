/*
 * Performs GET requests against a server and returns the body as a UTF-8 string, caching responses
 * when a cache is present. The path is resolved under the server URL's context path, and explicit
 * parameters are merged with any query embedded in the path. A key built from the server, final
 * path and query is checked in the cache before the request runs. Non-200 replies become
 * HttpStatusNotOkException, and the connection is released after every execution.
 */
package com.norvonex.lib.teamcity.connector.rest;

import com.norvonex.lib.teamcity.connector.rest.cache.RestCache;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

public class RestClient {
    private static final Logger log = Logger.getLogger(RestClient.class);
    private HttpClient client;
    private RestCache cache;
    public RestClient(HttpClient client, RestCache cache) {
        this.client = client;
        this.cache = cache;
    }

    public String get(TCServer server, String path) throws IOException, HttpStatusNotOkException {
        return get(server, path, new ArrayList<NameValuePair>());
    }

    /**
     * Credentials are set only when the server has a login. They are stored in the shared client's
     * state for its configured host and port, so they stay there for later requests through that
     * client.
     */
    public String get(TCServer server, String path, List<NameValuePair> params) throws IOException, HttpStatusNotOkException {
        if (server.getLogin() != null) {
            setCredentials(server);
        }
        URL url = getRequestUrl(server, path);
        GetMethod method = new GetMethod(url.toString());
        // Setting the params replaces any query taken from the URL, so getQuery then appends the
        // path's own query after them. For example, count=1 with path builds?a=b gives
        // count=1&a=b.
        method.setQueryString(params.toArray(new NameValuePair[0]));
        method.setQueryString(getQuery(path, method.getQueryString()));
        //request string
        String requestKey = server.toString() + method.getPath() + "?" + method.getQueryString();
        log.debug("Request: " + requestKey);

        // Only successful bodies reach cache.add, because execute throws on any non-200 status
        // first.
        if (cache != null) {
            String cachedResponse = cache.get(requestKey);
            if (cachedResponse != null) {
                return cachedResponse;
            }

            String response = execute(method);
            cache.add(requestKey, response);
            return response;
        } else {
            return execute(method);
        }
    }


    /**
     * Example: a server path of /tc and the path /httpAuth/app/rest/agents resolve to
     * /tc/httpAuth/app/rest/agents on the same host.
     */
    protected URL getRequestUrl(TCServer server, String path) throws MalformedURLException {
        URL serverUrl = new URL(server.getUrl());
        String serverContextPath = getContextPath(serverUrl);
        return new URL(serverUrl, serverContextPath + getPathWithoutLeadingSlash(path));
    }

    /**
     * A URL with an empty path also ends up with a single slash.
     */
    protected String getContextPath(URL url) {
        // A root path of / becomes empty so the relative path resolves under the host root; any
        // other path ends with a slash so that the request path goes under it.
        return url.getPath().equals("/") ? "" : url.getPath().endsWith("/") ? url.getPath() : url.getPath() + "/";
    }

    /**
     * Avoids a doubled slash when the path is joined to a context path that ends in one; for
     * example, /tc/ plus /a gives /tc/a.
     */
    protected String getPathWithoutLeadingSlash(String path) {
        return path.startsWith("/") ?
                path.substring(1) :
                path;
    }

    /**
     * Parses the path as an escaped URI and joins its query after oldQuery with &. When either
     * side is empty, the other is returned unchanged.
     */
    protected String getQuery(String path, String oldQuery) throws URIException {
        URI uri = new URI(path, false);
        String query = uri.getQuery();
        if (query == null || query.length() <= 0) {
            return oldQuery;
        } else if (oldQuery == null || oldQuery.length() == 0) {
            return query;
        } else {
            return oldQuery + '&' + query;
        }
    }
    /**
     * Any status other than exactly 200, including other 2xx codes, raises
     * HttpStatusNotOkException with the status line. IOExceptions are logged and rethrown, and the
     * finally block releases the connection in every case.
     */
    private String execute(HttpMethod method) throws IOException, HttpStatusNotOkException {
        try {
            int statusCode = client.executeMethod(method);
            if (statusCode != HttpStatus.SC_OK) {
                log.error("HTTP Status isn't 200. Actual Status - " + method.getStatusLine());
                throw new HttpStatusNotOkException(method.getStatusLine());
            }
            return new String(method.getResponseBody(), "UTF-8");
        } catch (IOException e) {
            log.error("Unexpected error", e);
            throw e;
        } finally {
            method.releaseConnection();
        }
    }

    private void setCredentials(TCServer server) {
        HostConfiguration host = client.getHostConfiguration();
        AuthScope authScope = new AuthScope(host.getHost(), host.getPort());
        Credentials credentials = new UsernamePasswordCredentials(server.getLogin(), server.getPassword());
        client.getState().setCredentials(authScope, credentials);
    }
}
