package com.norvonex.confluence.extra.teamcity;

import com.atlassian.applinks.spi.manifest.ApplicationStatus;
import com.norvonex.lib.teamcity.connector.applinks.TeamCityManifestProducer;
import com.norvonex.lib.teamcity.connector.util.HttpClientFactory;
import com.norvonex.stubs.confluence.ConfluenceHost;
import com.norvonex.stubs.teamcity.TeamCityStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each job as a page viewer or an admin runs it: through the Confluence stand-in host that loads
 * the plugin from its descriptor, against the TeamCity stand-in.
 */
public class PluginJobsTest {
    /**
     * The data holds two agents, a Core project and a Web project. Core's Compile type has builds
     * 1 to 4 and its Docs type has build 5; Web has an empty Site type. The user and password
     * match the ones startHost gives the shared host.
     */
    private static final String DATA = "<teamcity version='2024.03' user='reader' password='s3cret'>"
            + "<agent name='linux-1' connected='true' enabled='true'/>"
            + "<agent name='windows-1' connected='false' enabled='false'/>"
            + "<project name='Core'><buildType name='Compile'>"
            + build(1, "SUCCESS", "linux-1", "01", "<change user='alice' date='20261201T090000+0000' comment='One'/>")
            + build(2, "FAILURE", "windows-1", "02", "<change user='bob' date='20261202T090000+0000' comment='Two'/>")
            + build(3, "FAILURE", "linux-1", "03", "")
            + build(4, "SUCCESS", "linux-1", "04", "")
            + "</buildType><buildType name='Docs'>"
            + "<build number='5' status='SUCCESS' agent='windows-1' start='20261205T100000+0000' finish='20261205T100100+0000'/>"
            + "</buildType></project>"
            + "<project name='Web'><buildType name='Site'/></project></teamcity>";

    /**
     * This buffer is never cleared, so counts taken from it grow over the whole class run.
     */
    private static final ByteArrayOutputStream teamCityRequests = new ByteArrayOutputStream();
    private static final Map<ConfluenceHost, String> hostUrls = new HashMap<ConfluenceHost, String>();
    private static TeamCityStandIn teamCity;
    private static String teamCityUrl;
    private static ConfluenceHost host;
    private static String confluence;

    /**
     * Every Compile build runs from 10:00 to 10:15 on the given day, which is the 15m the build
     * type test looks for. Passed is 10 - number % 3 and failed is number % 3, so only build 2
     * gives 8 passed and 2 failed.
     */
    private static String build(int number, String status, String agent, String day, String changes) {
        return "<build number='" + number + "' status='" + status + "' agent='" + agent + "' start='202612" + day
                + "T100000+0000' finish='202612" + day + "T101500+0000' passed='" + (10 - number % 3) + "' failed='"
                + number % 3 + "'>" + changes + "</build>";
    }

    @BeforeClass
    public static void start() throws Exception {
        File data = File.createTempFile("teamcity", ".xml");
        data.deleteOnExit();
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        teamCity = new TeamCityStandIn(data, new PrintStream(teamCityRequests, true));
        // start(0) binds a free port and returns it, so the TeamCity URL, and with it the shared
        // host's settings, are only known at this point.
        teamCityUrl = "http://127.0.0.1:" + teamCity.start(0) + "/";
        host = startHost(teamCityUrl, "s3cret");
        confluence = url(host);
    }

