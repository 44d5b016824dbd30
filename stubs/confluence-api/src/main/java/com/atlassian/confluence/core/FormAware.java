/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.confluence.core;

public interface FormAware {
    boolean isEditMode();
}
