/*
 * Renders the activity view. It builds a list of name/value filters from the macro parameters,
 * asks the current TeamCity manager for matching builds on the chosen server, and passes those
 * builds and the server to the activity template. Count and status come from the injected build
 * helper, and the agent name comes from the agent parameter.
 */
package com.norvonex.confluence.extra.teamcity.macro.render;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.norvonex.confluence.extra.teamcity.macro.render.helper.TCBuildHelper;
import com.norvonex.lib.teamcity.connector.model.macro.BuildInfo;
import com.norvonex.lib.teamcity.connector.rest.TCServer;
import com.norvonex.lib.teamcity.connector.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class ActivityMacroRenderer extends TCMacroRenderer {

    /**
     * Pattern for reading the since-date macro parameter. This shared instance is only used
     * through clones.
     */
    public final DateFormat paramDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public void setBuildHelper(TCBuildHelper buildHelper) {
        this.buildHelper = buildHelper;
    }

    protected TCBuildHelper buildHelper;

    @Override
    public String render(TCServer server, Map params, Map<String, Object> context) throws Exception {
        context.put("server", server);
        context.put("buildsInfo", getBuilds(server, params));
        return VelocityUtils.getRenderedTemplate("/templates/extra/teamcity/vm/activity.vm", context);
    }

    @Override
    protected String getMacroKey() {
        return "teamcity-activity";
    }

    protected List<BuildInfo> getBuilds(TCServer server, Map params) throws Exception {
        List<NameValuePair> buildsFilter = new ArrayList<NameValuePair>();
        // The count filter is always added, unlike the filters below, which are added only when
        // their value is non-null.
        buildsFilter.add(new NameValuePair("count", buildHelper.getCountBuilds(params)));

        String status = buildHelper.getStatus(params);
        if (status != null) {
            buildsFilter.add(new NameValuePair("status", status));
        }
        String agentName = getAgentName(params);
        if (agentName != null) {
            buildsFilter.add(new NameValuePair("agentName", agentName));
        }

        // A null result from reformatting the since-date parameter leaves out the sinceDate
        // filter.
        // The shared format is cloned because SimpleDateFormat is not thread-safe.
        String sinceDate = Util.getDateWithFormat((String) params.get("since-date"), (DateFormat) paramDateFormat.clone());
        if (sinceDate != null) {
            buildsFilter.add(new NameValuePair("sinceDate", sinceDate));
        }
        // Filters keep the order they were added in: count first, then status, agentName and
        // sinceDate when present.
        return teamcityManagerHolder.getManager().getBuilds(server, buildsFilter);
    }

    /**
     * Returns null when the agent parameter is absent, which leaves out the agentName filter.
     */
    protected String getAgentName(Map params) {
        return (String) params.get("agent");
    }
}
