// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Which data-object list a command addresses. */
public enum DOLType {
    ONLINE_DOL,
    RESPONSE_DOL
}
