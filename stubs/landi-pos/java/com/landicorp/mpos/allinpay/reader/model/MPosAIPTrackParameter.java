// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** Card-read request: track key index and whether only a swipe is accepted. */
public class MPosAIPTrackParameter {
    private Byte trackKeyIndex;
    private Boolean forceSwipe;

    public Byte getTrackKeyIndex() {
        return trackKeyIndex;
    }

    public void setTrackKeyIndex(Byte trackKeyIndex) {
        this.trackKeyIndex = trackKeyIndex;
    }

    public Boolean getForceSwipe() {
        return forceSwipe;
    }

    public void setForceSwipe(Boolean forceSwipe) {
        this.forceSwipe = forceSwipe;
    }
}
