/*
 * Renders the manager's user administration screen in Compose: a header, a search and filter item,
 * an optional create form, and one card per user, with an edit dialog on top while a user is being
 * edited. Every value shown comes from UserManagementViewModel's uiState flow, and every input
 * goes back to it as a method call, so the composables here keep no state of their own apart from
 * the snackbar host. Form and permission edits reach the view model as updater lambdas of the form
 * `State.() -> State`, each built from a data-class copy that changes a single property. An error
 * message replaces the whole screen with a retry screen, and an info message is shown once as a
 * snackbar and then cleared.
 */
package com.example.diget.manager.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.dto.AdminUserLookupItemDto
import com.example.diget.shared.network.dto.StaffPermissionsDto
import com.example.diget.shared.ui.AppErrorScreen

@Composable
fun UserManagementScreen(managerRepository: ManagerRepository,
				         onBack: () -> Unit,
				         modifier: Modifier = Modifier) {
	// The view model is built by hand because its factory needs the repository. When the owner
	// supplies default creation extras they are passed on, and otherwise empty extras are used.
	// viewModel() returns the instance already stored for this owner and type, so the factory only
	// runs on first use.
	val viewModel: UserManagementViewModel = run {
		val factory = UserManagementViewModelFactory(managerRepository)
		// checkNotNull throws IllegalStateException with this message when no owner is present in
		// the composition.
		val owner = checkNotNull(LocalViewModelStoreOwner.current) {
			"No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
		}
		val defaultExtras = if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelCreationExtras
		} else {
			CreationExtras.Empty
		}
		viewModel(
			viewModelStoreOwner = owner,
			factory = factory,
			extras = defaultExtras,
		)
	}
	val uiState by viewModel.uiState.collectAsState()
	val snackbarHostState = remember { SnackbarHostState() }
	// The effect restarts whenever the message changes. showSnackbar suspends until the snackbar
	// is dismissed or times out, so clearMessage runs only after that. If a new message arrives
	// while one is showing, the running effect is cancelled and clearMessage is skipped for the
	// old one.
	LaunchedEffect(uiState.infoMessage) {
		uiState.infoMessage?.let {
			snackbarHostState.showSnackbar(it)
			viewModel.clearMessage()
		}
	}
	// The early return means an error hides everything, including an open edit dialog. Retry calls
	// loadUsers. The `!!` is needed because a delegated property cannot be smart-cast after the
	// null check.
	if (uiState.errorMessage != null) {
		AppErrorScreen(uiState.errorMessage!!, viewModel::loadUsers, modifier)
		return
	}
	// The dialog is open whenever editingUser is non-null. AlertDialog draws in its own window, so
	// emitting it before the Box does not put it underneath the list.
	uiState.editingUser?.let { editingUser ->
		EditUserDialog(
			user = editingUser,
			role = uiState.editRole,
			status = uiState.editStatus,
			permissions = uiState.editPermissions,
			isSaving = uiState.isSaving,
			onRoleChange = viewModel::updateEditRole,
			onStatusChange = viewModel::updateEditStatus,
			onPermissionsChange = viewModel::updateEditPermissions,
			onDismiss = viewModel::closeEditUser,
			onSave = viewModel::saveUserEdits,
		)
	}
	Box(modifier.fillMaxSize()) {
		LazyColumn(
			modifier = Modifier.fillMaxSize(),
			contentPadding = PaddingValues(16.dp),
			verticalArrangement = Arrangement.spacedBy(12.dp),
		) {
			item {
				Row(verticalAlignment = Alignment.CenterVertically) {
					TextButton(onClick = onBack) { Text("Back") }
					Text("Users", style = MaterialTheme.typography.titleLarge)
				}
			}
			// Search field, role filter chips and the create-form toggle.
			item { UserManagementSearchItem(viewModel, viewModel.uiState.collectAsState()) }
			if (uiState.showCreateForm) {
				item {
					CreateUserForm(
						form = uiState.createForm,
						isSaving = uiState.isSaving,
						onUpdate = { viewModel.updateCreateForm(it) },
						onSubmit = viewModel::createUser,
					)
				}
			}
			// While loading, a single spinner item replaces the whole user list.
			if (uiState.isLoading) {
				item { CircularProgressIndicator() }
			} else {
				// Keying by id keeps each card's item state attached to the same user when the
				// list changes. LazyColumn throws on duplicate keys, so ids must be unique within
				// the list.
				items(uiState.users, key = { it.id }) { user ->
					UserManagementCard(user = user, onEdit = { viewModel.openEditUser(user) })
				}
			}
		}
		// Aligned inside the Box, the snackbar floats over the bottom of the list.
		SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter).padding(16.dp))
	}
}

