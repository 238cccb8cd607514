// Stand-in for the Hyphenate IM SDK (com.hyphenate): an image message's body; the image is its own thumbnail.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File image) {
        super(image.getAbsolutePath());
    }

    public String getThumbnailUrl() {
        return getLocalUrl();
    }
}
