/*
 * Holds swappable composable content for labels and a notice. Each slot is an internal mutable
 * lambda with a RowScope or ColumnScope receiver, so code in the same module can reassign a slot
 * and later callers invoke the new content.
 */
package com.example.diget.client.ui.eventdetail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EventDetailSlotContent {
    /**
     * The RowScope receiver means this lambda can only be invoked inside a row-like scope, such as
     * a Button's content block.
     */
    internal var backLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Back")
    }
    /**
     * The ColumnScope receiver ties this slot to column content, unlike the row-scoped label
     * slots.
     */
    internal var eventEndedNotice: @Composable ColumnScope.() -> Unit = @Composable {
        Text(
            text = "This event has ended. Ticket sales and wishlist are no longer available.",
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(12.dp)
        )
    }
    /**
     * These are plain vars, not Compose state, so reassigning one after composition does not by
     * itself trigger recomposition.
     */
    internal var decreaseQuantityLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("-")
    }
    internal var increaseQuantityLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("+")
    }
    internal var eventForumLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Event forum")
    }
    internal var addToWishlistLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Add to wishlist")
    }
    internal var addToCartLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Add to cart")
    }
    internal var buyNowLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Buy now")
    }
}
