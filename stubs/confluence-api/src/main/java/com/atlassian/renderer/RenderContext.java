/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.renderer;

public class RenderContext {
}
