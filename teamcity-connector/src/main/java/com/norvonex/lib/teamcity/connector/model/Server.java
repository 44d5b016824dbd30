/*
 * Server details read from XML attributes and kept as unparsed strings, including the version
 * parts and the times. No setters exist, so these values come only from deserialization.
 */
package com.norvonex.lib.teamcity.connector.model;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Server {
    @XStreamAsAttribute
    private String buildNumber;
    @XStreamAsAttribute
    private String currentTime;
    @XStreamAsAttribute
    private String startTime;
    @XStreamAsAttribute
    private String version;
    @XStreamAsAttribute
    private String versionMajor;
    @XStreamAsAttribute
    private String versionMinor;

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionMajor() {
        return versionMajor;
    }

    public String getVersionMinor() {
        return versionMinor;
    }
}
