package com.norvonex.confluence.extra.teamcity.macro;

/**
 * A problem with the macro's own parameters. TCMacroRenderer shows it as a warning box with the
 * i18n message of the key, the params put in.
 */
public class TCMacroWarningException extends Exception {
    private final String key;
    private final String[] params;

    public TCMacroWarningException(String key) {
        this(key, new String[]{});
    }

    public TCMacroWarningException(String key, String[] params) {
        super(key);
        this.key = key;
        this.params = params;
    }

    public String getKey() {
        return key;
    }

    public String[] getParams() {
        return params;
    }
}
