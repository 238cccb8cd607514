/*
 * Fluent request builder: addHeader and putParam return HttpParams for chaining, while build
 * returns a string and may throw.
 */
package com.dortemex.mpos.net.http2;

import java.util.List;
import java.util.Map;

public interface HttpParams {

	HttpParams addHeader(String name, String value);
	HttpParams putParam(String key, String value);
	String build() throws Exception;
	Map<String, Object> readData() ;

	List<String > readHeaders() ;
}
