/*
 * Backs the settings form for the cache time-to-live. The default and view entry points load the
 * stored value into cacheTTL, the form reads and writes it through the getter and setter, and save
 * writes it both to the persistent settings and to the running manager.
 */
package com.norvonex.confluence.extra.teamcity.action;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.confluence.core.FormAware;
import com.norvonex.confluence.extra.teamcity.config.settings.TeamCitySettingsManager;
import com.norvonex.confluence.extra.teamcity.manager.TeamCityManagerHolder;

public class ConfigAction extends ConfluenceActionSupport implements FormAware {

    private TeamCitySettingsManager teamcitySettingsManager;
    private TeamCityManagerHolder teamcityManagerHolder;

    /**
     * Defaults to true so the default entry point shows the editable form, while doView clears it
     * before delegating.
     */
    private boolean editMode = true;

    private long cacheTTL;

    @Override
    public String doDefault() {
        initFormData();
        return "success";
    }

    private void initFormData() {
        cacheTTL = teamcitySettingsManager.getCacheTTL();
    }

    public String doView() {
        editMode = false;
        return this.doDefault();
    }

    public String doSave() {
        teamcitySettingsManager.setCacheTTL(cacheTTL);
        // Pushing the value into the running manager as well applies it at once, not only to the
        // stored setting.
        teamcityManagerHolder.getManager().setCacheTTL(cacheTTL);
        return "success";
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    public long getCacheTTL() {
        return cacheTTL;
    }

    public void setCacheTTL(long seconds) {
        this.cacheTTL = seconds;
    }

    public void setTeamcitySettingsManager(TeamCitySettingsManager teamcitySettingsManager) {
        this.teamcitySettingsManager = teamcitySettingsManager;
    }

    public void setTeamcityManagerHolder(TeamCityManagerHolder teamcityManagerHolder) {
        this.teamcityManagerHolder = teamcityManagerHolder;
    }
}
