/*
 * Shows a live back-camera preview in Compose and runs each analysis frame through an ML Kit
 * scanner limited to QR codes, reporting a trimmed, non-empty value through onBarcodeDetected. A
 * DisposableEffect binds a Preview and an ImageAnalysis use case once the camera provider future
 * resolves on the main executor. Analysis runs on its own single thread, and a main-thread Handler
 * lifts the one-shot gate after a delay. Callbacks and the enabled flag are read through
 * rememberUpdatedState, so long-lived listeners always see current values.
 */
package com.example.diget.staff.ui.scanner

import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * After a value is reported, further detections are ignored for this long. A code held steadily in
 * view is therefore reported again about every 750 ms.
 */
private const val SCAN_REARM_DELAY_MS = 750L

/**
 * CameraX + ML Kit: reads QR codes from the live camera feed and reports the first non-blank raw value.
 */
@OptIn(ExperimentalGetImage::class)
@Composable
fun BarcodeCameraPreview(
    onBarcodeDetected: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onError: ((String) -> Unit)? = null,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same view survives recompositions and effect restarts; each new Preview is
    // attached to its surfaceProvider.
    val previewView = remember {
        PreviewView(context).apply {
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        }
    }
    // These State holders are read inside listeners that outlive a single composition, so changing
    // a callback never restarts the camera.
    val enabledState = rememberUpdatedState(enabled)
    val callbackState = rememberUpdatedState(onBarcodeDetected)
    val errorState = rememberUpdatedState(onError)

    // Keyed on enabled, so toggling it unbinds and rebinds the camera. While disabled, nothing is
    // bound and disposal has nothing to release.
    DisposableEffect(lifecycleOwner, enabled) {
        if (!enabled) {
            onDispose { }
        } else {
            val mainExecutor = ContextCompat.getMainExecutor(context)
            val analysisExecutor = Executors.newSingleThreadExecutor()
            val scanner = BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .build()
            )
            // A one-shot gate: only the first successful scan sets it. It stays set until the
            // posted rearm runnable clears it.
            val detectedOnce = AtomicBoolean(false)
            val handler = Handler(Looper.getMainLooper())
            // This runnable is shared by the success listener and onDispose, so a pending rearm
            // can be cancelled from either.
            var rearmRunnable: Runnable? = null
            var cameraProvider: ProcessCameraProvider? = null
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener({
                // The future can resolve after scanning has been disabled; in that case the camera
                // is not bound.
                if (!enabledState.value) return@addListener
                try {
                    val provider = cameraProviderFuture.get()
                    cameraProvider = provider
                    val preview = Preview.Builder().build().also {
                        it.surfaceProvider = previewView.surfaceProvider
                    }
                    // Targets 1280x720, taking the closest higher size first and falling back to a
                    // lower one. KEEP_ONLY_LATEST drops frames that arrive while the analyzer is
                    // busy.
                    val analysis = ImageAnalysis.Builder()
                        .setResolutionSelector(
                            ResolutionSelector.Builder()
                                .setResolutionStrategy(
                                    ResolutionStrategy(
                                        Size(1280, 720),
                                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER,
                                    )
                                )
                                .build()
                        )
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()

                    // Every exit path must close imageProxy; an unclosed frame stops CameraX from
                    // delivering new ones.
                    analysis.setAnalyzer(analysisExecutor) { imageProxy ->
                        if (!enabledState.value) {
                            imageProxy.close()
                            return@setAnalyzer
                        }
                        val image = try {
                            val mediaImage = imageProxy.image
                            if (mediaImage == null) {
                                imageProxy.close()
                                return@setAnalyzer
                            }
                            // Passing the rotation lets ML Kit read the frame as it is oriented on
                            // screen.
                            InputImage.fromMediaImage(
                                mediaImage,
                                imageProxy.imageInfo.rotationDegrees,
                            )
                        } catch (_: Throwable) {
                            imageProxy.close()
                            return@setAnalyzer
                        }
                        try {
                            scanner.process(image)
                                .addOnSuccessListener { barcodes ->
                                    if (!enabledState.value) {
                                        return@addOnSuccessListener
                                    }
                                    // Only the first barcode in the result is used. A
                                    // whitespace-only value trims to empty and is ignored.
                                    val value = barcodes.firstOrNull()?.rawValue?.trim().orEmpty()
                                    if (value.isEmpty()) {
                                        return@addOnSuccessListener
                                    }
                                    // compareAndSet ensures that only one of several successful
                                    // frames triggers the callback before the rearm.
                                    if (detectedOnce.compareAndSet(false, true)) {
                                        try {
                                            callbackState.value(value)
                                        } catch (t: Throwable) {
                                            // An exception thrown by the caller's handler is
                                            // reported through onError, with a fixed message when
                                            // its own message is blank.
                                            errorState.value?.invoke(
                                                t.message?.takeIf { it.isNotBlank() }
                                                    ?: "Could not handle scanned QR code.",
                                            )
                                        } finally {
                                            // This runs in finally, so the gate re-arms even if
                                            // the callback threw. Any earlier pending rearm is
                                            // removed first, so only one is ever queued.
                                            rearmRunnable?.let(handler::removeCallbacks)
                                            rearmRunnable = Runnable {
                                                detectedOnce.set(false)
                                            }
                                            handler.postDelayed(requireNotNull(rearmRunnable), SCAN_REARM_DELAY_MS)
                                        }
                                    }
                                }
                                .addOnFailureListener { }
                                .addOnCompleteListener {
                                    // Closing on completion covers both success and failure, and
                                    // keeps the frame open until its scan has finished.
                                    imageProxy.close()
                                }
                        } catch (_: Throwable) {
                        }
                    }

                    // Clears use cases already bound on the provider before the back camera is
                    // bound to the lifecycle.
                    provider.unbindAll()
                    provider.bindToLifecycle(
                        lifecycleOwner,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        analysis,
                    )
                } catch (t: Throwable) {
                    // Failures from get() or binding reach onError, with a fallback message when
                    // the exception's message is blank.
                    errorState.value?.invoke(
                        t.message?.takeIf { it.isNotBlank() }
                            ?: "Unable to start camera. Close and try scanning again.",
                    )
                }
            }, mainExecutor)

            // Cancels the pending rearm and resets the gate, then releases the camera and scanner.
            // shutdownNow stops the analysis thread without waiting for queued frames.
            onDispose {
                rearmRunnable?.let(handler::removeCallbacks)
                detectedOnce.set(false)
                try {
                    cameraProvider?.unbindAll()
                } catch (_: Throwable) {
                    // ignore teardown failures
                }
                try {
                    scanner.close()
                } catch (_: Throwable) {
                }
                analysisExecutor.shutdownNow()
            }
        }
    }

    // factory returns the remembered PreviewView, so the view given to Compose is the same one the
    // Preview renders into.
    AndroidView(
        modifier = modifier,
        factory = { previewView },
    )
}
