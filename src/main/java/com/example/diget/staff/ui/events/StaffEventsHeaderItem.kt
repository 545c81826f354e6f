/*
 * Draws the top of the staff events list: a screen header, and sometimes a column of inline
 * navigation buttons and a logout button. The constructor captures every input once, and invoke
 * then emits the UI inside a lazy list item. The trayActions value decides the layout. When it is
 * present, the header gets a menu callback that toggles the drawer on the supplied scope, and the
 * inline buttons are never drawn. When it is null, the header gets no menu callback, and the
 * inline buttons appear unless hideInlineNavButtons is true.
 */
package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.DrawerState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.ui.DigetScreenHeader
import com.example.diget.staff.ui.components.StaffTrayActions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StaffEventsHeaderItem(
    private val title: String?,
    private val subtitle: String?,
    private val trayActions: StaffTrayActions?,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val hideInlineNavButtons: Boolean,
    private val onNavigateCalendar: () -> Unit,
    private val onNavigateTicketLookup: () -> Unit,
    private val onNavigateUserLookup: () -> Unit,
    private val onNavigateScanner: () -> Unit,
    private val onNavigatePos: () -> Unit,
    private val onLogout: () -> Unit,
) {

  @Composable
  operator fun invoke(
      item: LazyItemScope,
  ) {

    // Stays null when there are no tray actions, so in that case the header is given no menu
    // callback.
    val onMenuClick =
        if (trayActions != null) {
          // Keying remember on scope and drawerState keeps one lambda instance across
          // recompositions and rebuilds it only when either changes. The lambda reads isOpen at
          // click time, so a drawer that is open at that moment closes and any other state opens.
          val onStaffMenuClick: () -> Unit =
              remember(scope, drawerState) {
                { scope.launch { if (drawerState.isOpen) drawerState.close() else drawerState.open() } }
              }
          onStaffMenuClick
        } else {
          null
        }

    // drawerOpen mirrors drawerState.isOpen as read during this composition.
    DigetScreenHeader(
        title = title,
        subtitle = subtitle,
        onMenuClick = onMenuClick,
        drawerOpen = drawerState.isOpen,
    )

    // For example, null tray actions with the flag false show the buttons, null tray actions with
    // the flag true show none, and any non-null tray actions show none.
    if ((trayActions == null) && !hideInlineNavButtons) {
      Column(
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        // Buttons stack in a fixed order, each filling the width with 8dp between them.
        OutlinedButton(
            onClick = onNavigateCalendar,
            modifier = Modifier.fillMaxWidth(),
            content = calendarButtonLabel,
        )
        OutlinedButton(
            onClick = onNavigateTicketLookup,
            modifier = Modifier.fillMaxWidth(),
            content = ticketLookupButtonLabel,
        )
        OutlinedButton(
            onClick = onNavigateUserLookup,
            modifier = Modifier.fillMaxWidth(),
            content = userLookupButtonLabel,
        )
        OutlinedButton(
            onClick = onNavigateScanner,
            modifier = Modifier.fillMaxWidth(),
            content = scannerButtonLabel,
        )
        OutlinedButton(
            onClick = onNavigatePos,
            modifier = Modifier.fillMaxWidth(),
            content = posButtonLabel,
        )
        // Logout is a TextButton, so it is styled apart from the outlined navigation buttons above
        // it.
        TextButton(
            onClick = onLogout,
            modifier = Modifier.fillMaxWidth(),
            content = logoutButtonLabel,
        )
      }
    }
  }
}
