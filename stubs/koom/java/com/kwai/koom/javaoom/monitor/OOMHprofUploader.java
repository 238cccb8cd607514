// Stand-in for KOOM (com.kwai.koom), an OOM monitor the registry does not serve (its heap dumper is native): the
// monitor here samples the Java heap and thread count and writes a JSON report when a threshold is passed.
package com.kwai.koom.javaoom.monitor;

import java.io.File;

public interface OOMHprofUploader {
    enum HprofType {
        ORIGIN, STRIPPED
    }

    void upload(File file, HprofType type);
}
