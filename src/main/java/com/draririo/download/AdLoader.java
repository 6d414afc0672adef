package com.draririo.download;

import com.draririo.pipeline.download.TaskExecutor;

/**
 * The SDK's background thread under its other name: the same TaskExecutor.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static TaskExecutor getInstance() {
        return TaskExecutor.getInstance();
    }
}
