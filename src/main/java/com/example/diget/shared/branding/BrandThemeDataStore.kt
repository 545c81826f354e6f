/*
 * Adds a module-internal Context property that lazily opens one Preferences DataStore named
 * diget_brand_theme.
 */
package com.example.diget.shared.branding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.brandThemeDataStore: DataStore<Preferences> by preferencesDataStore(name = "diget_brand_theme")
