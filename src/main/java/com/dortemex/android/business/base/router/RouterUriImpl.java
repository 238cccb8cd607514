package com.dortemex.android.business.base.router;

/**
 * Name under which some pages parse a route; the parsing is {@link RouterUrlParser}'s.
 */
public class RouterUriImpl extends RouterUrlParser {

    public RouterUriImpl(String url) {
        super(url);
    }
}
