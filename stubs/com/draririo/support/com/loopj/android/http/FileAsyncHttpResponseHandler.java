// Stands in for the SDK's bundled copy of loopj's FileAsyncHttpResponseHandler: a thin join to the
// served loopj 1.4.5 (subclasses may override the protected getResponseData(HttpEntity)).
package com.draririo.support.com.loopj.android.http;

import java.io.File;

public abstract class FileAsyncHttpResponseHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {

    public FileAsyncHttpResponseHandler(File file) {
        super(file);
    }
}
