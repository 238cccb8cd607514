// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

/** Whether a login is still within its validity period. */
public interface LoggingTimeout {
    void inTime();

    void outTime();
}
