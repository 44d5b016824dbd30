/*
 * Renders one build type of one project. The project helper looks up the project from the project
 * parameter, and the build type is then matched inside that project by the name in the bt
 * parameter. Its recent builds, filtered by the status and count from the build helper, are
 * fetched from the current manager and put into the template context. A missing or unknown build
 * type raises a TCMacroWarningException, which the base class turns into a warning.
 */
package com.norvonex.confluence.extra.teamcity.macro.render;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.norvonex.confluence.extra.teamcity.macro.TCMacroWarningException;
import com.norvonex.confluence.extra.teamcity.macro.render.helper.TCBuildHelper;
import com.norvonex.confluence.extra.teamcity.macro.render.helper.TCProjectHelper;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.macro.BuildTypeInfo;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.rest.TCServer;

import java.util.Map;

public class BuildTypeMacroRenderer extends TCMacroRenderer {

    protected TCBuildHelper buildHelper;

    @Override
    public String render(TCServer server, Map params, Map<String, Object> context) throws Exception {
        context.put("server", server);
        Project project = projectHelper.getProject(server, (String) params.get("project"));
        // The project goes into the context before the build-type lookup, but a warning from that
        // lookup replaces the whole output, so the template never sees a partial context.
        context.put("project", project);

        BuildTypeRef btRef = getBuildTypeRefByName(project, (String) params.get("bt"));
        context.put("buildTypeInfo", getBuildTypeInfoByBuildTypeRef(server, btRef, params));

        return VelocityUtils.getRenderedTemplate("/templates/extra/teamcity/vm/bt.vm", context);
    }

    @Override
    protected String getMacroKey() {
        return "teamcity-build-type";
    }

    protected BuildTypeRef getBuildTypeRefByName(Project project, String btName) throws TCMacroWarningException {
        if (btName == null) {
            throw new TCMacroWarningException("error.build-type-is-not-specified");
        }
        // Surrounding spaces are trimmed and the match ignores case, so " Nightly " matches a
        // build type named nightly. The first match in list order wins.
        btName = btName.trim();
        for (BuildTypeRef ref : project.getBuildTypes().getBuildType()) {
            if (ref.getName().equalsIgnoreCase(btName)) {
                return ref;
            }
        }
        throw new TCMacroWarningException("error.build-type-is-not-exist", new String[]{project.getName(), btName});
    }

    protected BuildTypeInfo getBuildTypeInfoByBuildTypeRef(TCServer server, BuildTypeRef btRef, Map macroParamsMap) throws Exception {
        BuildTypeInfo bti = new BuildTypeInfo(btRef);
        bti.setBuilds(teamcityManagerHolder.getManager().getBuilds(server, btRef,
                buildHelper.getStatus(macroParamsMap), buildHelper.getCountBuilds(macroParamsMap)));
        return bti;
    }

    protected TCProjectHelper projectHelper;

    public void setProjectHelper(TCProjectHelper projectHelper) {
        this.projectHelper = projectHelper;
    }

    public void setBuildHelper(TCBuildHelper buildHelper) {
        this.buildHelper = buildHelper;
    }

}
