/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.renderer.v2.macro;

public class MacroException extends Exception {
}
