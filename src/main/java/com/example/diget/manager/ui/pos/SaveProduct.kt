/*
 * Saves a product and then refreshes the shared product list. saveProduct creates a product when
 * editing is null, and otherwise updates the product with editing's id. On success it hides the
 * editor and calls reload. reload launches a new coroutine on scope that sets loading around
 * listPosProducts(false) and stores the returned results in products. Failures from either step
 * are written to message as text.
 */
package com.example.diget.manager.ui.pos

import androidx.compose.runtime.MutableState

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosProductDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun saveProduct(
    managerRepository: ManagerRepository,
    name: String,
    description: String,
    unitPriceCents: Int,
    isActive: Boolean,
    editing: MutableState<PosProductDto?>,
    showEditor: MutableState<Boolean>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    products: MutableState<List<PosProductDto>>,
    message: MutableState<String>,
) {
    val result = if (editing.value == null) {
        managerRepository.createPosProduct(name, description, unitPriceCents, isActive)
    } else {
        managerRepository.updatePosProduct(
            editing.value!!.id,
            name,
            description,
            unitPriceCents,
            isActive,
        )
    }
    // showEditor is set false only on success, so a failed save leaves the editor shown.
    when (result) {
        is ApiResult.Success -> {
            showEditor.value = false
            reload(scope, managerRepository, loading, products, message)
        }
        is ApiResult.Failure -> message.value = result.error.toString()
    }
}

/** Loads all POS products into [products]; a failure goes to [message]. */
internal fun reload(
    scope: CoroutineScope,
    managerRepository: ManagerRepository,
    loading: MutableState<Boolean>,
    products: MutableState<List<PosProductDto>>,
    message: MutableState<String>,
) {
    scope.launch {
        loading.value = true
        when (val result = managerRepository.listPosProducts(false)) {
            is ApiResult.Success -> products.value = result.data.results
            is ApiResult.Failure -> message.value = result.error.toString()
        }
        // This line runs after both the success branch and the failure branch, so loading returns
        // to false either way.
        loading.value = false
    }
}
