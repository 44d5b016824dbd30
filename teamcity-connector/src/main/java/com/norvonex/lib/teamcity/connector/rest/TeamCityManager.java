package com.norvonex.lib.teamcity.connector.rest;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.Server;
import com.norvonex.lib.teamcity.connector.model.agent.Agent;
import com.norvonex.lib.teamcity.connector.model.artifact.Artifacts;
import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.build.Builds;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.change.Change;
import com.norvonex.lib.teamcity.connector.model.issue.IssueUsages;
import com.norvonex.lib.teamcity.connector.model.macro.BuildInfo;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.model.project.Projects;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;
import com.norvonex.lib.teamcity.connector.util.ErrorCollection;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Manager for receiving information from one of the servers.
 *
 */
public interface TeamCityManager {

    /**
     * Gets server from a specific TeamCity server.
     *
     * @param teamCityServer TeamCity server
     * @return Server object
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Server getServer(TCServer teamCityServer) throws IOException, HttpStatusNotOkException;

    /**
     * Gets all agents from a server.
     *
     * @param teamCityServer TeamCity server
     * @return Collection of Agent
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public List<Agent> getAgents(TCServer teamCityServer) throws IOException, HttpStatusNotOkException;

    /**
     * Gets project from the server using project name.
     *
     * @param teamCityServer TeamCity server
     * @param name           Project name
     * @return Project
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Project getProjectByName(TCServer teamCityServer, String name) throws IOException, HttpStatusNotOkException;

    /**
     * Gets all projects from a server.
     *
     * @param teamCityServer TeamCity server
     * @return Projects entry point
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Projects getProjectsRef(TCServer teamCityServer) throws IOException, HttpStatusNotOkException;

    /**
     * Gets the last build of a build type.
     *
     * @param teamCityServer TeamCity server
     * @param buildTypeRef   buildType
     * @return last build
     * @throws Exception
     */
    public BuildInfo getLastBuildByBuildType(TCServer teamCityServer, BuildTypeRef buildTypeRef) throws Exception;

    /**
     * Gets builds of a build type from a server, filtered by status and count.
     *
     * @param tcServer  TeamCity server
     * @param buildTypeRef buildType
     * @param status       build status
     * @param count        number of builds
     * @return Collection of BuildInfo
     * @throws Exception
     */
    public List<BuildInfo> getBuilds(TCServer tcServer, BuildTypeRef buildTypeRef, String status, String count) throws Exception;

    /**
     * Gets builds from a server with specific parameters.
     *
     * @param tcServer TeamCity server
     * @param params   name-value list of parameters
     * @return Collection of BuildInfo
     * @throws Exception
     */
    public List<BuildInfo> getBuilds(TCServer tcServer, List<NameValuePair> params) throws Exception;

    /**
     * Gets builds from a server by build ids.
     *
     * @param teamCityServer TeamCity server
     * @param buildIds       build ids
     * @return Collection of BuildInfo
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public List<BuildInfo> getBuildsByBuildIds(TCServer teamCityServer, Collection<Long> buildIds) throws IOException, HttpStatusNotOkException;

    /**
     * Get all builds from TeamCity server without statistics, changes, issues and artifacts
     *
     * @param tcServer TeamCity server
     * @param params   name-value list of parameters
     * @return collection of builds.
     * @throws Exception
     */
    public List<Build> getOnlyBuilds(TCServer tcServer, List<NameValuePair> params, TCOptions options, ErrorCollection errors) throws Exception;

    /**
     * Gets builds from reference.
     *
     * @param tcServer TeamCity server
     * @param builds   builds reference
     * @return collection of builds
     * @throws Exception
     */
    public List<Build> getOnlyBuildsByRef(TCServer tcServer, Builds builds, TCOptions options, ErrorCollection errors) throws Exception;

    /**
     * Gets builds reference.
     *
     * @param tcServer TeamCity server
     * @param params   name-value list of parameters
     * @return Builds reference
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Builds getBuildsRef(TCServer tcServer, List<NameValuePair> params) throws IOException, HttpStatusNotOkException;

    /**
     * Gets builds reference using a build locator.
     */
    public Builds getBuildsRef(TCServer tcServer, String locator) throws IOException, HttpStatusNotOkException;

    /**
     * Get statistics from a build.
     *
     * @param teamCityServer TeamCity server
     * @param build          Builds object
     * @return Properties entry point
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Properties getStatisticsByBuild(TCServer teamCityServer, Build build) throws IOException, HttpStatusNotOkException;

    /**
     * Gets changes from a build.
     *
     * @param teamCityServer TeamCity server
     * @param build          Builds object
     * @return List of Change
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public List<Change> getChangesByBuild(TCServer teamCityServer, Build build) throws IOException, HttpStatusNotOkException;

    /**
     * @param teamCityServer TeamCity server
     * @param build          Builds object
     * @return List of IssueUsage
     * @throws IOException
     * @throws HttpStatusNotOkException
     */
    public IssueUsages getRelatedIssues(TCServer teamCityServer, Build build) throws IOException, HttpStatusNotOkException;

    /**
     * Gets artifacts from a build.
     *
     * @param teamCityServer TeamCity server
     * @param build          Builds object
     * @return Entry point for Files
     * @throws IOException               Connection error
     * @throws HttpStatusNotOkException Response is not OK
     */
    public Artifacts getArtifactsByBuild(TCServer teamCityServer, Build build) throws IOException, HttpStatusNotOkException;

    /**
     * set the TTL for the method cache
     *
     * @param seconds
     */
    public void setCacheTTL(long seconds);

}
