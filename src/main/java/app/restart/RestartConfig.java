/*
 * Settings for the restart check; disabled by default, with all times in minutes.
 */
package app.restart;

public class RestartConfig {

    public boolean enabled             = false;
    public int     memoryCheckMinutes  = 30;
    public int     checkPeriodMinutes  = 120;

}
