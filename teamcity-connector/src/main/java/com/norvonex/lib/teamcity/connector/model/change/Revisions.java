/*
 * List of revision elements, read inline by XStream without a wrapper element.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Revisions {
    @XStreamImplicit
    private List<Revision> revision;
}
