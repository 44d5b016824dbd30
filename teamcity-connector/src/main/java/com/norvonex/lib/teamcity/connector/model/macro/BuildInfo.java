/*
 * Wraps one build with its statistics properties and its change set, and derives test counts from
 * the statistics. The build is fixed at construction. Statistics and changes info are attached
 * later through the setters, and must be set before getChanges or the test-count methods are
 * called.
 */
package com.norvonex.lib.teamcity.connector.model.macro;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.Property;
import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.model.change.Change;

import java.util.List;

public class BuildInfo {
    private Build build;
    private Properties statistics;
    private ChangesInfo changesInfo;


    public BuildInfo(Build build) {
        this.build = build;
    }


    public Build getBuild() {
        return build;
    }

    public List<Change> getChanges() {
        return changesInfo.getChanges();
    }

    public ChangesInfo getChangesInfo() {
        return changesInfo;
    }

    public void setChangesInfo(ChangesInfo changesInfo) {
        this.changesInfo = changesInfo;
    }

    public Properties getStatistics() {
        return statistics;
    }

    public void setStatistics(Properties statistics) {
        this.statistics = statistics;
    }


    public int getSuccessfullTestsCount() {
        return getTestsCount("PassedTestCount");
    }

    public int getFailedTestsCount() {
        return getTestsCount("FailedTestCount");
    }

    /**
     * Example: PassedTestCount 12 and FailedTestCount 3 give a total of 15, so isTestsExist
     * returns true; with neither property present the total is 0.
     */
    public int getTotalTestsCount() {
        return getSuccessfullTestsCount() + getFailedTestsCount();
    }


    public boolean isTestsExist() {
        return getTotalTestsCount() > 0;
    }


    /**
     * Scans the statistics in order and parses the first property whose name matches ignoring
     * case. It returns 0 when none matches, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int getTestsCount(String name) {
        for (Property property : getStatistics().getProperties()) {
            if (property.getName().equalsIgnoreCase(name)) {
                return Integer.parseInt(property.getValue());
            }
        }
        return 0;
    }
}
