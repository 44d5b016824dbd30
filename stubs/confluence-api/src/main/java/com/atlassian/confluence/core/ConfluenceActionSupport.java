/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.core;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Messages come from the i18n resources that the plugin descriptors on the classpath declare; an
 * unknown key is given back as it is.
 */
public class ConfluenceActionSupport {
    private static List<ResourceBundle> bundles;

    public String doDefault() {
        return "input";
    }

    public String getText(String key) {
        return getTextStatic(key, new Object[0]);
    }

    public static String getTextStatic(String key, Object[] args) {
        for (ResourceBundle bundle : getBundles()) {
            if (bundle.containsKey(key)) {
                return MessageFormat.format(bundle.getString(key), args);
            }
        }
        return key;
    }

    private static synchronized List<ResourceBundle> getBundles() {
        if (bundles == null) {
            bundles = new ArrayList<ResourceBundle>();
            try {
                Enumeration<URL> descriptors = ConfluenceActionSupport.class.getClassLoader().getResources("atlassian-plugin.xml");
                while (descriptors.hasMoreElements()) {
                    try (InputStream in = descriptors.nextElement().openStream()) {
                        NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                                .getElementsByTagName("resource");
                        for (int i = 0; i < resources.getLength(); i++) {
                            Element resource = (Element) resources.item(i);
                            if ("i18n".equals(resource.getAttribute("type"))) {
                                // Bundles are read once, for the JVM's default locale, and shared
                                // by all actions; Confluence's own actions pick messages for the
                                // current user's locale.
                                bundles.add(ResourceBundle.getBundle(resource.getAttribute("location")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the plugins' i18n resources", e);
            }
        }
        return bundles;
    }
}
