/*
 * Shows FAQ entries and an optional contact form backed by a SupportViewModel. SupportScreen
 * places the content under a header and always shows the form. SupportContent gets the view model
 * through SupportViewModelFactory and collects its state. It renders one LazyColumn: title,
 * loading line, error with retry, empty notice, FAQ rows, then the optional contact button and
 * form. Form edits go back to the view model, so the form text lives in view model state, not in
 * the composable.
 */
package com.example.diget.client.ui.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.SupportRepository
import com.example.diget.shared.ui.AppErrorBanner
import com.example.diget.shared.ui.DigetScreenHeader

/**
 * Full-screen support page: FAQ and the contact form, with a back action.
 */
@Composable
fun SupportScreen(supportRepository: SupportRepository, onBackClick: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        DigetScreenHeader(
            title = "Contact support",
            subtitle = "We usually reply by email",
            onBack = onBackClick,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        SupportContent(supportRepository, showContactForm = true)
    }
}

/**
 * FAQ list from the server; with showContactForm the contact form follows it, and with
 * onContactClick a button leads to the contact form screen.
 */
@Composable
fun SupportContent(
    supportRepository: SupportRepository,
    modifier: Modifier = Modifier,
    showContactForm: Boolean = false,
    onContactClick: (() -> Unit)? = null,
) {
    // viewModel returns the existing instance for the current owner when there is one, so the
    // factory made on each recomposition is only used the first time.
    val vm: SupportViewModel = viewModel(factory = SupportViewModelFactory(supportRepository))
    val state by vm.uiState.collectAsState()
    val form = state.contactForm
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { Text("Frequently asked questions", style = MaterialTheme.typography.titleMedium) }
        // Loading and error are checked separately, so both lines appear if the state sets both.
        if (state.isLoading) item { Text("Loading…") }
        state.error?.let { error ->
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppErrorBanner(error)
                    OutlinedButton(onClick = vm::loadFaq) { Text("Retry") }
                }
            }
        }
        // The empty notice needs all three conditions: not loading, no error and no items. A
        // failed load therefore shows only the error and retry.
        if (!state.isLoading && state.error == null && state.faqItems.isEmpty()) {
            item { Text("No questions yet") }
        }
        // Rows are keyed by faq id, so two entries sharing an id would make the lazy list throw.
        items(state.faqItems, key = { it.id }) { faq ->
            Column {
                Text(faq.question, style = MaterialTheme.typography.titleSmall)
                Text(faq.answer, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // The contact button and the form are independent options, so both, either or neither can
        // appear.
        if (onContactClick != null) {
            item { Button(onClick = onContactClick) { Text("Open contact form") } }
        }
        if (showContactForm) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Send us a message", style = MaterialTheme.typography.titleMedium)
                    // Each edit hands the view model a transform that copies the form with only
                    // this field replaced.
                    ContactField(form.name, "Name") { v -> vm.updateContactForm { it.copy(name = v) } }
                    ContactField(form.email, "Email") { v -> vm.updateContactForm { it.copy(email = v) } }
                    ContactField(form.subject, "Subject") { v -> vm.updateContactForm { it.copy(subject = v) } }
                    ContactField(form.message, "Message", singleLine = false) { v ->
                        vm.updateContactForm { it.copy(message = v) }
                    }
                    // The button is disabled and reads "Sending…" while isSubmitting, which blocks
                    // a second send before the first finishes.
                    Button(onClick = vm::submitContact, enabled = !state.isSubmitting) {
                        Text(if (state.isSubmitting) "Sending…" else "Send message")
                    }
                    state.message?.let { Text(it) }
                }
            }
        }
    }
}

/**
 * The field is stateless: it shows value and reports edits through onChange, so the view model
 * must store them for typing to stick.
 */
@Composable
private fun ContactField(value: String, label: String, singleLine: Boolean = true, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = singleLine,
        modifier = Modifier.fillMaxWidth(),
    )
}
