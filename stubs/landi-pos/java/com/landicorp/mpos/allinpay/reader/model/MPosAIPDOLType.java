// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** Which data-object list a configDOL call sets. */
public enum MPosAIPDOLType {
    ONLINE_DOL,
    RESPONSE_DOL
}
