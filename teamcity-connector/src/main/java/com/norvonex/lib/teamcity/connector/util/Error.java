/*
 * Records an error message together with the time the object was constructed, taken from the
 * system clock.
 */
package com.norvonex.lib.teamcity.connector.util;

import java.util.Date;

/**
 * Error message together with the time it occurred.
 *
 */
public class Error {
    private String message;
    private Date whenOccurred;

    public Error(String errorMessage) {
        this.message = errorMessage;
        whenOccurred = new Date();
    }

    public String getMessage() {
        return message;
    }

    public Date getWhenOccurred() {
        return whenOccurred;
    }
}
