package com.android.tuhukefu.bean;

import java.io.Serializable;

/** Base of the SDK's data beans, which are passed in intents and therefore serializable. */
public class BaseBean implements Serializable {
}
