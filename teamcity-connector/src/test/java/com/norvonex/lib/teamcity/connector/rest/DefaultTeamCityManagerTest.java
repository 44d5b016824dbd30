package com.norvonex.lib.teamcity.connector.rest;

import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.build.Builds;
import com.norvonex.lib.teamcity.connector.model.macro.BuildInfo;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.rest.cache.RestCache;
import com.norvonex.lib.teamcity.connector.util.ErrorCollection;
import com.norvonex.lib.teamcity.connector.util.HttpClientFactory;
import com.norvonex.lib.teamcity.connector.util.XStreamHelper;
import com.norvonex.stubs.teamcity.TeamCityStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DefaultTeamCityManagerTest {
    /**
     * Build 1 carries the test counts, two changes, an issue and an artifact, and build 2 carries
     * none of these, which missingStatisticsGiveNoTests relies on. The user and password
     * attributes match the login given to TCServer in startTeamCity.
     */
    private static final String DATA = "<teamcity version='2024.03' user='reader' password='s3cret'>"
            + "<agent name='linux-1' connected='true' enabled='true'/>"
            + "<project name='Core'><buildType name='Compile'>"
            + "<build number='1' status='SUCCESS' agent='linux-1' start='20261210T090000+0000' finish='20261210T091000+0000'"
            + " passed='12' failed='3' statusText='Tests failed: 3'>"
            + "<change user='alice' date='20261210T080000+0000' comment='First'><file name='a.txt'/></change>"
            + "<change user='bob' date='20261210T081000+0000' comment='Second'/>"
            + "<issue id='CORE-1' url='http://tracker/CORE-1'/>"
            + "<artifact name='core.jar' size='2048'/></build>"
            + "<build number='2' status='SUCCESS' agent='linux-1' start='20261211T090000+0000' finish='20261211T090100+0000'/>"
            + "</buildType></project></teamcity>";

    private static TeamCityStandIn standIn;
    private static TCServer server;
    /**
     * This buffer is never cleared, so request counts add up across tests; the cache test
     * therefore compares against a count taken just before it runs.
     */
    private static ByteArrayOutputStream requests = new ByteArrayOutputStream();

    @BeforeClass
    public static void startTeamCity() throws Exception {
        File data = File.createTempFile("teamcity", ".xml");
        data.deleteOnExit();
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        standIn = new TeamCityStandIn(data, new PrintStream(requests, true));
        // The value returned by start is used as the port. TCServer adds the trailing slash that
        // the expected web URLs below rely on.
        server = new TCServer("tc", "http://127.0.0.1:" + standIn.start(0), "reader", "s3cret");
    }

    @AfterClass
    public static void stopTeamCity() {
        standIn.stop();
    }

    /**
     * The cache is passed straight through; every test passes null except the cache test.
     */
    private static DefaultTeamCityManager manager(RestCache cache) {
        return new DefaultTeamCityManager(new HttpClientFactory(), cache);
    }

    /**
     * A line counts only if it starts with "GET", the exact path, a space and status 200. For
     * example, "GET /httpAuth/app/rest/builds/id:2 200" counts for /httpAuth/app/rest/builds/id:2,
     * but a request for id:20 does not, and failed requests never count.
     */
    private static int requestsFor(String pathAndQuery) {
        int count = 0;
        for (String line : new String(requests.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("GET " + pathAndQuery + " 200")) count++;
        }
        return count;
    }

    @Test
    public void readsAProjectAndTheBuildsOfItsBuildType() throws Exception {
        DefaultTeamCityManager manager = manager(null);
        // DATA names the project "Core", so this test expects the lookup by name to ignore case.
        Project project = manager.getProjectByName(server, "core");
        List<BuildInfo> builds = manager.getBuilds(server, project.getBuildTypes().getBuildType().get(0), null, "5");

        assertEquals(2, builds.size());
        // Index 1 holds build #1, so the list comes back newest first.
        BuildInfo first = builds.get(1);
        // The number attribute "1" is read back with a "#" prefix.
        assertEquals("#1", first.getBuild().getNumber());
        assertEquals(12, first.getSuccessfullTestsCount());
        assertEquals(3, first.getFailedTestsCount());
        assertEquals(Arrays.asList("alice", "bob"), first.getChangesInfo().getAuthors());
        assertEquals("First", first.getChanges().get(0).getComment());
        assertEquals(1, first.getChanges().get(0).getChangedFilesCount());
        assertTrue(first.getChanges().get(0).getWebUrl().contains("viewModification.html"));
        assertEquals("CORE-1", first.getBuild().getRelatedIssues().get(0).getIssue().getId());
        // The expected changes URL is the server URL, which ends with a slash, followed by
        // viewLog.html with build id 1 and build type bt1 for the first build and build type in
        // DATA.
        assertEquals(server.getUrl() + "viewLog.html?tab=buildChangesDiv&buildId=1&buildTypeId=bt1",
                first.getChangesInfo().getWebUrl());
    }

    @Test
    public void readsServerBuildsByIdsAndArtifactsForACaller() throws Exception {
        DefaultTeamCityManager manager = manager(null);
        assertEquals("2024.03", manager.getServer(server).getVersion());

        // Ids are asked for as 2 then 1, and the results keep that order rather than being sorted.
        List<BuildInfo> builds = manager.getBuildsByBuildIds(server, Arrays.asList(2L, 1L));
        assertEquals("#2", builds.get(0).getBuild().getNumber());
        assertEquals("#1", builds.get(1).getBuild().getNumber());

        Build build = builds.get(1).getBuild();
        assertEquals("core.jar", manager.getArtifactsByBuild(server, build).getFile().get(0).getName());
        assertEquals(Long.valueOf(2048), manager.getArtifactsByBuild(server, build).getFile().get(0).getSize());
    }

    @Test
    public void missingStatisticsGiveNoTests() throws Exception {
        // Build 2 has no passed or failed attributes, so its statistics have no properties and the
        // total test count is 0.
        BuildInfo build = manager(null).getBuildsByBuildIds(server, Arrays.asList(2L)).get(0);
        assertTrue(build.getStatistics().getProperties().isEmpty());
        assertEquals(0, build.getTotalTestsCount());
    }

    @Test
    public void aBuildThatFailsToLoadIsSkippedOnlyWhenAsked() throws Exception {
        Builds builds = (Builds) XStreamHelper.fromXML("<builds>"
                + "<build href='/httpAuth/app/rest/builds/id:99'/>"
                + "<build href='/httpAuth/app/rest/builds/id:1'/></builds>");

        ErrorCollection errors = new ErrorCollection();
        // With skipping turned on, the failed build is left out: one build is loaded and one
        // error, whose message mentions the 404, is recorded.
        List<Build> loaded = manager(null).getOnlyBuildsByRef(server, builds, new TCOptions(true), errors);
        assertEquals(1, loaded.size());
        assertEquals(1, errors.getErrors().size());
        assertTrue(errors.getErrors().get(0).getMessage().contains("404"));

        ErrorCollection strictErrors = new ErrorCollection();
        try {
            // Without skipping, the same 404 throws. The catch block still finds one recorded
            // error, so the error is collected before the exception leaves.
            manager(null).getOnlyBuildsByRef(server, builds, new TCOptions(false), strictErrors);
            fail();
        } catch (com.norvonex.lib.teamcity.connector.rest.exception.HttpStatusNotOkException e) {
            assertEquals(1, strictErrors.getErrors().size());
        }
    }

    @Test
    public void aCachedBuildIsNotAskedForAgainWithinTheTtl() throws Exception {
        // Only build-by-id URIs may be cached. The test sleeps 1600 ms to get past the 1500 it
        // passes here, so it treats that value as a lifetime in milliseconds.
        DefaultTeamCityManager manager = manager(new RestCache(16, 1500) {
            @Override
            public boolean availableForCache(String uri) {
                return uri.contains("/builds/id:");
            }
        });
        String path = "/httpAuth/app/rest/builds/id:2";
        int before = requestsFor(path);

        manager.getBuildsByBuildIds(server, Arrays.asList(2L));
        manager.getBuildsByBuildIds(server, Arrays.asList(2L));
        assertEquals(before + 1, requestsFor(path));

        Thread.sleep(1600);
        manager.getBuildsByBuildIds(server, Arrays.asList(2L));
        assertEquals(before + 2, requestsFor(path));
    }
}
