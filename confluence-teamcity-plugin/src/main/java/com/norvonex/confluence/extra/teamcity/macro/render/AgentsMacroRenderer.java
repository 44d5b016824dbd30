/*
 * Renders the agents macro by putting the server, the agent list fetched through the shared
 * manager holder, and the chosen column names into the Velocity context, then rendering the agents
 * template. Columns come from the columns parameter or a fixed default.
 */
package com.norvonex.confluence.extra.teamcity.macro.render;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.norvonex.confluence.extra.teamcity.macro.TCMacroWarningException;
import com.norvonex.lib.teamcity.connector.rest.TCServer;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AgentsMacroRenderer extends TCMacroRenderer {

    @Override
    public String render(TCServer server, Map params, Map<String, Object> context) throws IOException,
            HttpStatusNotOkException, TCMacroWarningException {
        context.put("server", server);
        // Fetch failures propagate out of render as IOException or HttpStatusNotOkException.
        context.put("agents", teamcityManagerHolder.getManager().getAgents(server));
        context.put("columns", getColumns((String) params.get("columns")));
        return VelocityUtils.getRenderedTemplate("/templates/extra/teamcity/vm/agents.vm", context);
    }

    @Override
    protected String getMacroKey() {
        return "teamcity-agents";
    }

    /**
     * Lower-cases and trims a comma list, so "Name, Enabled" gives [name, enabled]. Inner empty
     * entries are kept.
     */
    protected List<String> getColumns(String param) {
        if (param == null) {
            // With no columns parameter, these three are shown in this order; the list is
            // fixed-size.
            return Arrays.asList(new String[]{"name", "connected", "enabled"}); //default order
        }
        List<String> columns = new ArrayList<String>();
        // split drops trailing empty entries, so "name," gives [name] while "name,,enabled" keeps
        // an empty middle entry.
        for (String column : param.toLowerCase().split(",")) {
            columns.add(column.trim());
        }
        return columns;
    }
}
