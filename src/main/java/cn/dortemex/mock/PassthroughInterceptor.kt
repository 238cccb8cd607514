/*
 * OkHttp interceptor that forwards each request unchanged and returns the chain's response.
 */
package cn.dortemex.mock

import okhttp3.Interceptor
import okhttp3.Response

class PassthroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
