/*
 * Renders a project summary. It resolves the project named by the project parameter, then builds
 * one BuildTypeInfo for each build type of that project, each holding the last build fetched from
 * the current manager, and passes the list to the project template.
 */
package com.norvonex.confluence.extra.teamcity.macro.render;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.norvonex.confluence.extra.teamcity.macro.render.helper.TCProjectHelper;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.macro.BuildInfo;
import com.norvonex.lib.teamcity.connector.model.macro.BuildTypeInfo;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.rest.TCServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectMacroRenderer extends TCMacroRenderer {

    @Override
    public String render(TCServer server, Map params, Map<String, Object> context) throws Exception {
        context.put("server", server);
        Project project = projectHelper.getProject(server, (String) params.get("project"));
        context.put("project", project);

        List<BuildTypeInfo> btiList = getBuildTypeInfoListByProject(server, project);
        context.put("buildTypesInfo", btiList);
        return VelocityUtils.getRenderedTemplate("/templates/extra/teamcity/vm/project.vm", context);
    }

    @Override
    protected String getMacroKey() {
        return "teamcity-project";
    }

    protected List<BuildTypeInfo> getBuildTypeInfoListByProject(TCServer server, Project project) throws Exception {
        // The list keeps the project's build-type order.
        List<BuildTypeInfo> btiList = new ArrayList<BuildTypeInfo>();
        // One request for the last build is made per build type, in turn, so each render makes as
        // many calls as the project has build types. If any call fails, the exception ends the
        // whole render and goes back to the base class's execute.
        for (BuildTypeRef btRef : project.getBuildTypes().getBuildType()) {
            BuildTypeInfo bti = new BuildTypeInfo(btRef);
            BuildInfo bi = teamcityManagerHolder.getManager().getLastBuildByBuildType(server, btRef);
            bti.addBuildInfo(bi);
            btiList.add(bti);
        }
        return btiList;
    }

    protected TCProjectHelper projectHelper;

    public void setProjectHelper(TCProjectHelper projectHelper) {
        this.projectHelper = projectHelper;
    }

}
