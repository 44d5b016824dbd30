/*
 * Reads an issue's id and url from XML attributes and compares issues by both fields together.
 */
package com.norvonex.lib.teamcity.connector.model.issue;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Equal when id and url are equal, so Build.getRelatedIssuesSet keeps each issue once.
 */
public class Issue {
    @XStreamAsAttribute
    private String id;
    @XStreamAsAttribute
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Issue)) return false;
        Issue other = (Issue) o;
        // A null field equals only a null field, so two issues with no url but the same id are
        // equal.
        return (id == null ? other.id == null : id.equals(other.id))
                && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        // Equal issues hash alike because both fields feed the hash; a null field counts as 0, so
        // an issue with both fields null hashes to 0.
        return 31 * (id == null ? 0 : id.hashCode()) + (url == null ? 0 : url.hashCode());
    }
}
