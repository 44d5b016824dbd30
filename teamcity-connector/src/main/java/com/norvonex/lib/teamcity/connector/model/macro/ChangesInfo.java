/*
 * Holds one build's changes with the web page URL that lists them, and groups those changes by
 * full user name.
 */
package com.norvonex.lib.teamcity.connector.model.macro;

import com.norvonex.lib.teamcity.connector.model.change.Change;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChangesInfo {

    private List<Change> changes;
    private String webUrl;


    public ChangesInfo(List<Change> changes, String webUrl) {
        this.changes = changes;
        this.webUrl = webUrl;
    }

    public List<Change> getChanges() {
        return changes;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Returns each distinct full user name once, in order of first appearance; for example,
     * changes by A, B and A yield [A, B].
     */
    public Collection<String> getAuthors() {
        List<String> authors = new ArrayList<String>();
        for (Change change : changes) {
            if (!authors.contains(change.getFullUsername()))
                authors.add(change.getFullUsername());
        }
        return authors;
    }

    /**
     * Uses exact, case-sensitive equality, matching the names getAuthors returns, and keeps the
     * original order of the changes.
     */
    public Collection<Change> getChangesByAuthor(String author) {
        List<Change> list = new ArrayList<Change>();
        for (Change change : changes) {
            if (change.getFullUsername().equals(author))
                list.add(change);
        }
        return list;
    }
}
