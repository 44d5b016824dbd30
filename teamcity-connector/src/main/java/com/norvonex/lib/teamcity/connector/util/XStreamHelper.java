/*
 * Turns TeamCity REST XML into connector model objects through one shared XStream instance that a
 * static block sets up once. Security starts from XStream's default setup and then admits every
 * class under the model package. Element and field aliases map TeamCity's XML names onto the model
 * classes and fields.
 */
package com.norvonex.lib.teamcity.connector.util;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.Server;
import com.norvonex.lib.teamcity.connector.model.agent.Agent;
import com.norvonex.lib.teamcity.connector.model.agent.Agents;
import com.norvonex.lib.teamcity.connector.model.artifact.Artifacts;
import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.build.Builds;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildType;
import com.norvonex.lib.teamcity.connector.model.change.Change;
import com.norvonex.lib.teamcity.connector.model.change.Changes;
import com.norvonex.lib.teamcity.connector.model.change.Revision;
import com.norvonex.lib.teamcity.connector.model.change.VcsRoot;
import com.norvonex.lib.teamcity.connector.model.change.VcsRootEntry;
import com.norvonex.lib.teamcity.connector.model.change.VcsRoots;
import com.norvonex.lib.teamcity.connector.model.project.Project;
import com.norvonex.lib.teamcity.connector.model.project.Projects;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.KXml2Driver;

import java.io.FileReader;

import org.apache.log4j.Logger;

public class XStreamHelper {
    private static final Logger log = Logger.getLogger(XStreamHelper.class);
    private static XStream xstream;

    static {
        xstream = new XStream(new KXml2Driver());
        XStream.setupDefaultSecurity(xstream);
        // The ** wildcard also covers subpackages such as model.build and model.agent.
        xstream.allowTypesByWildcard(new String[]{"com.norvonex.lib.teamcity.connector.model.**"});
        // Lets annotations on the model classes add further mappings, which are processed as those
        // types are met.
        xstream.autodetectAnnotations(true);

        xstream.alias("agents", Agents.class);
        xstream.alias("agents-ref", Agents.class);
        xstream.alias("agent", Agent.class);

        xstream.alias("projects", Projects.class);
        xstream.alias("project", Project.class);

        xstream.alias("builds", Builds.class);
        xstream.alias("build", Build.class);

        xstream.alias("properties", Properties.class);

        xstream.alias("changes", Changes.class);
        xstream.alias("change", Change.class);


        xstream.alias("server", Server.class);

        xstream.alias("files", Artifacts.class);

        // Two element names map to the same class, so responses that use either vcs-root or
        // vcs-root-instance deserialize alike.
        xstream.alias("vcs-root", VcsRoot.VcsRootRef.class);
        xstream.alias("vcs-root-instance", VcsRoot.VcsRootRef.class);

        // Both dependency-build and snapshot-dependencies elements are read into the same
        // buildDependencies field of Build.
        xstream.aliasField("dependency-build", Build.class, "buildDependencies");
        xstream.aliasField("snapshot-dependencies", Build.class, "buildDependencies");

        xstream.aliasField("vcs-root", Revision.class, "vcsRoot");
        xstream.aliasField("vcs-root-instance", Revision.class, "vcsRoot");

        xstream.aliasField("vcs-root", VcsRootEntry.class, "vcsRootRef");
        xstream.aliasField("vcs-root-instance", VcsRootEntry.class, "vcsRootRef");

        xstream.alias("buildType", BuildType.class);
        // Field aliases apply only within the named class, so vcs-root here fills
        // BuildType.vcsRootEntries, while in the other classes it fills vcsRoot or vcsRootRef.
        xstream.aliasField("vcs-root", BuildType.class, "vcsRootEntries");
        xstream.aliasField("vcs-root-entries", BuildType.class, "vcsRootEntries");

        xstream.alias("vcs-roots", VcsRoots.class);
        xstream.aliasField("vcs-root", VcsRoots.class, "vcsRoot");
        xstream.aliasField("vcs-root-instance", VcsRoots.class, "vcsRoot");
    }

    public static Object fromXML(String xml) {
        log.debug(xml);
        // Null or empty input returns null without calling XStream; the raw XML is logged at debug
        // level first, even when it is null.
        return xml != null && xml.length() > 0 ? xstream.fromXML(xml) : null;
    }

    public static Object fromXML(FileReader xmlFile) {
        // Unlike the string variant, this one logs nothing and checks only for null.
        return (xmlFile != null) ? xstream.fromXML(xmlFile) : null;
    }
}
