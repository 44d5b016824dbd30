/*
 * Carries a non-OK HTTP response's status line as its message and keeps the numeric status code.
 */
package com.norvonex.lib.teamcity.connector.rest.exception;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.StatusLine;

/**
 * Exception for HTTP response status.
 *
 */
public class HttpStatusNotOkException extends Exception {
    private int status;

    public HttpStatusNotOkException(StatusLine statusLine) {
        super(statusLine.toString());
        this.status = statusLine.getStatusCode();

    }

    /**
     * Lets callers tell a missing resource apart from other failures.
     */
    public boolean isHttp404() {
        return status == HttpStatus.SC_NOT_FOUND;
    }
}
