/*
 * Holds one flag that decides whether build loading skips a failing build or rethrows its error.
 */
package com.norvonex.lib.teamcity.connector.rest;

public class TCOptions {
    private boolean shouldSkipBuilds;

    public TCOptions(boolean shouldSkipBuilds) {
        this.shouldSkipBuilds = shouldSkipBuilds;
    }

    public boolean shouldSkipBuilds() {
        return shouldSkipBuilds;
    }
}
