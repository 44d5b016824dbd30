/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.util.velocity;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.log.NullLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Renders templates read from the classpath with Apache Velocity.
 */
public final class VelocityUtils {
    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.setProperty("resource.loader", "class");
        ENGINE.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
        ENGINE.setProperty("runtime.log.logsystem.class", NullLogChute.class.getName());
        ENGINE.init();
    }

    private VelocityUtils() {
    }

    public static String getRenderedTemplate(String templateName, Map<?, ?> contextMap) {
        StringWriter out = new StringWriter();
        ENGINE.mergeTemplate(templateName, "UTF-8", new VelocityContext(new HashMap<Object, Object>(contextMap)), out);
        return out.toString();
    }
}
