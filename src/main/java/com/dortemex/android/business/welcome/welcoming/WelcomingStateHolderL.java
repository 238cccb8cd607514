package com.dortemex.android.business.welcome.welcoming;

/**
 * Declares no members and is package-private, so only this package can refer to it.
 */
class WelcomingStateHolderL {
}
