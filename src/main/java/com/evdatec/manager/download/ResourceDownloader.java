package com.evdatec.manager.download;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Callers must pass a live continuation; the returned Object may be the coroutine suspension
 * marker rather than the result, so it must not be cast directly.
 */
public interface ResourceDownloader {
    // Suspending call: the result is delivered through the continuation
    Object downloadFile(Context context, String url, String fileName, Continuation continuation);
}
