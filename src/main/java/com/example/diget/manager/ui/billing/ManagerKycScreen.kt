package com.example.diget.manager.ui.billing

import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.ui.AppErrorScreen
import java.net.URLConnection

/**
 * KYC requirements with their document state ([ManagerBillingKycItem]); Upload/Replace opens a file
 * picker and the picked file is uploaded for that document type.
 */
@Composable
fun ManagerKycScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val model: ManagerBillingViewModel = viewModel(factory = ManagerBillingViewModelFactory(managerRepository))
    val stateHolder = model.uiState.collectAsState()
    val state = stateHolder.value
    val context = LocalContext.current
    val snack = remember { SnackbarHostState() }
    val uploadType = remember { mutableIntStateOf(0) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null || uploadType.intValue <= 0) return@rememberLauncherForActivityResult
        val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            ?: return@rememberLauncherForActivityResult
        // The provider's display name, else the last path segment (content URIs often carry only an id there).
        val name = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.getOrNull() ?: uri.lastPathSegment?.substringAfterLast('/') ?: "kyc-document"
        // The provider's type, else one guessed from the name's extension.
        val mime = context.contentResolver.getType(uri) ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        model.uploadDocument(uploadType.intValue, name, mime, bytes)
    }
    LaunchedEffect(state.message) {
        state.message?.let { snack.showSnackbar(it); model.clearMessage() }
    }
    state.error?.let { AppErrorScreen(it, model::load, modifier); return }

    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            TextButton(onClick = onBack, content = ManagerKycScreenLambdas.backLabel)
            Text("KYC", style = MaterialTheme.typography.headlineSmall)
            SnackbarHost(hostState = snack)
        }
        if (state.isLoading) item(content = ManagerKycScreenLambdas.loadingSpinner)
        item {
            with(ManagerBillingKycItem(stateHolder, picker, uploadType)) { Content() }
        }
    }
}
