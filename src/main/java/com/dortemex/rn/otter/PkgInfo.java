/*
 * Wraps a map from string keys to child entries that each carry one package id, both levels built
 * through Lombok builders.
 */
package com.dortemex.rn.otter;

import java.io.Serializable;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PkgInfo implements Serializable {
    /**
     * The field shares the class's simple name, so its accessors read getPkgInfo and setPkgInfo.
     */
    private Map<String, PkgInfoChild> pkgInfo;

    @Setter
    @Getter
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    public static class PkgInfoChild implements Serializable {
        private String pkgId;
    }
}