    /**
     * Each call makes a host with its own free port and its own TeamCity link settings. An empty
     * URL leaves the host without a link, and the password goes into that link's basic-auth
     * credentials.
     */
    private static ConfluenceHost startHost(String teamCityUrl, String password) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("teamcity.url", teamCityUrl);
        settings.setProperty("teamcity.user", "reader");
        settings.setProperty("teamcity.password", password);
        ConfluenceHost host = new ConfluenceHost(settings);
        hostUrls.put(host, host.start(0));
        return host;
    }

    private static String url(ConfluenceHost host) {
        return hostUrls.get(host);
    }

    @AfterClass
    public static void stop() {
        // This stops only the shared host and TeamCity; hosts started inside tests stop in their
        // own finally blocks.
        host.stop();
        teamCity.stop();
    }

    /**
     * Returns the status, the body and the Location header. Redirects are not followed, so a 302
     * and its target can be checked. From status 400 up, the body comes from the error stream,
     * which may be null, and the body is then empty.
     */
    private static String[] request(String method, String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            for (int b; in != null && (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new String[]{String.valueOf(status), body.toString("UTF-8"), connection.getHeaderField("Location")};
    }

    private static String get(String pathAndQuery) throws Exception {
        String[] response = request("GET", confluence + pathAndQuery, null);
        // The body is used as the assertion message, so a failing status shows the host's error
        // text.
        assertEquals(response[1], "200", response[0]);
        return response[1];
    }

    private static String render(String resource, String query) throws Exception {
        return get("/rest/teamcity/1.0/render/" + resource + "?" + query);
    }

    /**
     * Binds a free port and releases it on return, giving a URL that nothing in this test listens
     * on.
     */
    private static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Counts over everything logged since start(), so callers compare against a count taken
     * beforehand. Only requests answered with 200 are counted.
     */
    private static int teamCityRequestsFor(String pathAndQuery) {
        int count = 0;
        for (String line : new String(teamCityRequests.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.equals("GET " + pathAndQuery + " 200")) count++;
        }
        return count;
    }

    @Test
    public void projectContentShowsEachBuildTypeWithItsLastBuild() throws Exception {
        // Lower-case core still finds Core. Each build type shows only its latest build, so
        // Compile shows #4 and not #3.
        String html = render("getTcProjectContent", "project=core");
        assertTrue(html.contains(">Compile</a>"));
        assertTrue(html.contains(">#4</a>"));
        assertFalse(html.contains(">#3</a>"));
        assertTrue(html.contains(">Docs</a>"));
        assertTrue(html.contains(">#5</a>"));
    }

    @Test
    public void buildTypeContentShowsTheBuildsWithTestsAndAuthors() throws Exception {
        String html = render("getTcBuildTypeContent", "project=Core&bt=Compile");
        for (int number = 1; number <= 4; number++) {
            assertTrue(html.contains(">#" + number + "</a>"));
        }
        assertFalse(html.contains(">#5</a>"));
        assertTrue(html.contains(">15m</td>"));
        // Only build 2 has 8 passed and 2 failed, shown in adjacent cells; bob wrote its change.
        assertTrue(html.contains(">8</td>\n        <td class=\"confluenceTd\">2</td>"));
        assertTrue(html.contains(">bob</a>"));
    }

    @Test
    public void buildTypeContentKeepsTheStatusAndCountFilters() throws Exception {
        // Builds 2 and 3 failed, and count=1 keeps only the newer one, #3.
        String html = render("getTcBuildTypeContent", "project=Core&bt=Compile&status=FAILURE&count=1");
        assertTrue(html.contains(">#3</a>"));
        assertFalse(html.contains(">#2</a>"));
        assertFalse(html.contains(">#4</a>"));
    }

    @Test
    public void activityContentShowsRecentBuildsOfTheServer() throws Exception {
        String html = render("getTcActivityContent", "");
        // Builds are listed newest first, so Docs build 5 comes before Compile build 1. Rows name
        // the project and build type joined by ::.
        assertTrue(html.indexOf(">#5</a>") < html.indexOf(">#1</a>"));
        assertTrue(html.contains("Core :: Docs"));
    }

    @Test
    public void activityContentKeepsTheAgentAndSinceDateFilters() throws Exception {
        // The linux-1 filter drops builds 2 and 5, which ran on windows-1. The since-date filter
        // drops build 1, which started a day before that date.
        String html = render("getTcActivityContent", "agent=linux-1&since-date=02.12.2026");
        assertTrue(html.contains(">#3</a>"));
        assertTrue(html.contains(">#4</a>"));
        assertFalse(html.contains(">#1</a>"));
        assertFalse(html.contains(">#2</a>"));
        assertFalse(html.contains(">#5</a>"));
    }

    @Test
    public void agentsContentShowsTheAgents() throws Exception {
        String html = render("getTcAgentsContent", "");
        // Both flags are equal for each agent in DATA, so these checks do not tell the two columns
        // apart.
        assertTrue(html.contains(">linux-1</a></td><td class=\"confluenceTd\">true</td><td class=\"confluenceTd\">true</td>"));
        assertTrue(html.contains(">windows-1</a></td><td class=\"confluenceTd\">false</td><td class=\"confluenceTd\">false</td>"));
    }

    @Test
    public void macroOnAPageGivesAContainerForItsRenderResource() throws Exception {
        // %22 decodes to a double quote in the build type name, and the page must HTML-escape it
        // in the hidden input.
        String page = get("/display?macro=teamcity-build-type&project=Core&bt=Com%22pile");
        assertTrue(page.contains("data-render-resource=\"getTcBuildTypeContent\""));
        assertTrue(page.contains("<input type=\"hidden\" name=\"project\" value=\"Core\"/>"));
        assertTrue(page.contains("<input type=\"hidden\" name=\"bt\" value=\"Com&quot;pile\"/>"));
    }

    @Test
    public void macroProblemsGiveWarningsAndErrors() throws Exception {
        // Parameter problems render as messages with status 200, not as HTTP errors, since
        // render() asserts 200.
        assertTrue(render("getTcProjectContent", "").contains("The project parameter is not given."));
        assertTrue(render("getTcProjectContent", "project=Nope").contains("TeamCity has no project named Nope."));
        assertTrue(render("getTcBuildTypeContent", "project=Core").contains("The bt (build type) parameter is not given."));
        assertTrue(render("getTcBuildTypeContent", "project=Core&bt=Nope")
                .contains("The TeamCity project Core has no build type named Nope."));
        assertTrue(render("getTcAgentsContent", "server=Other").contains("No TeamCity application link named Other was found."));

        // One host is linked to a port with nothing listening, and the other has an empty URL and
        // so has no link at all.
        String closedUrl = closedPortUrl();
        ConfluenceHost unreachable = startHost(closedUrl, "s3cret");
        ConfluenceHost unlinked = startHost("", "s3cret");
        try {
            String error = request("GET", url(unreachable) + "/rest/teamcity/1.0/render/getTcAgentsContent", null)[1];
            assertTrue(error.contains("teamcity-error"));
            assertTrue(error.contains("Unable to communicate with the TeamCity server TeamCity at " + closedUrl));
            assertTrue(request("GET", url(unlinked) + "/rest/teamcity/1.0/render/getTcAgentsContent", null)[1]
                    .contains("No TeamCity application link is configured."));
        } finally {
            unreachable.stop();
            unlinked.stop();
        }
    }

    @Test
    public void dataLookupsForTheMacroEditor() throws Exception {
        // The shared host has one link, TeamCity, which is also its primary link. The lookups
        // answer with JSON arrays in the order of DATA.
        assertEquals("[\"TeamCity\"]", get("/rest/teamcity/1.0/data/links"));
        assertEquals("TeamCity", get("/rest/teamcity/1.0/data/getPrimaryLink"));
        assertEquals("[\"Core\",\"Web\"]", get("/rest/teamcity/1.0/data/getProjects"));
        assertEquals("[\"Compile\",\"Docs\"]", get("/rest/teamcity/1.0/data/getBuildTypes?serverId=TeamCity&projectName=Core"));
        // With no serverId given, an unknown project answers 500 with the message alone as the
        // body.
        String[] unknown = request("GET", confluence + "/rest/teamcity/1.0/data/getBuildTypes?projectName=Nope", null);
        assertEquals("500", unknown[0]);
        assertEquals("TeamCity has no project named Nope.", unknown[1]);

        ConfluenceHost unlinked = startHost("", "s3cret");
        try {
            String[] noLink = request("GET", url(unlinked) + "/rest/teamcity/1.0/data/getPrimaryLink", null);
            assertEquals("404", noLink[0]);
            assertTrue(noLink[1].startsWith("No TeamCity application link is configured."));
        } finally {
            unlinked.stop();
        }
    }

    @Test
    public void savedCacheTtlIsShownAndAppliedToTheLiveManager() throws Exception {
        // Posts cacheTTL=2 as a form. The save redirects to the view page, and both that page and
        // the config form must show the value. The value stays on the shared host for any tests
        // that run later.
        String[] saved = request("POST", confluence + "/admin/plugins/teamcity/save.action", "cacheTTL=2");
        assertEquals("302", saved[0]);
        assertEquals("/admin/plugins/teamcity/view.action", saved[2]);
        assertTrue(get(saved[2]).contains("<span id=\"cacheTTL\">2</span>"));
        assertTrue(get("/admin/plugins/teamcity/config.action").contains("name=\"cacheTTL\" value=\"2\""));

        // Waits longer than the TTL, which these waits treat as seconds, so entries cached by
        // earlier tests have expired and the first render below fetches build 1 again.
        Thread.sleep(2100);
        int before = teamCityRequestsFor("/httpAuth/app/rest/builds/id:1");
        render("getTcBuildTypeContent", "project=Core&bt=Compile");
        render("getTcBuildTypeContent", "project=Core&bt=Compile");
        // Two renders within the TTL cost one fetch of build 1; after the next wait it is fetched
        // once more.
        assertEquals(before + 1, teamCityRequestsFor("/httpAuth/app/rest/builds/id:1"));
        Thread.sleep(2100);
        render("getTcBuildTypeContent", "project=Core&bt=Compile");
        assertEquals(before + 2, teamCityRequestsFor("/httpAuth/app/rest/builds/id:1"));
    }

    @Test
    public void applicationLinkUsesTheManifestAndTheLinkCredentials() throws Exception {
        TeamCityManifestProducer producer = new TeamCityManifestProducer(new HttpClientFactory());
        assertEquals(ApplicationStatus.AVAILABLE, producer.getStatus(URI.create(teamCityUrl)));
        assertEquals(ApplicationStatus.UNAVAILABLE, producer.getStatus(URI.create(closedPortUrl())));

        String[] icon = request("GET", confluence + "/download/resources/"
                + "com.norvonex.confluence.extra.confluence-teamcity-plugin:intlib-resources/tc_icon", null);
        assertEquals("200", icon[0]);

        // These basic-auth credentials carry a wrong password, so the rendered error must include
        // TeamCity's 401.
        ConfluenceHost wrongPassword = startHost(teamCityUrl, "wrong");
        try {
            assertTrue(request("GET", url(wrongPassword) + "/rest/teamcity/1.0/render/getTcAgentsContent", null)[1]
                    .contains("401"));
        } finally {
            wrongPassword.stop();
        }
    }
}
