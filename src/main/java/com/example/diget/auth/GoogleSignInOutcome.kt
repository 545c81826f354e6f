package com.example.diget.auth

/** What the sign-in service answered for an ID-token request. */
sealed interface GoogleSignInOutcome {
    data class Success(val idToken: String) : GoogleSignInOutcome
    data object Unavailable : GoogleSignInOutcome
    data object Cancelled : GoogleSignInOutcome
    data object Failed : GoogleSignInOutcome
}
