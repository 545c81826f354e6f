/*
 * Holds the package name constant "shared" for this feature module.
 */
package com.example.diget.shared

object SharedFeature {
    const val PACKAGE = "shared"
}
