/*
 * Checkout rules read from a checkout-rules element, paired with a reference to the VCS root.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class VcsRootEntry {
    @XStreamAlias("checkout-rules")
    private String checkoutRules;
    private VcsRoot.VcsRootRef vcsRootRef;
}
