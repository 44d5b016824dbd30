/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.setup.bandana;

public class ConfluenceBandanaContext {
    public static final ConfluenceBandanaContext GLOBAL_CONTEXT = new ConfluenceBandanaContext();
}
