// Stands in for the SDK's bundled copy of loopj android-async-http's client: a thin join to the
// served loopj 1.4.5, under the short method names that the SDK calls.
package com.draririo.support.com.loopj.android.http;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /** Connect and socket timeout in milliseconds. */
    public void a(int timeout) {
        setTimeout(timeout);
    }

    /** HEAD request. */
    public RequestHandle a(String url, ResponseHandlerInterface handler) {
        return head(url, handler);
    }

    /** GET request. */
    public RequestHandle b(String url, ResponseHandlerInterface handler) {
        return get(url, handler);
    }
}
