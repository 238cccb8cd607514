// Stand-in for the Hyphenate IM SDK (com.hyphenate): a voice message's body.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    public EMVoiceMessageBody(File voice) {
        super(voice.getAbsolutePath());
    }
}
