/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.renderer.radeox.macros;

import java.util.HashMap;
import java.util.Map;

public final class MacroUtils {
    private MacroUtils() {
    }

    public static Map<String, Object> defaultVelocityContext() {
        return new HashMap<String, Object>();
    }
}
