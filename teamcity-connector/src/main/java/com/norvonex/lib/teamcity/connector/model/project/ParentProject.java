package com.norvonex.lib.teamcity.connector.model.project;

/**
 * The project a project is nested in, read with the same attributes as a ProjectRef.
 */
public class ParentProject extends ProjectRef {
}
