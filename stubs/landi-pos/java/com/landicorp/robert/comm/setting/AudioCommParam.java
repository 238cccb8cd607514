// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.robert.comm.setting;

/** Audio-jack link settings. */
public class AudioCommParam {
}
