/*
 * Cancels the held coroutine job when Compose disposes this effect result.
 */
package com.example.diget.logistics

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

private class JobDisposer(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
