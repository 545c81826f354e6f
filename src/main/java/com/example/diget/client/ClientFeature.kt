/*
 * Holds the client feature's package name as a compile-time constant.
 */
package com.example.diget.client

object ClientFeature { const val PACKAGE = "client" }
