/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.renderer.v2.macro;

import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;

import java.util.Map;

public abstract class BaseMacro {
    public abstract String execute(Map parameters, String body, RenderContext renderContext) throws MacroException;

    public abstract boolean hasBody();

    public abstract RenderMode getBodyRenderMode();
}
