// Stand-in for the Hummer dynamic-UI engine (com.didi.hummer), which the registry does not serve; a whole host
// engine, so only the type the app's debug bridge names.
package com.didi.hummer.context;

public class HummerContext {
}
