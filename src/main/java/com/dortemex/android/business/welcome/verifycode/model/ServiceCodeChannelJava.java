/*
 * Serializable channel entry whose public fields are read and written directly: type, value,
 * example, source and input type. The two-argument constructor fills only inputType and
 * channelValue.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class ServiceCodeChannelJava implements Serializable {

    public int channelTYpe ;
    public String channelValue ;
    public String example ;
    public String source;
    public String inputType;

    public ServiceCodeChannelJava( String inputType ,String channelValue ) {
        this.inputType = inputType;
        this.channelValue = channelValue;
    }

    public ServiceCodeChannelJava() {
    }
}
