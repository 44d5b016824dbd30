package com.norvonex.lib.teamcity.connector.util;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Contains information for exceptions that occurred during the process of getting builds from servers.
 *
 */
public class ErrorCollection {
    private List<Error> errors = Lists.newArrayList();

    public void addError(String errorMessage) {
        errors.add(new Error(errorMessage));
    }

    /**
     * Returns the live list in insertion order, so changes made by callers affect this collection.
     */
    public List<Error> getErrors() {
        return errors;
    }

    public boolean empty() {
        return errors.isEmpty();
    }
}
