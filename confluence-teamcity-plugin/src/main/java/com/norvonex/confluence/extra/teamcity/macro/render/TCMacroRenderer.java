/*
 * Common entry point for the macro renderers. The execute method checks that a primary TeamCity
 * application link exists, picks the server named by the server parameter or else the primary one,
 * builds a shared Velocity context and calls the subclass's render. Communication failures and
 * warning exceptions are turned into rendered error or warning HTML. Subclasses supply render and
 * the macro key. The manager holder and links manager are used without null checks, so both
 * setters must be called before execute.
 */
package com.norvonex.confluence.extra.teamcity.macro.render;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.confluence.renderer.radeox.macros.MacroUtils;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.norvonex.confluence.extra.teamcity.macro.TCMacroWarningException;
import com.norvonex.confluence.extra.teamcity.macro.render.helper.HtmlSafeHelper;
import com.norvonex.confluence.extra.teamcity.manager.TeamCityManagerHolder;
import com.norvonex.lib.teamcity.connector.applinks.TeamCityLinksManager;
import com.norvonex.lib.teamcity.connector.rest.TCServer;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.URIException;

public abstract class TCMacroRenderer {
    /**
     * Context key under which each subclass's macro key is exposed to every template rendered
     * here.
     */
    protected static final String MACRO_KEY_PARAM = "teamCityMacroKey";

    public void setTeamcityManagerHolder(TeamCityManagerHolder teamcityManagerHolder) {
        this.teamcityManagerHolder = teamcityManagerHolder;
    }

    protected TeamCityManagerHolder teamcityManagerHolder;

    public void setTeamCityLinksManager(TeamCityLinksManager teamCityLinksManager) {
        this.teamCityLinksManager = teamCityLinksManager;
    }

    protected TeamCityLinksManager teamCityLinksManager;

    protected abstract String render(TCServer server, Map macroParams, Map<String, Object> context) throws Exception;

    public String execute(Map<String, String> macroParams) throws Exception {
        // Without a primary server, no link counts as configured, even if a server id is given.
        if (!isTeamCityAppLinksConfigured()) {
            return getErrorTemplate("error.no-teamcity-applink-configured");
        }
        TCServer server = getTCServer(macroParams);
        // A null server means the given id matched no link. Control then falls through to the
        // not-found warning, which names that id.
        if (server != null) {
            try {
                Map<String, Object> context = getCommonVelocityContext();
                return render(server, macroParams, context);
            } catch (URIException e) {
                return getUnableToCommunicateErrorHtml(server, e);
            } catch (IOException e) {
                return getUnableToCommunicateErrorHtml(server, e);
            } catch (HttpStatusNotOkException e) {
                return getUnableToCommunicateErrorHtml(server, e);
            } catch (TCMacroWarningException e) {
                return getWarningTemplate(e.getKey(), e.getParams());
            }
        }

        return getWarningTemplate("error.no-teamcity-applink-found", new String[]{macroParams.get("server")});
    }

    protected abstract String getMacroKey();

    protected TCServer getTCServer(Map<String, String> macroParams) {
        String serverId = macroParams.get("server");
        // With no server parameter, the primary server is used.
        return (serverId != null) ? teamCityLinksManager.getServer(serverId) : teamCityLinksManager.getPrimaryServer();
    }

    protected String getErrorTemplate(String errorKey) {
        return getErrorTemplate(errorKey, new String[] {});
    }

    protected String getErrorTemplate(String errorKey, String[] params) {
        return getTemplate("/templates/extra/teamcity/vm/error.vm", "errorHtml", errorKey, params);
    }

    protected String getWarningTemplate(String warningKey, String[] params) {
        return getTemplate("/templates/extra/teamcity/vm/warning.vm", "warning", warningKey, params);
    }

    private String getTemplate(String template, String param, String key, String[] params) {
        Map<String, Object> context = getCommonVelocityContext();
        // The key is resolved to localized text, with params filling its placeholders, before it
        // reaches the template under the given name.
        context.put(param, ConfluenceActionSupport.getTextStatic(key, params));
        return VelocityUtils.getRenderedTemplate(template, context);
    }

    private Map<String, Object> getCommonVelocityContext() {
        Map<String, Object> context = MacroUtils.defaultVelocityContext();
        context.put(MACRO_KEY_PARAM, getMacroKey());
        context.put("tcHtmlSafeHelper", new HtmlSafeHelper());
        return context;
    }

    private String getUnableToCommunicateErrorHtml(TCServer server, Exception e) {
        // The message arguments are the exception message, then the server id, then the server
        // URL, in that order.
        return getErrorTemplate("error.unable-to-communicate",
                new String[]{e.getMessage(), server.getId(), server.getUrl()});
    }

    private boolean isTeamCityAppLinksConfigured() {
        return teamCityLinksManager.getPrimaryServer() != null;
    }
}
