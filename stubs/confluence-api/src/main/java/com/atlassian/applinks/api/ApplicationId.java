/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.api;

public final class ApplicationId {
    private final String id;

    public ApplicationId(String id) {
        this.id = id;
    }

    public String get() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApplicationId && id.equals(((ApplicationId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
