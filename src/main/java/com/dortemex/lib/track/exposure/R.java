package com.dortemex.lib.track.exposure;

public final class R {
    private R() {}

}
