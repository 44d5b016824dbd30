/*
 * Model of one TeamCity build, filled from XML through XStream annotations: scalar fields come
 * from attributes and nested objects come from child elements. Most getters return the stored
 * fields, but a few derive their values. getNumber adds a hash prefix, getStartDate reformats
 * through Util, getDuration measures between the raw dates, and the related-issues getters give
 * three views of one IssueUsages object. Setters let the status, number, dates, href, changes,
 * issues and artifacts be changed after parsing.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.norvonex.lib.teamcity.connector.model.Comment;
import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.agent.AgentRef;
import com.norvonex.lib.teamcity.connector.model.artifact.ArtifactDependencies;
import com.norvonex.lib.teamcity.connector.model.artifact.ArtifactRef;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.change.ChangesRef;
import com.norvonex.lib.teamcity.connector.model.change.Revisions;
import com.norvonex.lib.teamcity.connector.model.issue.Issue;
import com.norvonex.lib.teamcity.connector.model.issue.IssueUsage;
import com.norvonex.lib.teamcity.connector.model.issue.IssueUsages;
import com.norvonex.lib.teamcity.connector.util.Util;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data model for TeamCity build.
 */
public class Build {
    /**
     * Attribute-mapped fields are read from the build element's attributes; the primitive booleans
     * stay false when their attribute is absent.
     */
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String number;
    @XStreamAsAttribute
    private String href;
    @XStreamAsAttribute
    private String status;
    @XStreamAsAttribute
    private boolean history;
    @XStreamAsAttribute
    private boolean pinned;
    @XStreamAsAttribute
    private boolean personal;
    @XStreamAsAttribute
    private String webUrl;
    private String statusText;
    private AgentRef agent;
    private BuildTypeRef buildType;
    private String startDate;
    private String finishDate;
    private Comment comment;
    private Tags tags;
    private Comment pinInfo;
    private Properties properties;
    /**
     * The alias maps the hyphenated element name onto this field.
     */
    @XStreamAlias("artifact-dependencies")
    private ArtifactDependencies artifactDependencies;
    @XStreamAlias("artifacts")
    private ArtifactRef artifacts;
    @XStreamAlias("triggered")
    private TriggeredBy triggered;
    @XStreamAsAttribute
    private boolean running;
    @XStreamAlias("running-info")
    private RunningBuildInfo runningBuildInfo;
    /**
     * XStream skips this field, so it is never read from XML, and no accessor is declared for it.
     */
    @XStreamOmitField
    private List<BuildRef> buildDependencies;
    private Revisions revisions;
    private ChangesRef changes;
    private IssueUsages relatedIssues;


    public void setHref(String href) {
        this.href = href;
    }

    public void setChanges(ChangesRef changes) {
        this.changes = changes;
    }

    public Long getId() {
        return id;
    }

    /**
     * Adds a leading hash unless one is already there: "42" becomes "#42" and "#42" stays as it
     * is. number must be set, since startsWith is called on it.
     */
    public String getNumber() {
        return (number.startsWith("#") ? "": "#") + number;
    }

    public String getHref() {
        return href;
    }

    public String getStatus() {
        return status;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isPersonal() {
        return personal;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getStatusText() {
        return statusText;
    }

    public AgentRef getAgent() {
        return agent;
    }

    public BuildTypeRef getBuildType() {
        return buildType;
    }

    /**
     * Only the start date is reformatted; getFinishDate returns its raw string.
     */
    public String getStartDate() {
        return Util.reformatDate(startDate);
    }

    public String getFinishDate() {
        return finishDate;
    }

    public Comment getComment() {
        return comment;
    }

    public Tags getTags() {
        return tags;
    }

    public Comment getPinInfo() {
        return pinInfo;
    }

    public Properties getProperties() {
        return properties;
    }

    public boolean isRunning() {
        return running;
    }

    public RunningBuildInfo getRunningBuildInfo() {
        return runningBuildInfo;
    }

    public Revisions getRevisions() {
        return revisions;
    }

    public ChangesRef getChanges() {
        return changes;
    }


    public IssueUsages getRelatedIssuesObject() {
        return relatedIssues;
    }
    
    /**
     * Null when no related issues were read, while getRelatedIssues falls back to an empty list.
     */
    public String getRelatedIssuesHref() {
        return relatedIssues != null ? relatedIssues.getHref() : null;
    }

    /**
     * The fallback is a new empty list, so anything added to it is not kept.
     */
    public List<IssueUsage> getRelatedIssues() {
        return relatedIssues != null ? relatedIssues.getIssueUsage() : new ArrayList<IssueUsage>() ;
    }

    /**
     * Skips usages that have no issue and drops duplicates by Issue's equals and hashCode; the
     * HashSet keeps no order.
     */
    public Collection<Issue> getRelatedIssuesSet() {
        Set<Issue> issues = new HashSet<Issue>();
        for (IssueUsage issueUsage : getRelatedIssues()) {
            Issue issue = issueUsage.getIssue();
            if (issue != null) {
                issues.add(issue);
            }
        }
        return issues;
    }

    public ArtifactRef getArtifactRef() {
        return artifacts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setRelatedIssues(IssueUsages relatedIssues) {
        this.relatedIssues = relatedIssues;
    }

    public void setArtifacts(ArtifactRef artifacts) {
        this.artifacts = artifacts;
    }

    /**
     * Passes the raw stored dates rather than the reformatted getStartDate value, so
     * Util.getTimeDuration sees the original format.
     */
    public String getDuration() {
        return Util.getTimeDuration(startDate, finishDate);
    }

    /**
     * The match ignores case, so "SUCCESS" counts as success; status must be set. Any other
     * status, such as "ERROR", makes both isSuccess and isFailure false.
     */
    public boolean isSuccess() { return status.equalsIgnoreCase("success"); }

    public boolean isFailure() { return status.equalsIgnoreCase("failure"); }
}
