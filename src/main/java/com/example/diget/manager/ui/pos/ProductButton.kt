/*
 * Button that deactivates one POS product by calling the repository's delete in a coroutine
 * launched on the given scope. On success it clears preview and reloads the list through reload,
 * and on failure the error text goes into message. The button is disabled once the product is
 * inactive.
 */
package com.example.diget.manager.ui.pos

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosProductDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ProductButton(
    scope: CoroutineScope,
    managerRepository: ManagerRepository,
    product: PosProductDto,
    preview: MutableState<PosProductDto?>,
    loading: MutableState<Boolean>,
    products: MutableState<List<PosProductDto>>,
    message: MutableState<String>,
) {
    TextButton(
        onClick = {
            scope.launch {
                when (val result = managerRepository.deletePosProduct(product.id)) {
                    is ApiResult.Success -> {
                        // preview is cleared before reload starts, and reload launches its own
                        // coroutine, so this one does not wait for the list to refresh.
                        preview.value = null
                        reload(scope, managerRepository, loading, products, message)
                    }
                    is ApiResult.Failure -> message.value = result.error.toString()
                }
            }
        },
        enabled = product.isActive,
    ) { Text("Deactivate") }
}
