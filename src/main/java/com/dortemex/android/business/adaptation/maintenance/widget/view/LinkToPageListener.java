/*
 * Callback that receives a title and a content string when a link is activated.
 */
package com.dortemex.android.business.adaptation.maintenance.widget.view;

public interface LinkToPageListener {

    void link(String title, String content);
}
