// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** Reader request parameter; carries no fields the app sets. */
public class MPosAIPDeletePublicKeyParameter {
}
