package com.dortemex.android.lib.lighthouse;

import xcrash.i;

/**
 * Declares no members of its own, so implementers need only satisfy i.
 */
public interface IExceptionCallback extends i {



}
