// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), HEAD("HEAD");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
