package com.example.diget.client.ui.checkout

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the hosted checkout page in the device browser. */
fun openCheckoutInCustomTab(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
