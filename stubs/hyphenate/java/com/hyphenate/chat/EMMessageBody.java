// Stand-in for the Hyphenate IM SDK (com.hyphenate): what a message carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
