/*
 * Fetches server, agent, project, build, change, issue, statistics and artifact data over the
 * server's REST API, and turns each XML reply into model objects through XStreamHelper. Every
 * request goes through one RestClient that is built on the shared HTTP client and the given cache.
 * Build retrieval runs in stages. A filtered listing yields build references, each reference is
 * fetched as a full build with its related issues, and getBuildsInfo then adds statistics and
 * changes to form BuildInfo objects. Linked resources are followed by the href values the server
 * returns.
 */
package com.norvonex.lib.teamcity.connector.rest;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.Server;
import com.norvonex.lib.teamcity.connector.model.agent.Agent;
import com.norvonex.lib.teamcity.connector.model.agent.AgentRef;
import com.norvonex.lib.teamcity.connector.model.agent.Agents;
import com.norvonex.lib.teamcity.connector.model.artifact.Artifacts;
import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.build.BuildRef;
import com.norvonex.lib.teamcity.connector.model.build.Builds;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.change.Change;
import com.norvonex.lib.teamcity.connector.model.change.ChangeRef;
import com.norvonex.lib.teamcity.connector.model.change.Changes;
import com.norvonex.lib.teamcity.connector.model.issue.IssueUsages;
import com.norvonex.lib.teamcity.connector.model.macro.BuildInfo;
import com.norvonex.lib.teamcity.connector.model.macro.ChangesInfo;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.model.project.ProjectRef;
import com.norvonex.lib.teamcity.connector.model.project.Projects;
import com.norvonex.lib.teamcity.connector.rest.cache.RestCache;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;
import com.norvonex.lib.teamcity.connector.util.ErrorCollection;
import com.norvonex.lib.teamcity.connector.util.HttpClientFactory;
import com.norvonex.lib.teamcity.connector.util.TeamCityURLBuilder;
import com.norvonex.lib.teamcity.connector.util.XStreamHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class DefaultTeamCityManager implements TeamCityManager {

    /**
     * RestClient resolves this prefix under the server URL's context path. For example, a server
     * path of /tc sends the server request to /tc/httpAuth/app/rest/server.
     */
    private static final String REST_URL_COMMON_PART = "/httpAuth/app/rest/";

    /**
     * Kept alongside the client so that setCacheTTL changes the expiry of the same cache the
     * client reads.
     */
    private RestCache cache;
    private RestClient client;

    public DefaultTeamCityManager(HttpClientFactory clientFactory, RestCache cache) {
        this.cache = cache;
        client = new RestClient(clientFactory.getSharedClient(), cache);
    }

    public Server getServer(TCServer server) throws IOException, HttpStatusNotOkException {
        // Uses the constant directly rather than getRestRootUrl, so a subclass overriding that
        // method does not move this path.
        return (Server) XStreamHelper.fromXML(client.get(server, REST_URL_COMMON_PART + "server"));
    }

    /**
     * Lists agent references, then fetches each agent by its href with one request per agent and
     * sets its web URL. A null listing gives an empty list.
     */
    public List<Agent> getAgents(TCServer server) throws IOException, HttpStatusNotOkException {
        Agents refs = (Agents) XStreamHelper.fromXML(client.get(server, getRestRootUrl() + "agents"));
        List<Agent> agents = new ArrayList<Agent>();
        if (refs != null) {
            for (AgentRef ref : refs.getAgent()) {
                Agent agent = (Agent) XStreamHelper.fromXML(client.get(server, ref.getHref()));
                agent.setWebUrl(TeamCityURLBuilder.getAgentURL(server, agent));
                agents.add(agent);
            }
        }
        return agents;
    }

    public Projects getProjectsRef(TCServer server) throws IOException, HttpStatusNotOkException {
        return (Projects) XStreamHelper.fromXML(client.get(server, getRestRootUrl() + "projects"));
    }


    /**
     * Fetches the full project for the first reference whose name matches ignoring case. Returns
     * null when nothing matches or the listing parses to null.
     */
    public Project getProjectByName(TCServer server, String name) throws IOException, HttpStatusNotOkException {
        Projects projects = getProjectsRef(server);
        if (projects != null) {
            for (ProjectRef ref : projects.getProject()) {
                if (ref.getName().equalsIgnoreCase(name)) {
                    return (Project) XStreamHelper.fromXML(client.get(server, ref.getHref()));
                }
            }
        }
        return null;
    }

    /**
     * Requests builds of this type with count 1 and no status filter, so the server's ordering
     * decides which build comes back; returns null when there is none.
     */
    public BuildInfo getLastBuildByBuildType(TCServer server, BuildTypeRef btRef) throws Exception {
        List<BuildInfo> builds = getBuilds(server, btRef, null, "1");
        return builds.isEmpty() ? null : builds.get(0);
    }

    /**
     * Adds only the non-null arguments as query parameters, in the order buildType, count, status.
     * Passing all nulls requests the unfiltered list.
     */
    public List<BuildInfo> getBuilds(TCServer server, BuildTypeRef btRef, String status, String count) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (btRef != null) {
            params.add(new NameValuePair("buildType", btRef.getId()));
        }
        if (count != null) {
            params.add(new NameValuePair("count", count));
        }
        if (status != null) {
            params.add(new NameValuePair("status", status));
        }
        return getBuilds(server, params);
    }

    public List<BuildInfo> getBuilds(TCServer server) throws Exception {
        return getBuilds(server, new ArrayList<NameValuePair>());
    }

    /**
     * TCOptions(false) turns off skipping, so the first build that fails to load aborts the call.
     * The fresh ErrorCollection records that error before it propagates.
     */
    public List<BuildInfo> getBuilds(TCServer server, List<NameValuePair> params) throws Exception {
        return getBuildsInfo(server, getOnlyBuilds(server, params, new TCOptions(false), new ErrorCollection()));
    }

    /**
     * Fetches each build by id in the given order, with its related issues, then enriches them
     * all. Any failed request aborts the whole call, and an empty collection returns an empty
     * list.
     */
    @Override
    public List<BuildInfo> getBuildsByBuildIds(TCServer server, Collection<Long> ids) throws IOException, HttpStatusNotOkException {
        List<Build> builds = new ArrayList<Build>();
        for (Long id : ids){
            Build build = (Build) XStreamHelper.fromXML(client.get(server, getRestRootUrl() + "builds/id:" + id));
            build.setRelatedIssues(getRelatedIssues(server, build));

            builds.add(build);
        }
        return getBuildsInfo(server, builds);
    }

    public List<Build> getOnlyBuilds(TCServer server, List<NameValuePair> params, TCOptions options, ErrorCollection errors) throws Exception {
        Builds builds = getBuildsRef(server, params);
        return getOnlyBuildsByRef(server, builds, options, errors);
    }

    /**
     * A failure is recorded in errors as its toString. With skipping on, that build is left out
     * and the loop continues; otherwise the same exception is rethrown and the builds already
     * loaded are discarded.
     */
    public List<Build> getOnlyBuildsByRef(TCServer server, Builds builds, TCOptions options, ErrorCollection errors) throws Exception {
        List<Build> buildList = new ArrayList<Build>();
        if (builds != null) {
            for (BuildRef buildRef : builds.getBuildRefs()) {
                try {
                    Build build = (Build) XStreamHelper.fromXML(client.get(server, buildRef.getHref()));
                    build.setRelatedIssues(getRelatedIssues(server, build));
                    buildList.add(build);
                } catch (Exception e) {
                    errors.addError(e.toString());
                    if (options.shouldSkipBuilds()) continue;
                    else throw e;
                }
            }
        }
        return buildList;
    }

    public Builds getBuildsRef(TCServer server, List<NameValuePair> params) throws IOException, HttpStatusNotOkException {
        return  (Builds) XStreamHelper.fromXML(client.get(server, getRestRootUrl() + "builds", params));
    }

    public Builds getBuildsRef(TCServer server, String href) throws IOException, HttpStatusNotOkException {
        return (Builds) XStreamHelper.fromXML(client.get(server, href));
    }

    /**
     * Walks paged change listings, taking each page's change references and the href of the next
     * page. The loop stops when that href is null or a page parses to null. Each change is fetched
     * separately and receives its reference's web link; changes that parse to null are skipped.
     */
    public List<Change> getChangesByBuild(TCServer server, Build build) throws IOException, HttpStatusNotOkException {
        String changesRef = build.getChanges().getHref();
        List<Change> changeList = new ArrayList<Change>();

        while (changesRef != null) {
            Changes changes = (Changes) XStreamHelper.fromXML(client.get(server, changesRef));
            if (changes == null) break;

            changesRef = changes.getNextHref();

            for (ChangeRef ref : changes.getChange()) {
                Change change = (Change) XStreamHelper.fromXML(client.get(server, ref.getHref()));
                if (change != null) {
                    change.setWebUrl(ref.getWebLink());
                    changeList.add(change);
                }
            }
        }
        return changeList;
    }

    /**
     * Makes a separate request only when the build carries an href for its related issues;
     * otherwise it returns the issue object already embedded in the build.
     */
    public IssueUsages getRelatedIssues(TCServer server, Build build) throws IOException, HttpStatusNotOkException {
        String href = build.getRelatedIssuesHref();
        if (href != null) {
            return (IssueUsages) XStreamHelper.fromXML(client.get(server, href));
        } else {
            return build.getRelatedIssuesObject();
        }
    }

    /**
     * A 404 on the statistics resource yields an empty Properties instead of an error. Any other
     * non-200 status is rethrown.
     */
    public Properties getStatisticsByBuild(TCServer server, Build build) throws IOException, HttpStatusNotOkException {
        try {
         return (Properties) XStreamHelper.fromXML(client.get(server, build.getHref() + "/statistics"));
        } catch (HttpStatusNotOkException e) {
            if (e.isHttp404()) {
                return new Properties();
            } else throw e;
        }
    }

    public Artifacts getArtifactsByBuild(TCServer server, Build build) throws IOException, HttpStatusNotOkException {
        return (Artifacts) XStreamHelper.fromXML(client.get(server, build.getArtifactRef().getHref()));
    }

    /**
     * Converts seconds to milliseconds with a long multiply, so 60 becomes 60000 and large values
     * do not overflow an int.
     */
    public void setCacheTTL(long seconds) {
        cache.setTTL(seconds * 1000L);
    }

    /**
     * Each build costs a statistics request plus every change page and change, in that order; the
     * output keeps the input order.
     */
    protected List<BuildInfo> getBuildsInfo(TCServer server, List<Build> builds) throws IOException, HttpStatusNotOkException {
        List<BuildInfo> buildList = new ArrayList<BuildInfo>();
        for (Build build : builds) {
            BuildInfo bi = new BuildInfo(build);
            bi.setStatistics(getStatisticsByBuild(server, build));
            bi.setChangesInfo(getChangesInfo(server, build));
            buildList.add(bi);
        }
        return buildList;
    }

    protected ChangesInfo getChangesInfo(TCServer server, Build build) throws IOException, HttpStatusNotOkException {
        String webUrl = TeamCityURLBuilder.getChangesURL(server, build);
        return new ChangesInfo(getChangesByBuild(server, build), webUrl);
    }

    /**
     * Protected hook for the prefix of the agents, projects and builds paths; overriding it does
     * not affect getServer.
     */
    protected String getRestRootUrl() throws IOException, HttpStatusNotOkException {
        return REST_URL_COMMON_PART;
    }

}
