/*
 * Stand-in for Confluence's plugin system: it is not Confluence. It reads a plugin's
 * atlassian-plugin.xml and creates its classes with the wiring Confluence gives them.
 */
package com.norvonex.stubs.confluence;

import java.beans.Introspector;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Components and component imports are singletons under their keys. Every class the container
 * creates gets the constructor with the most parameters that it can fill by type, then each
 * setX(..) whose name x is a component key.
 */
public class PluginContainer {
    private final Element descriptor;
    private final Map<String, Object> components = new HashMap<String, Object>();
    private final Map<String, Class<?>> componentClasses = new LinkedHashMap<String, Class<?>>();

    public PluginContainer(Map<String, Object> hostComponents) throws Exception {
        descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getClassLoader().getResourceAsStream("atlassian-plugin.xml")).getDocumentElement();
        for (Element imported : modules("component-import")) {
            String key = imported.getAttribute("key");
            components.put(key, hostComponents.get(key));
            componentClasses.put(key, Class.forName(imported.getAttribute("interface")));
        }
        for (Element component : modules("component")) {
            componentClasses.put(component.getAttribute("key"), Class.forName(component.getAttribute("class")));
        }
    }

    public String getKey() {
        return descriptor.getAttribute("key");
    }

    public List<Element> modules(String tag) {
        List<Element> modules = new ArrayList<Element>();
        NodeList nodes = descriptor.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            modules.add((Element) nodes.item(i));
        }
        return modules;
    }

    public static List<Element> children(Element parent, String tag) {
        List<Element> children = new ArrayList<Element>();
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                children.add((Element) n);
            }
        }
        return children;
    }

    public synchronized Object component(String key) throws Exception {
        if (!components.containsKey(key)) {
            components.put(key, create(componentClasses.get(key)));
        }
        return components.get(key);
    }

    public synchronized <T> T create(Class<T> type) throws Exception {
        List<Constructor<?>> constructors = new ArrayList<Constructor<?>>(Arrays.asList(type.getConstructors()));
        constructors.sort((a, b) -> b.getParameterCount() - a.getParameterCount());
        for (Constructor<?> constructor : constructors) {
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                String key = keyOfType(constructor.getParameterTypes()[i]);
                if (key == null) {
                    args = null;
                    break;
                }
                args[i] = component(key);
            }
            if (args != null) {
                T instance = type.cast(constructor.newInstance(args));
                for (Method method : type.getMethods()) {
                    String name = method.getName().length() > 3 ? Introspector.decapitalize(method.getName().substring(3)) : "";
                    if (method.getName().startsWith("set") && method.getParameterCount() == 1 && componentClasses.containsKey(name)
                            && method.getParameterTypes()[0].isAssignableFrom(componentClasses.get(name))) {
                        method.invoke(instance, component(name));
                    }
                }
                return instance;
            }
        }
        throw new IllegalStateException("No constructor of " + type + " can be filled from the plugin's components");
    }

    private String keyOfType(Class<?> type) {
        for (Map.Entry<String, Class<?>> entry : componentClasses.entrySet()) {
            if (type.isAssignableFrom(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