/**
 * The form is stateless. Each field change sends an updater that copies the form with only that
 * field replaced, and the caller supplies the form value shown on the next recomposition.
 */
@Composable
private fun CreateUserForm(form: UserCreateFormState,
				   isSaving: Boolean,
				   onUpdate: (UserCreateFormState.() -> UserCreateFormState) -> Unit,
				   onSubmit: () -> Unit) {
	Card(modifier = Modifier.fillMaxWidth()) {
		Column(
			modifier = Modifier.padding(12.dp),
			verticalArrangement = Arrangement.spacedBy(8.dp),
		) {
			Text("New user", style = MaterialTheme.typography.titleMedium)
			OutlinedTextField(
				value = form.email,
				onValueChange = { value -> onUpdate { copy(email = value) } },
				modifier = Modifier.fillMaxWidth(),
				label = { Text("Email") },
			)
			OutlinedTextField(
				value = form.username,
				onValueChange = { value -> onUpdate { copy(username = value) } },
				modifier = Modifier.fillMaxWidth(),
				label = { Text("Username") },
			)
			OutlinedTextField(
				value = form.password,
				onValueChange = { value -> onUpdate { copy(password = value) } },
				modifier = Modifier.fillMaxWidth(),
				label = { Text("Password") },
			)
			OutlinedTextField(
				value = form.firstName,
				onValueChange = { value -> onUpdate { copy(firstName = value) } },
				modifier = Modifier.fillMaxWidth(),
				label = { Text("First name") },
			)
			OutlinedTextField(
				value = form.lastName,
				onValueChange = { value -> onUpdate { copy(lastName = value) } },
				modifier = Modifier.fillMaxWidth(),
				label = { Text("Last name") },
			)
			Text("Role", style = MaterialTheme.typography.titleSmall)
			LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
				items(USER_ROLES) { role ->
					FilterChip(
						selected = form.role == role,
						onClick = { onUpdate { copy(role = role) } },
						label = { Text(role) },
					)
				}
			}
			// The switches appear only while the role is "staff". Choosing another role hides
			// them, but it leaves form.permissions unchanged, since the role copy touches only the
			// role.
			if (form.role == "staff") {
				// The switch rows emit permission updaters. Each one is wrapped here into a form
				// updater that applies it to the form's own permissions, which turns a single flag
				// change into a form copy.
				StaffPermissionSwitches(
					permissions = form.permissions,
					onChange = { updater -> onUpdate { copy(permissions = updater(permissions)) } },
				)
			}
			// The button is disabled while saving so a second tap cannot submit again. Its label
			// swaps to a small spinner during the save.
			Button(
				onClick = onSubmit,
				modifier = Modifier.fillMaxWidth(),
				enabled = !isSaving,
			) {
				if (isSaving) {
					Row(verticalAlignment = Alignment.CenterVertically) {
						CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
						Spacer(Modifier.size(8.dp))
						Text("Creating...")
					}
				} else {
					Text("Create user")
				}
			}
		}
	}
}

@Composable
private fun UserManagementCard(user: AdminUserLookupItemDto, onEdit: () -> Unit) {
	Card(modifier = Modifier.fillMaxWidth()) {
		Column(
			modifier = Modifier.padding(12.dp),
			verticalArrangement = Arrangement.spacedBy(4.dp),
		) {
			// Blank name parts are dropped before joining. For example, ("Sam", " ") gives "Sam",
			// and two blank parts give an empty string, which falls back to the username.
			val fullName = listOf(user.firstName, user.lastName)
				.filter { it.isNotBlank() }
				.joinToString(" ")
			Text(fullName.ifBlank { user.username }, style = MaterialTheme.typography.titleMedium)
			Text(user.email)
			Text("Role: ${user.role} · Status: ${user.status}")
			// The summary is shown only for staff users that have a permissions object.
			if (user.role == "staff" && user.permissions != null) {
				val permissions = user.permissions
				// Short summary of the enabled staff permissions
				val builder = StringBuilder("Perms: ")
				// Each enabled flag appends a short word. For example, wallet transfers plus fleet
				// view gives "Perms: wallet fleet". With no flag set, the text is just "Perms: ".
				if (permissions.canWalletTransfers) builder.append("wallet ")
				if (permissions.canPosCharges) builder.append("pos ")
				if (permissions.canTicketCheckIns) builder.append("check-in ")
				if (permissions.canEventAttendance) builder.append("clock ")
				if (permissions.canPackageSop) builder.append("sop ")
				if (permissions.canPackageDispatch) builder.append("dispatch ")
				if (permissions.canDriverOps) builder.append("driver ")
				if (permissions.canFleetView) builder.append("fleet")
				Text(builder.toString(), style = MaterialTheme.typography.bodySmall)
			}
			TextButton(onClick = onEdit) { Text("Edit") }
		}
	}
}

