/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.bandana;

import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;

public interface BandanaManager {
    Object getValue(ConfluenceBandanaContext context, String key);

    void setValue(ConfluenceBandanaContext context, String key, Object value);
}
