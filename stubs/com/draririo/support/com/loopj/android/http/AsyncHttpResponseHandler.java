// Stands in for the SDK's bundled copy of loopj's AsyncHttpResponseHandler: a thin join to the
// served loopj 1.4.5.
package com.draririo.support.com.loopj.android.http;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