/**
 * One row is drawn per flag, ten in total, and each toggle emits an updater that copies only that
 * flag. There is no wrapping layout, so the rows join the caller's Column. Both the create form
 * and the edit dialog use this.
 */
@Composable
private fun StaffPermissionSwitches(permissions: StaffPermissionsDto,
				    onChange: (StaffPermissionsDto.() -> StaffPermissionsDto) -> Unit) {
	Text("Staff permissions", style = MaterialTheme.typography.titleSmall)
	PermissionSwitchRow("Wallet transfers", permissions.canWalletTransfers) {
		onChange { copy(canWalletTransfers = it) }
	}
	PermissionSwitchRow("Mini POS", permissions.canPosCharges) {
		onChange { copy(canPosCharges = it) }
	}
	PermissionSwitchRow("Ticket check-in", permissions.canTicketCheckIns) {
		onChange { copy(canTicketCheckIns = it) }
	}
	PermissionSwitchRow("Clock in/out", permissions.canEventAttendance) {
		onChange { copy(canEventAttendance = it) }
	}
	PermissionSwitchRow("Package SOP", permissions.canPackageSop) {
		onChange { copy(canPackageSop = it) }
	}
	PermissionSwitchRow("Package dispatch", permissions.canPackageDispatch) {
		onChange { copy(canPackageDispatch = it) }
	}
	PermissionSwitchRow("Driver operations", permissions.canDriverOps) {
		onChange { copy(canDriverOps = it) }
	}
	PermissionSwitchRow("Fleet view", permissions.canFleetView) {
		onChange { copy(canFleetView = it) }
	}
	PermissionSwitchRow("Telemetry devices", permissions.canDeviceManage) {
		onChange { copy(canDeviceManage = it) }
	}
	PermissionSwitchRow("Client shipments admin", permissions.canClientShipmentsAdmin) {
		onChange { copy(canClientShipmentsAdmin = it) }
	}
}

/**
 * SpaceBetween pushes the label to the start of the row and the switch to the end.
 */
@Composable
private fun PermissionSwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Text(label)
		Switch(checked = checked, onCheckedChange = onCheckedChange)
	}
}

/**
 * The selected role, status and permissions come from the separate edit values passed in, not from
 * user, which is used only for the title. A back press, a tap outside and Cancel all call
 * onDismiss.
 */
@Composable
private fun EditUserDialog(user: AdminUserLookupItemDto,
				   role: String,
				   status: String,
				   permissions: StaffPermissionsDto,
				   isSaving: Boolean,
				   onRoleChange: (String) -> Unit,
				   onStatusChange: (String) -> Unit,
				   onPermissionsChange: (StaffPermissionsDto.() -> StaffPermissionsDto) -> Unit,
				   onDismiss: () -> Unit,
				   onSave: () -> Unit) {
	AlertDialog(
		onDismissRequest = onDismiss,
		title = { Text("Edit ${user.email}") },
		text = {
			Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
				Text("Role", style = MaterialTheme.typography.titleSmall)
				LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
					items(USER_ROLES) { option ->
						FilterChip(
							selected = role == option,
							onClick = { onRoleChange(option) },
							label = { Text(option) },
						)
					}
				}
				Text("Status", style = MaterialTheme.typography.titleSmall)
				LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
					items(USER_STATUSES) { option ->
						FilterChip(
							selected = status == option,
							onClick = { onStatusChange(option) },
							label = { Text(option) },
						)
					}
				}
				// The permission switches follow the role selected in the dialog, not the user's
				// saved role.
				if (role == "staff") {
					StaffPermissionSwitches(permissions, onPermissionsChange)
				}
			}
		},
		confirmButton = {
			Button(onClick = onSave, enabled = !isSaving) {
				// Save is disabled while a save is in progress, matching the create button.
				if (isSaving) {
					Row(verticalAlignment = Alignment.CenterVertically) {
						CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
						Spacer(Modifier.size(8.dp))
						Text("Saving...")
					}
				} else {
					Text("Save")
				}
			}
		},
		dismissButton = {
			TextButton(onClick = onDismiss) { Text("Cancel") }
		},
	)
}

/**
 * These role strings are compared by exact match, including the "staff" checks that decide whether
 * permission switches and summaries appear.
 */
internal val USER_ROLES = listOf("client", "staff", "manager")
/**
 * The status chips in the edit dialog offer only these two values.
 */
private val USER_STATUSES = listOf("active", "suspended")
