/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.util.velocity;

import com.atlassian.confluence.velocity.htmlsafe.HtmlSafe;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.ReferenceInsertionEventHandler;
import org.apache.velocity.context.Context;
import org.apache.velocity.runtime.log.NullLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.apache.velocity.util.ContextAware;

/**
 * Renders templates read from the classpath with Apache Velocity. As in Confluence, what a
 * reference inserts is HTML-escaped, unless its name ends in Html or it calls a method of a context
 * object that is annotated HtmlSafe.
 */
public final class VelocityUtils {
    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.setProperty("resource.loader", "class");
        ENGINE.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
        ENGINE.setProperty("runtime.log.logsystem.class", NullLogChute.class.getName());
        ENGINE.setProperty("eventhandler.referenceinsertion.class", HtmlEscaping.class.getName());
        ENGINE.init();
    }

    private VelocityUtils() {
    }

    public static String getRenderedTemplate(String templateName, Map<?, ?> contextMap) {
        StringWriter out = new StringWriter();
        ENGINE.mergeTemplate(templateName, "UTF-8", new VelocityContext(new HashMap<Object, Object>(contextMap)), out);
        return out.toString();
    }

    public static class HtmlEscaping implements ReferenceInsertionEventHandler, ContextAware {
        private Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        public Object referenceInsert(String reference, Object value) {
            if (value == null || isHtmlSafe(reference.replaceAll("[${}!]", ""))) {
                return value;
            }
            return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
        }

        private boolean isHtmlSafe(String reference) {
            int call = reference.indexOf('(');
            String path = call < 0 ? reference : reference.substring(0, call);
            if (path.endsWith("Html")) {
                return true;
            }
            String[] parts = path.split("\\.");
            // Only a call made straight on a context object, such as $obj.method(...), is checked
            // for HtmlSafe, and only by method name. A longer chain is escaped here even if the
            // called method is annotated, while Confluence checks the method that is actually
            // called.
            Object target = parts.length == 2 && call > 0 ? context.get(parts[0]) : null;
            if (target != null) {
                for (Method method : target.getClass().getMethods()) {
                    if (method.getName().equals(parts[1]) && method.isAnnotationPresent(HtmlSafe.class)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
