/*
 * Base class for the body-less TeamCity macros. Its execute method fetches no data itself; it
 * renders a container template, passing the subclass's render resource name and the raw macro
 * parameters.
 */
package com.norvonex.confluence.extra.teamcity.macro;

import com.atlassian.confluence.renderer.radeox.macros.MacroUtils;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.atlassian.renderer.v2.macro.MacroException;

import java.util.Map;

public abstract class TCMacro extends BaseMacro {
    public String execute(Map params, String body, RenderContext renderContext) throws MacroException {
        // Starts from the default macro Velocity context so that the standard template objects are
        // present alongside the two added keys.
        final Map<String, Object> context = MacroUtils.defaultVelocityContext();
        context.put("macroRenderResource", getRenderResource());
        context.put("macroParams", params);
        return VelocityUtils.getRenderedTemplate("/templates/extra/teamcity/vm/macro-render-container.vm", context);
    }

    @Override
    public boolean hasBody() {
        return false;
    }

    @Override
    public RenderMode getBodyRenderMode() {
        return RenderMode.NO_RENDER;
    }

    protected abstract String getRenderResource();
}
