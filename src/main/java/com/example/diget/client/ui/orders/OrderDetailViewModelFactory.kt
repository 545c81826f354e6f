/*
 * Builds an OrderDetailViewModel bound to one order id and both repositories, so ViewModelProvider
 * can create it.
 */
package com.example.diget.client.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.MeRepository

class OrderDetailViewModelFactory(
  private val meRepository: MeRepository,
  private val commerceRepository: CommerceRepository,
  private val orderId: String,
) : ViewModelProvider.Factory {
  /**
   * The cast is unchecked because this view model is returned whatever modelClass is requested.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    OrderDetailViewModel(meRepository, commerceRepository, orderId) as T
}
