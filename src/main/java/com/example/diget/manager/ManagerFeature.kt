/*
 * Holds the feature's package name as a compile-time constant.
 */
package com.example.diget.manager

object ManagerFeature {
    const val PACKAGE = "manager"
}
