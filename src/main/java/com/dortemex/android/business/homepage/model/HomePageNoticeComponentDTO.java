/*
 * Plain Serializable bean pairing a component type string with a HomePageNoticeCountdownDTO; both
 * may be null when unset. Nothing here ties the countdown to any particular component type value.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageNoticeComponentDTO implements Serializable {

    /**
     * 组件类型
     */
    private String componentType;

    private HomePageNoticeCountdownDTO countdownDTO;

    public String getComponentType() {
        return componentType;
    }

    public HomePageNoticeCountdownDTO getCountdownDTO() {
        return countdownDTO;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setCountdownDTO(HomePageNoticeCountdownDTO countdownDTO) {
        this.countdownDTO = countdownDTO;
    }
}
