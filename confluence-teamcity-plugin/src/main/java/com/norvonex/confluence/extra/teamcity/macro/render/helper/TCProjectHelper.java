/*
 * Resolves a project name to a TeamCity project on a given server through the shared manager. A
 * missing name or an unknown project becomes a TCMacroWarningException carrying a message key. The
 * holder must be injected through the setter before getProject is called.
 */
package com.norvonex.confluence.extra.teamcity.macro.render.helper;

import com.norvonex.confluence.extra.teamcity.macro.TCMacroWarningException;
import com.norvonex.confluence.extra.teamcity.manager.TeamCityManagerHolder;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.rest.TCServer;
import com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException;

import java.io.IOException;

public class TCProjectHelper {

    protected TeamCityManagerHolder teamcityManagerHolder;

    public Project getProject(TCServer server, String projectName) throws IOException, HttpStatusNotOkException, TCMacroWarningException {
        if (projectName == null) {
            throw new TCMacroWarningException("error.project-is-not-specified");
        }
        // Surrounding whitespace is dropped, so " Alpha " looks up "Alpha", and the trimmed name
        // is also what appears in the error arguments.
        projectName = projectName.trim();
        Project project = teamcityManagerHolder.getManager().getProjectByName(server, projectName);
        if (project == null) {
            throw new TCMacroWarningException("error.project-is-not-exist", new String[]{projectName});
        }
        return project;
    }

    public void setTeamcityManagerHolder(TeamCityManagerHolder teamcityManagerHolder) {
        this.teamcityManagerHolder = teamcityManagerHolder;
    }
}
