/*
 * Maps a groups element whose group children are read inline as group references.
 */
package com.norvonex.lib.teamcity.connector.model.group;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("groups")
public class Groups {
    @XStreamImplicit
    private List<GroupRef> group;
}
