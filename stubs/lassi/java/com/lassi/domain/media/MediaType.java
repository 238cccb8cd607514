// Stand-in for the Lassi media picker (com.lassi), which the registry does not serve: a plain picker that lists the
// device's media of the asked type and returns the choice as "selected_media".
package com.lassi.domain.media;

public enum MediaType {
    IMAGE, VIDEO
}
