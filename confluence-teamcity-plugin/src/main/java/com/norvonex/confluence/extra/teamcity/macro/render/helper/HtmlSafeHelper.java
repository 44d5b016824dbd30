package com.norvonex.confluence.extra.teamcity.macro.render.helper;

import com.atlassian.confluence.velocity.htmlsafe.HtmlSafe;

/**
 * Callers must pass only markup meant for direct output, because nothing here escapes it.
 */
public class HtmlSafeHelper {
    // Returns the value unchanged; the annotation keeps Velocity from escaping it.
    @HtmlSafe
    public static String getHtmlSafeValue(String htmlString) {
        return htmlString;
    }
}
