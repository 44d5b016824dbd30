/*
 * Describes a VCS root with id, name, vcsName, status and lastChecked attributes plus a nested
 * properties element, all read by XStream. The nested VcsRootRef is the short form that Revision,
 * VcsRootEntry and VcsRoots hold instead of the full root.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class VcsRoot {
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String vcsName;
    private Properties properties;
    @XStreamAsAttribute
    private String status;
    @XStreamAsAttribute
    private String lastChecked;

    /**
     * Its name and href are public fields as well as getters; both are read as attributes of the
     * referencing element.
     */
    public static class VcsRootRef {
        @XStreamAsAttribute
        public String name;
        @XStreamAsAttribute
        public String href;

        public String getName() {
            return name;
        }

        public String getHref() {
            return href;
        }
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVcsName() {
        return vcsName;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getStatus() {
        return status;
    }

    public String getLastChecked() {
        return lastChecked;
    }
}
