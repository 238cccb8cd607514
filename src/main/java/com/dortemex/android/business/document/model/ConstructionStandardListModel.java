package com.dortemex.android.business.document.model;

/**
 * One construction-standard document of an order. It has the fields of an installation guide and
 * is listed in the same dialog with its own row type.
 */
public class ConstructionStandardListModel extends InstallationGuideListModel {
}
