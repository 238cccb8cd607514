/*
 * Items report through isSection whether they mark a section.
 */
package com.norvedex.core.model;

public interface TraceItem {

	boolean isSection();

}
