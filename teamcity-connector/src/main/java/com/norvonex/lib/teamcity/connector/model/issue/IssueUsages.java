/*
 * Usages of an issue as read from an issuesUsages element: href and count attributes plus inline
 * issueUsage entries. Every field also has a setter, so the object can be filled without parsing.
 */
package com.norvonex.lib.teamcity.connector.model.issue;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the information about the usages of an issue.
 */
@XStreamAlias("issuesUsages")
public class IssueUsages {
    @XStreamAsAttribute
    private String href;
    /**
     * A primitive int, so it reads 0 when the attribute is absent.
     */
    @XStreamAsAttribute
    private int count;
    @XStreamImplicit
    private List<IssueUsage> issueUsage;

    public List<IssueUsage> getIssueUsage() {
        // With no entries read, a fresh empty list is returned and additions to it are lost; use
        // setIssueUsage to store entries.
        return (issueUsage != null) ? issueUsage : new ArrayList<IssueUsage>();
    }

    public void setIssueUsage(List<IssueUsage> issueUsage) {
        this.issueUsage = issueUsage;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
