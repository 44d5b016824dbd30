/*
 * Serves four GET endpoints under "render" that each build a string map from query parameters and
 * pass it to one injected renderer's execute. The server key and the project and bt keys are put
 * unconditionally, so they may hold null, while optional filters go through putFilter and appear
 * only when supplied. A thrown exception is logged, and its message is HTML-escaped by htmlEncode
 * and wrapped by getErrorMessageDiv into a 500 body. The class keeps no state besides the four
 * renderers fixed at construction, so no call order is required between endpoints.
 */
package com.norvonex.confluence.extra.teamcity.rest;

import com.norvonex.confluence.extra.teamcity.macro.render.ActivityMacroRenderer;
import com.norvonex.confluence.extra.teamcity.macro.render.AgentsMacroRenderer;
import com.norvonex.confluence.extra.teamcity.macro.render.BuildTypeMacroRenderer;
import com.norvonex.confluence.extra.teamcity.macro.render.ProjectMacroRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;

/**
 * Renders macro content on request. Each endpoint copies query values into a parameter map,
 * returns the renderer's output as plain text, and on any failure returns a 500 with the message
 * in an escaped div.
 */
@Path("render")
public class TCMacroRenderResource {

    private static final Logger log = LoggerFactory.getLogger(TCMacroRenderResource.class);
    
    /**
     * These keys name the entries the renderers read. Several also name query parameters in the
     * annotations below, so renaming one changes both the URL parameter and the map key.
     */
    private static final String SERVER_PARAM = "server";
    private static final String PROJECT_PARAM = "project";
    private static final String BT_PARAM = "bt";
    private static final String STATUS_PARAM = "status";
    private static final String COUNT_PARAM = "count";
    private static final String AGENT_PARAM = "agent";
    private static final String SINCE_DATE_PARAM = "since-date";

    /**
     * Each endpoint uses exactly one of these renderers, and none is reassigned after the
     * constructor.
     */
    protected ActivityMacroRenderer activityMacroRenderer;
    protected AgentsMacroRenderer agentsMacroRenderer;
    protected BuildTypeMacroRenderer buildTypeMacroRenderer;
    protected ProjectMacroRenderer projectMacroRenderer;

    public TCMacroRenderResource(ActivityMacroRenderer activityMacroRenderer,
    							 AgentsMacroRenderer agentsMacroRenderer,
                                 BuildTypeMacroRenderer buildTypeMacroRenderer,
                                 ProjectMacroRenderer projectMacroRenderer) {
        this.activityMacroRenderer = activityMacroRenderer;
        this.agentsMacroRenderer = agentsMacroRenderer;
        this.buildTypeMacroRenderer = buildTypeMacroRenderer;
        this.projectMacroRenderer = projectMacroRenderer;
    }

    /**
     * The "columns" key is a literal rather than a constant. For example, ?server=a yields
     * {server=a}, with no columns key, so the renderer applies its own column default.
     */
    @GET
    @Path("getTcAgentsContent")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getAgentsMacroContent(@QueryParam("server") String serverId,
                                          @QueryParam("columns") String columns) {
    	Map<String, String> params = new HashMap<>();
        // An absent query value is stored as a null entry, so the renderer sees the key present
        // but null.
        params.put(SERVER_PARAM, serverId);
        putFilter(params, "columns", columns);
        try {
            return Response.ok().entity(agentsMacroRenderer.execute(params)).build();
        } catch (Exception e) {
            log.error("An error has been occurred during macro rendering", e);
            // The message is escaped before wrapping, so exception text containing angle brackets
            // or quotes cannot add markup when the div is inserted into a page.
            return Response.status(INTERNAL_SERVER_ERROR).entity(getErrorMessageDiv(e.getMessage())).type(MediaType.TEXT_PLAIN).build();
        }
    }
    
