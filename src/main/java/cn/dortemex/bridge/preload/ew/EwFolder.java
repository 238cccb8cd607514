/*
 * Contract for naming and creating subdirectories below one root directory path.
 */
package cn.DorteMex.bridge.preload.ew;

public interface EwFolder {

    void creatPath(String name);

    String path(String name);

    String root();

}
