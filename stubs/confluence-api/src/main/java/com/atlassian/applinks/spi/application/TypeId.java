/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.application;

public final class TypeId {
    private final String id;

    public TypeId(String id) {
        this.id = id;
    }

    public String get() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeId && id.equals(((TypeId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
