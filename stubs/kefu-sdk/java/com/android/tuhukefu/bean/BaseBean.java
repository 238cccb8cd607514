/*
 * Stand-in for the customer-service chat SDK (com.android.tuhukefu, not served): base of the SDK's
 * data beans, which are passed in intents and therefore serializable.
 */
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
