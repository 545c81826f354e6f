/*
 * Holds the editable profile fields as plain strings, each empty by default, so a form can start
 * blank.
 */
package com.example.diget.client.ui.profile

data class ProfileFormState(
    val title: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val gender: String = "",
    val contactNumber1: String = "",
    val contactNumber2: String = "",
    val streetAddress: String = "",
    val city: String = "",
    val postalCode: String = "",
    val country: String = ""
)
