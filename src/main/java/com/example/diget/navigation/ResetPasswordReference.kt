/*
 * Wraps a receiver as a two-String function whose invoke forwards its token and password to
 * resetPassword.
 */
package com.example.diget.navigation

import com.example.diget.auth.AuthViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AuthViewModel.resetPassword
internal class ResetPasswordReference(
    receiver: Any?
) : FunctionReferenceImpl(2, receiver, AuthViewModel::class.java, "resetPassword", "resetPassword(Ljava/lang/String;Ljava/lang/String;)V", 0),
    (String, String) -> Any? {
    /**
     * Any receiver that is not an AuthViewModel, null included, makes this cast throw.
     */
    override operator fun invoke(token: String, password: String) {
        (receiver as AuthViewModel).resetPassword(token, password)
    }
}
