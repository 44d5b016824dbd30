/*
 * Pairs an issue with the page of changes that reference it, each readable and settable through
 * plain accessors.
 */
package com.norvonex.lib.teamcity.connector.model.issue;

import com.norvonex.lib.teamcity.connector.model.change.Changes;

/**
 * Issue usage status
 */
public class IssueUsage {
    private Issue issue;
    private Changes changes;

    public Issue getIssue() {
        return issue;
    }

    public Changes getChanges() {
        return changes;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public void setChanges(Changes changes) {
        this.changes = changes;
    }
}
