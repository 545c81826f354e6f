/*
 * Wraps the view model's create-form update as a plain function value that passes each state
 * transform straight to updateCreateForm.
 */
package com.example.diget.manager.ui.users

/** Update create form fields. */
private class UserManagementCreateFormUpdater(
    private val viewModel: UserManagementViewModel,
) : (((UserCreateFormState) -> UserCreateFormState)) -> Unit {
    override fun invoke(transform: (UserCreateFormState) -> UserCreateFormState) =
        viewModel.updateCreateForm(transform)
}
