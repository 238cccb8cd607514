/*
 * Serializable city, province and coordinate holder, built through the Lombok builder or setters.
 */
package com.dortemex.rn.otter;

import java.io.Serializable;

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
public class LocationInfo implements Serializable {
    private String city;
    private String province;
    /**
     * Coordinates are plain strings, so no numeric format or range is checked.
     */
    private String longitude;
    private String latitude;
}
