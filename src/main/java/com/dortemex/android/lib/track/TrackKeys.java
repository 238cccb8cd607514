/*
 * Holds the JSON key names for tracking events; PageViewTracker builds its page view and page stay
 * payloads from them. The mixed spellings (snake_case, camelCase, lowercase) are the exact keys
 * written into events, so changing a value changes every payload that uses it.
 */
package com.dortemex.android.lib.track;

public class TrackKeys {

  public static final String URL = "url";
  public static final String REFER_URL = "refer_url";
  public static final String VIR_URL = "virurl";
  public static final String REFER_VIR_URL = "refer_virurl";
  public static final String SOURCE_URL = "sourceUrl";
  public static final String PAGE_INSTANCE_ID = "pageInstanceId";
  public static final String SOURCE_PAGE_INSTANCE_ID = "sourcePageInstanceId";
  public static final String JSON_STRING = "jsonString";
  public static final String REFER_JSON_STRING = "referJsonString";
  public static final String SID = "sid";
  public static final String LOG_ID = "logid";
  public static final String PV_LOG_ID = "pvlogid";
  public static final String CLICK_LOG_ID = "clicklogid";
  public static final String DURATION = "duration";

}
