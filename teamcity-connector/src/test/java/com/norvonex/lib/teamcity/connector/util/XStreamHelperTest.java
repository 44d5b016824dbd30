/*
 * Feeds hand-written REST XML to XStreamHelper.fromXML and checks the model objects it returns.
 * The project test checks the parent project and the build types in order. The build test checks
 * nested references, the "#" number prefix and a duration worked out from the start and finish
 * dates. It also checks that related issues keep duplicates as a list but collapse them as a set.
 */
package com.norvonex.lib.teamcity.connector.util;

import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.issue.Issue;
import com.norvonex.lib.teamcity.connector.model.issue.IssueUsages;
import com.norvonex.lib.teamcity.connector.model.project.Project;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class XStreamHelperTest {

    @Test
    public void readsAProjectWithItsBuildTypes() {
        // The root element decides which model type fromXML builds, and the result is cast to
        // match.
        Project project = (Project) XStreamHelper.fromXML(
                "<project id='project1' name='Core' href='/httpAuth/app/rest/projects/id:project1'>"
                        + "<parentProject id='_Root' name='Root'/>"
                        + "<buildTypes count='2'>"
                        + "<buildType id='bt1' name='Compile' projectName='Core' href='/bt1'/>"
                        + "<buildType id='bt2' name='Nightly' projectName='Core' href='/bt2'/>"
                        + "</buildTypes></project>");

        assertEquals("Core", project.getName());
        // The parentProject element is read as a ParentProject with the same attributes as a
        // ProjectRef.
        assertEquals("Root", project.getParentProject().getName());
        assertEquals(2, project.getBuildTypes().getBuildType().size());
        // Build types keep document order, so index 1 is the second element, bt2.
        assertEquals("bt2", project.getBuildTypes().getBuildType().get(1).getId());
        assertEquals("Nightly", project.getBuildTypes().getBuildType().get(1).getName());
    }

    @Test
    public void readsABuildWithItsBuildTypeAgentChangesAndRelatedIssues() {
        Build build = (Build) XStreamHelper.fromXML(
                "<build id='7' number='42' status='FAILURE' href='/httpAuth/app/rest/builds/id:7'>"
                        + "<statusText>Tests failed: 2</statusText>"
                        + "<buildType id='bt1' name='Compile'/>"
                        + "<startDate>20261211T090000+0000</startDate><finishDate>20261211T090512+0000</finishDate>"
                        + "<agent id='2' name='windows-1' href='/httpAuth/app/rest/agents/id:2'/>"
                        + "<artifacts href='/httpAuth/app/rest/builds/id:7/artifacts/children'/>"
                        + "<changes href='/httpAuth/app/rest/changes?build=id:7' count='2'/>"
                        + "</build>");

        assertEquals("#42", build.getNumber());
        assertEquals(Long.valueOf(7), build.getId());
        assertEquals("bt1", build.getBuildType().getId());
        assertEquals("windows-1", build.getAgent().getName());
        assertEquals("/httpAuth/app/rest/changes?build=id:7", build.getChanges().getHref());
        assertEquals("/httpAuth/app/rest/builds/id:7/artifacts/children", build.getArtifactRef().getHref());
        // The run goes from 09:00:00 to 09:05:12, which is 5 minutes 12 seconds and is rendered as
        // "5m:12s".
        assertEquals("5m:12s", build.getDuration());
        // The XML has no related-issues link, so its href stays null.
        assertNull(build.getRelatedIssuesHref());

        build.setRelatedIssues((IssueUsages) XStreamHelper.fromXML(
                "<issuesUsages count='3'>"
                        + "<issueUsage><issue id='CORE-1' url='http://tracker/CORE-1'/></issueUsage>"
                        + "<issueUsage><issue id='CORE-1' url='http://tracker/CORE-1'/></issueUsage>"
                        + "<issueUsage><issue id='CORE-2' url='http://tracker/CORE-2'/></issueUsage>"
                        + "</issuesUsages>"));

        // All three usages stay in the list, including the repeated CORE-1. The set uses
        // Issue.equals on id and url, so it keeps two.
        assertEquals(3, build.getRelatedIssues().size());
        assertEquals(2, build.getRelatedIssuesSet().size());
        // Index 2 is the third usage, the one for CORE-2.
        Issue issue = build.getRelatedIssues().get(2).getIssue();
        assertEquals("http://tracker/CORE-2", issue.getUrl());
    }
}
