package com.dortemex.android.business.welcome.welcoming;

/**
 * Declares no members, so it carries no state; final, so it cannot be subclassed.
 */
public final class WelcomingStateHolderD {
}
