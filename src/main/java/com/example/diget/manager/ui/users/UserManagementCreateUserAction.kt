/*
 * Wraps the view model's createUser call as a no-argument function value.
 */
package com.example.diget.manager.ui.users

/** Create user action. */
private class UserManagementCreateUserAction(
    private val viewModel: UserManagementViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.createUser()
}
