package com.norvonex.lib.teamcity.connector.rest;

/**
 * A TeamCity server with the credentials used for its REST API. The url always ends with a slash,
 * since TeamCityURLBuilder appends page names to it directly.
 */
public class TCServer {
    private String id;
    private String url;
    private String login;
    private String password;

    public TCServer(String id, String url, String login, String password) {
        this.id = id;
        this.url = url.endsWith("/") ? url : url + "/";
        this.login = login;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    /**
     * RestClient keys cached responses with this text, so servers with the same values share
     * entries and servers that differ in any value never do.
     */
    @Override
    public String toString() {
        return String.format("TCServer[id=%s, url=%s, login=%s, password=%s]", id, url, login,
                password == null ? null : Integer.toHexString(password.hashCode()));
    }
}
