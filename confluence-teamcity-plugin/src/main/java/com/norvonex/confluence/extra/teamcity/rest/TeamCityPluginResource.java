/*
 * Serves REST endpoints under the "data" path that list the TeamCity servers known to the link
 * manager, report the primary server, and list project and build-type names for a chosen server.
 * The two lookup endpoints resolve the server through getServer and then query the shared manager
 * from the holder. Any exception in those endpoints, including a missing link or project, is
 * logged and returned as a 500 response. Its plain-text body is the exception message, so clients
 * see the localized text of ApplicationLinkNotFound or ProjectNotFoundException.
 */
package com.norvonex.confluence.extra.teamcity.rest;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.norvonex.confluence.extra.teamcity.manager.TeamCityManagerHolder;
import com.norvonex.lib.teamcity.connector.applinks.TeamCityLinksManager;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.model.project.ProjectRef;
import com.norvonex.lib.teamcity.connector.model.project.Projects;
import com.norvonex.lib.teamcity.connector.rest.TCServer;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;
import static javax.ws.rs.core.Response.Status.NOT_FOUND;

@Path("data")
public class TeamCityPluginResource {

    private static final Logger log = LoggerFactory.getLogger(TeamCityPluginResource.class);

    protected TeamCityManagerHolder teamcityManagerHolder;
    protected TeamCityLinksManager teamCityLinksManager;

    public TeamCityPluginResource(TeamCityManagerHolder teamcityManagerHolder,
                                  TeamCityLinksManager teamCityLinksManager) {
        this.teamcityManagerHolder = teamcityManagerHolder;
        this.teamCityLinksManager = teamCityLinksManager;
    }

    @GET
    @Path("links")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getTeamCityServers() {
        // The body is the id of each configured server in the link manager's order, or an empty
        // list when there are none.
        return Response.ok().entity(getServerIds()).build();
    }

    @GET
    @Path("getPrimaryLink")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getTeamCityPrimaryServer() {
        TCServer server = teamCityLinksManager.getPrimaryServer();
        if (server == null) {
            // Unlike the lookup endpoints, a missing primary link is reported as a 404 with a
            // localized text body rather than a 500.
            return Response.status(NOT_FOUND).entity(ConfluenceActionSupport.getTextStatic("error.no-teamcity-applink-configured", new String[0])).type(MediaType.TEXT_PLAIN).build();
        }
        return Response.ok().entity(server.getId()).build();
    }
    
    @GET
    @Path("getProjects")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getProjects(@QueryParam("serverId") String serverId) {
        try {
            return Response.ok().entity(getProjectNames(getServer(serverId))).build();
        } catch (Exception e) {
            log.error("An error has been occurred during project names retrieving", e);
            // type() replaces the JSON type declared by @Produces, so the error message is sent as
            // plain text.
            return Response.status(INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
    }

    @GET
    @Path("getBuildTypes")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getBuildTypes(@QueryParam("serverId") String serverId, @QueryParam("projectName") String projectName) {
        try {
            // A null or empty serverId falls back to the primary server, and projectName is passed
            // untrimmed, unlike in TCProjectHelper.
            return Response.ok().entity(getBuildTypeNames(getServer(serverId),projectName)).build();
        } catch (Exception e) {
            log.error("An error has been occurred during build type names retrieving", e);
            return Response.status(INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
    }

    protected List<String> getServerIds() {
        List<String> ids = new ArrayList<>();
        for (TCServer server : teamCityLinksManager.getServers()) {
            ids.add(server.getId());
        }
        return ids;
    }

    protected List<String> getProjectNames(TCServer server) throws IOException, HttpStatusNotOkException {
        List<String> projectNames = new ArrayList<>();

        Projects projects = teamcityManagerHolder.getManager().getProjectsRef(server);
        // Names keep the manager's order, and duplicates are kept.
        for (ProjectRef ref : projects.getProject()) {
            projectNames.add(ref.getName());
        }
        return projectNames;
    }

    protected List<String> getBuildTypeNames(TCServer server, String projectName) throws IOException, HttpStatusNotOkException, ProjectNotFoundException {
        List<String> buildTypeNames = new ArrayList<>();
        Project project = teamcityManagerHolder.getManager().getProjectByName(server, projectName);
        // A null result means the server has no project with that name, and getBuildTypes maps the
        // resulting exception to a 500.
        if (project == null) {
            throw new ProjectNotFoundException(projectName);
        }

        for (BuildTypeRef ref : project.getBuildTypes().getBuildType()) {
            buildTypeNames.add(ref.getName());
        }
        return buildTypeNames;
    }

    // An unspecified server id selects the primary TeamCity server.
    private TCServer getServer(String serverId) throws ApplicationLinkNotFound {
        // An empty string counts as unspecified, so serverId "" resolves the primary link while
        // "abc" asks for that specific link.
        TCServer server = serverId == null || serverId.equals("") ? teamCityLinksManager.getPrimaryServer() : teamCityLinksManager.getServer(serverId);
        if (server == null) {
            // When the primary link is missing, the message is built from the original null or
            // empty id.
            throw new ApplicationLinkNotFound(serverId);
        }
        return server;
    }
}
