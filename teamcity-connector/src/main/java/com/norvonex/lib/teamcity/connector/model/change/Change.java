/*
 * Extends a change reference with author, date, personal flag, comment, file list, web URL and VCS
 * root instance, filled by XStream mostly from attributes. It derives display names and HTML text
 * from these fields. The username getters prefer the nested user when one was read and fall back
 * to the raw username attribute.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.opensymphony.util.TextUtils;
import com.norvonex.lib.teamcity.connector.model.user.UserRef;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Change extends ChangeRef {
    @XStreamAsAttribute
    private String username;
    @XStreamAsAttribute
    private String date;
    @XStreamAsAttribute
    private Boolean personal;
    private String comment;
    @XStreamAsAttribute
    private UserRef user;
    private FileChanges files;
    private String webUrl;
    private VcsRootInstance vcsRootInstance;

    public String getUsername() {
        return username;
    }

    public String getTeamCityUsername() {
        return (user == null) ? username : user.getName();
    }

    public String getFullUsername() {
        // For example, a user named Ann with raw username ann gives "Ann (ann)"; without a user,
        // only the raw username is returned.
        return (user == null) ? username : String.format("%s (%s)", getTeamCityUsername(), getUsername());
    }

    public String getDate() {
        return date;
    }

    public Boolean getPersonal() {
        return personal;
    }

    public String getComment() {
        return comment;
    }

    public UserRef getUser() {
        return user;
    }

    public FileChanges getFiles() {
        return files;
    }

    @SuppressWarnings("unused")
    public int getChangedFilesCount() {
        // Returns 0 when no files element was read; otherwise it counts the entries, and getFile
        // gives an empty list when the element held none.
        return (files != null) ? files.getFile().size() : 0;
    }

    public String getHtmlComment() {
        return TextUtils.plainTextToHtml(comment);
    }

    /**
     * Stores the text as the raw comment, which getHtmlComment converts again on each read.
     */
    protected void setHtmlComment(String comment) {
        this.comment = comment;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
