// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.uns;

/** Version record of one sub-file inside a firmware package. */
public class M3X_FILE_VersionInfo {
    public byte[] ucFileType = new byte[0];
    public byte[] ucSubPlatform = new byte[0];
    public byte[] ucExtend = new byte[0];
}
