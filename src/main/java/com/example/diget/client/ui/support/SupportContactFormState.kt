/*
 * Holds the four contact fields as text, each empty by default.
 */
package com.example.diget.client.ui.support

data class SupportContactFormState(
    val name: String = "",
    val email: String = "",
    val subject: String = "",
    val message: String = "",
)
