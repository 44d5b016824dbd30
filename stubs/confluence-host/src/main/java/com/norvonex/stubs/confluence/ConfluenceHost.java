/*
 * Stand-in for Confluence as the host of a plugin: it is not Confluence. It loads the plugin found
 * on the classpath, links a TeamCity server as an administrator would, and serves the plugin's
 * macros, REST resources, admin actions and web resources on 127.0.0.1.
 */
package com.norvonex.stubs.confluence;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.api.auth.types.BasicAuthenticationProvider;
import com.atlassian.applinks.spi.Manifest;
import com.atlassian.applinks.spi.application.NonAppLinksEntityType;
import com.atlassian.applinks.spi.manifest.ManifestProducer;
import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.atlassian.plugin.webresource.WebResourceManager;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.PackagesResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProvider;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProviderFactory;
import com.sun.jersey.core.spi.component.ioc.IoCFullyManagedComponentProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * Settings: confluence.port (8090), teamcity.url (http://127.0.0.1:8111/, empty for no link),
 * teamcity.user and teamcity.password (admin).
 */
public class ConfluenceHost {
    private final Properties settings;
    /**
     * Settings live only in this map for the life of the host and are keyed by name alone, with
     * the Bandana context ignored. Confluence's BandanaManager keeps values per context and
     * persists them.
     */
    private final Map<String, Object> bandana = new ConcurrentHashMap<String, Object>();
    private final Map<String, BaseMacro> macros = new ConcurrentHashMap<String, BaseMacro>();
    private final ApplicationLinks links = new ApplicationLinks();
    private PluginContainer plugin;
    private HttpServer server;
    private String baseUrl;

    public ConfluenceHost(Properties settings) {
        this.settings = settings;
    }

    public static void main(String[] args) throws Exception {
        ConfluenceHost host = new ConfluenceHost(System.getProperties());
        String url = host.start(Integer.parseInt(System.getProperty("confluence.port", "8090")));
        System.out.println("Confluence stand-in on " + url + "/, e.g. " + url + "/display?macro=teamcity-project&project=Core");
    }

    /**
     * Loads the plugin, links TeamCity and starts serving; port 0 takes a free one. Returns the
     * base URL.
     */
    public String start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, Object> hostComponents = new HashMap<String, Object>();
        hostComponents.put("bandanaManager", new BandanaManager() {
            public Object getValue(ConfluenceBandanaContext context, String key) {
                return bandana.get(key);
            }

            public void setValue(ConfluenceBandanaContext context, String key, Object value) {
                bandana.put(key, value);
            }
        });
        // Ignores the URL mode and builds a plain download path with no cache-busting prefix,
        // unlike Confluence, whose static resource URLs carry version segments.
        hostComponents.put("webResourceManager", (WebResourceManager) (moduleKey, resourceName, urlMode) ->
                baseUrl + "/download/resources/" + moduleKey + "/" + resourceName);
        hostComponents.put("applicationLinkService", links);
        hostComponents.put("authenticationConfigurationManager", links);
        plugin = new PluginContainer(hostComponents);
        linkTeamCity();

        for (Element rest : plugin.modules("rest")) {
            PackagesResourceConfig config = new PackagesResourceConfig(
                    rest.getElementsByTagName("package").item(0).getTextContent().trim());
            config.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, true);
            config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
            server.createContext("/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version"),
                    ContainerFactory.createContainer(HttpHandler.class, config, new PluginComponents()));
        }
        server.createContext("/display", this::display);
        for (Element xworkPackage : plugin.modules("package")) {
            server.createContext(xworkPackage.getAttribute("namespace") + "/", exchange -> action(exchange, xworkPackage));
        }
        server.createContext("/download/resources/", this::webResource);
        server.start();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Links the TeamCity server of the settings as the primary link of the plugin's application
     * type, with basic-auth credentials, and prints the link.
     */
    private void linkTeamCity() throws Exception {
        String url = settings.getProperty("teamcity.url", "http://127.0.0.1:8111/");
        if (url.isEmpty()) {
            return;
        }
        Element typeModule = plugin.modules("applinks-application-type").get(0);
        ApplicationType type = (ApplicationType) plugin.create(Class.forName(typeModule.getAttribute("class")));
        ManifestProducer producer = (ManifestProducer) plugin.create(Class.forName(
                ((Element) typeModule.getElementsByTagName("manifest-producer").item(0)).getAttribute("class")));
        Manifest manifest = producer.getManifest(URI.create(url));
        ApplicationLink link = links.add(manifest.getId(), manifest.getName(), manifest.getUrl(), type, true);
        Map<String, String> credentials = new HashMap<String, String>();
        credentials.put("username", settings.getProperty("teamcity.user", "admin"));
        credentials.put("password", settings.getProperty("teamcity.password", "admin"));
        links.configure(link.getId(), BasicAuthenticationProvider.class, credentials);
        System.out.println("Linked " + link + ", status " + producer.getStatus(URI.create(url))
                + "; application type " + type.getI18nKey() + ", icon " + type.getIconUrl());
        for (Element entityModule : plugin.modules("applinks-entity-type")) {
            NonAppLinksEntityType entityType = (NonAppLinksEntityType) plugin.create(Class.forName(entityModule.getAttribute("class")));
            System.out.println("Entity type " + entityType.getI18nKey() + ", icon " + entityType.getIconUrl());
        }
    }

    /**
     * /display?macro=NAME&amp;param=value...: the macro's output inside a page, as a wiki page
     * that holds the macro shows it.
     */
    private void display(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = params(exchange);
        String name = params.remove("macro");
        try {
            BaseMacro macro = macros.get(name);
            if (macro == null) {
                for (Element module : plugin.modules("macro")) {
                    if (module.getAttribute("name").equals(name)) {
                        macro = (BaseMacro) plugin.create(Class.forName(module.getAttribute("class")));
                        macros.put(name, macro);
                    }
                }
            }
            if (macro == null) {
                respond(exchange, 404, "text/plain", "No macro named " + name);
                return;
            }
            // The macro runs with an empty body and a new, empty RenderContext, with no page,
            // space or user behind it, all of which Confluence would supply.
            respond(exchange, 200, "text/html", "<html><head><title>" + name + "</title></head><body>\n"
                    + macro.execute(params, "", new RenderContext()) + "\n</body></html>");
        } catch (Exception e) {
            respond(exchange, 500, "text/plain", e.toString());
        }
    }

    /**
     * NAMESPACE/NAME.action: a new action with the request's parameters set, its method run, and
     * the result's velocity view rendered with the action as $action, or its redirect sent.
     */
    private void action(HttpExchange exchange, Element xworkPackage) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
        try {
            for (Element action : PluginContainer.children(xworkPackage, "action")) {
                if (action.getAttribute("name").equals(name)) {
                    Object instance = plugin.create(Class.forName(action.getAttribute("class")));
                    // Any request runs the action, with no login or permission check; Confluence
                    // runs actions for a user and checks permissions first.
                    for (Map.Entry<String, String> param : params(exchange).entrySet()) {
                        setParameter(instance, param.getKey(), param.getValue());
                    }
                    String outcome = (String) instance.getClass().getMethod(action.getAttribute("method")).invoke(instance);
                    for (Element result : PluginContainer.children(action, "result")) {
                        if (result.getAttribute("name").equals(outcome) && result.getAttribute("type").equals("redirect")) {
                            exchange.getResponseHeaders().add("Location", result.getTextContent().trim());
                            respond(exchange, 302, "text/plain", "");
                            return;
                        } else if (result.getAttribute("name").equals(outcome)) {
                            respond(exchange, 200, "text/html", VelocityUtils.getRenderedTemplate(result.getTextContent().trim(),
                                    Collections.singletonMap("action", instance)));
                            return;
                        }
                    }
                }
            }
            respond(exchange, 404, "text/plain", "No action " + path);
        } catch (Exception e) {
            respond(exchange, 500, "text/plain", e.toString());
        }
    }

    private static void setParameter(Object action, String name, String value) throws Exception {
        for (Method method : action.getClass().getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + name) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                // Only long, boolean and String setters get a converted value. For any other
                // parameter type, invoke throws and the request ends in a 500, whereas WebWork's
                // type conversion covers many more types.
                method.invoke(action, type == long.class ? (Object) Long.parseLong(value.trim())
                        : type == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
            }
        }
    }

    /**
     * /download/resources/PLUGIN:MODULE/NAME: a resource of one of the plugin's web resources.
     */
    private void webResource(HttpExchange exchange) throws java.io.IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/download/resources/".length()).split("/");
        for (Element module : plugin.modules("web-resource")) {
            if (parts.length == 2 && parts[0].equals(plugin.getKey() + ":" + module.getAttribute("key"))) {
                for (Element resource : PluginContainer.children(module, "resource")) {
                    if (resource.getAttribute("name").equals(parts[1])) {
                        String location = resource.getAttribute("location");
                        // The content type is image/png for .png and application/octet-stream for
                        // anything else, unlike Confluence, which sends each file's own type.
                        respond(exchange, 200, location.endsWith(".png") ? "image/png" : "application/octet-stream",
                                readAll(getClass().getClassLoader().getResourceAsStream(location)));
                        return;
                    }
                }
            }
        }
        respond(exchange, 404, "text/plain", "Not found");
    }

    private static byte[] readAll(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> params(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        // The query and the form body are merged into one map, a repeated name keeps only its last
        // value, and a pair without a name is dropped; a servlet request keeps every value of a
        // parameter.
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void respond(HttpExchange exchange, int status, String type, String body) throws java.io.IOException {
        respond(exchange, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The plugin's REST resources are created once by the plugin container, as Confluence
     * autowires them; Jersey creates its own classes.
     */
    private class PluginComponents implements IoCComponentProviderFactory {
        private final Map<Class<?>, Object> resources = new ConcurrentHashMap<Class<?>, Object>();

        public IoCComponentProvider getComponentProvider(Class<?> c) {
            if (!c.isAnnotationPresent(javax.ws.rs.Path.class)) {
                return null;
            }
            return new IoCFullyManagedComponentProvider() {
                public ComponentScope getScope() {
                    return ComponentScope.Singleton;
                }

                public Object getInstance() {
                    return resources.computeIfAbsent(c, type -> {
                        try {
                            return plugin.create(type);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            };
        }

        public IoCComponentProvider getComponentProvider(ComponentContext cc, Class<?> c) {
            return getComponentProvider(c);
        }
    }
}