    /**
     * Values are passed as raw strings, so any parsing of count or since-date happens in the
     * renderer, and a parse failure there lands in the catch below. For example,
     * ?server=s1&count=5 yields {server=s1, count=5}, and status, agent and since-date stay
     * absent.
     */
    @GET
    @Path("getTcActivityContent")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getActivityMacroContent(@QueryParam("server") String serverId,
                                            @QueryParam(COUNT_PARAM) String count,
                                            @QueryParam(STATUS_PARAM) String status,
                                            @QueryParam(AGENT_PARAM) String agent,
                                            @QueryParam(SINCE_DATE_PARAM) String sinceDate) {
    	Map<String, String> params = new HashMap<>();
        params.put(SERVER_PARAM, serverId);
        putFilter(params, COUNT_PARAM, count);
        putFilter(params, STATUS_PARAM, status);
        putFilter(params, AGENT_PARAM, agent);
        putFilter(params, SINCE_DATE_PARAM, sinceDate);
        try {
            return Response.ok().entity(activityMacroRenderer.execute(params)).build();
        } catch (Exception e) {
            log.error("An error has been occurred during macro rendering", e);
            return Response.status(INTERNAL_SERVER_ERROR).entity(getErrorMessageDiv(e.getMessage())).type(MediaType.TEXT_PLAIN).build();
        }
    }

    /**
     * This endpoint has no optional filters. Both keys are put even when missing, so ?server=s1
     * yields {server=s1, project=null}.
     */
    @GET
    @Path("getTcProjectContent")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getProjectMacroContent(@QueryParam("server") String server, 
    										@QueryParam("project") String project) {
        Map<String, String> params = new HashMap<>();
        params.put(SERVER_PARAM, server);
        params.put(PROJECT_PARAM, project);
        try {
            return Response.ok().entity(projectMacroRenderer.execute(params)).build();
        } catch (Exception e) {
            log.error("An error has been occurred during macro rendering", e);
            return Response.status(INTERNAL_SERVER_ERROR).entity(getErrorMessageDiv(e.getMessage())).type(MediaType.TEXT_PLAIN).build();
        }
    }

    /**
     * The server, project and bt keys are required keys put even when null, while status and count
     * follow the putFilter rule. For example, ?server=s&project=P&bt=B&count=3 yields four entries
     * and no status key.
     */
    @GET
    @Path("getTcBuildTypeContent")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getBuildTypeMacro(@QueryParam(SERVER_PARAM) String server,
                                      @QueryParam(PROJECT_PARAM) String project,
                                      @QueryParam(BT_PARAM) String bt,
                                      @QueryParam(STATUS_PARAM) String status,
                                      @QueryParam(COUNT_PARAM) String count) {
        Map<String, String> params = new HashMap<>();
        params.put(SERVER_PARAM, server);
        params.put(PROJECT_PARAM, project);
        params.put(BT_PARAM, bt);
        putFilter(params, STATUS_PARAM, status);
        putFilter(params, COUNT_PARAM, count);
        try {
            return Response.ok().entity(buildTypeMacroRenderer.execute(params)).build();
        } catch (Exception e) {
            log.error("An error has been occurred during macro rendering", e);
            return Response.status(INTERNAL_SERVER_ERROR).entity(getErrorMessageDiv(e.getMessage())).type(MediaType.TEXT_PLAIN).build();
        }
    }

    /**
     * A filter that is not given stays out of the map, so that the renderers fall back to their
     * defaults (TCBuildHelper.getCountBuilds gives null for a count key with a null value).
     */
    private static void putFilter(Map<String, String> params, String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }

    private String getErrorMessageDiv(String errorMessage) {
        // String.valueOf turns a null exception message into the text "null", so htmlEncode never
        // receives null.
        return "<div>" + htmlEncode(String.valueOf(errorMessage)) + "</div>";
    }

    /**
     * Escapes the five characters with meaning in HTML text and attributes. For example, a<b & "c"
     * becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String htmlEncode(String text) {
        // The capacity is only a starting size; the buffer grows when escapes lengthen the output.
        StringBuilder sb = new StringBuilder(text.length());
        // The loop works per UTF-16 char, so each half of a surrogate pair matches no case and is
        // appended unchanged, which keeps supplementary characters intact.
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The single quote uses the numeric reference &#39;, which both HTML and XML
                // parsers accept.
                case '\'': sb.append("&#39;"); break;
                // Any other character, for example é, is copied as is, so a message with nothing
                // to escape comes back equal to its input.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
