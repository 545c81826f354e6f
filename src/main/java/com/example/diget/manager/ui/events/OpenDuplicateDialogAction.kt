/*
 * A no-argument callback that asks the view model to open the duplicate dialog for the one event
 * it captured.
 */
package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.EventListItemDto

internal class OpenDuplicateDialogAction(
    private val viewModel: EventManagementViewModel,
    private val event: EventListItemDto,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.openDuplicateDialog(event)
    }
}
