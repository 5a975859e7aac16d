package com.lanrivio.materialout.data.source.remote

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor : Interceptor {

    // Adding volatile annotation (which mark a Java variable as being
    // stored in main memory) guarantees that all threads accessing a variable
    // will always see the same value
    @Volatile private var host = "app.company.example"

    fun setHost(host: String) {
        val url = HttpUrl.parse(host)!!
        this.host = url.host()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // Read the volatile field once, so a concurrent setHost cannot change it partway through
        // building this request.
        val host = this.host
        // Only the host is replaced. The scheme, port, path and query of the original request stay
        // as they were.
        val newUrl = request.url()
                .newBuilder()
                .host(host)
                .build()

        val newRequest = request.newBuilder()
                .url(newUrl)
                .build()

        return chain.proceed(newRequest)

    }

}
