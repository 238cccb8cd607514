/*
 * Contract for code that creates the EwTracker instance.
 */
package cn.DorteMex.ew.track;

public interface TrackerBuilder {
   EwTracker build();
}
