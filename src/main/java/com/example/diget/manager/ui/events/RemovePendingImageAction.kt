/*
 * Click handler that passes the captured pending image's string id to onRemovePendingImage when
 * invoked.
 */
package com.example.diget.manager.ui.events

internal class RemovePendingImageAction(
  private val onRemovePendingImage: Function1<String, Unit>,
  private val pending: PendingLocalImage,
) : Function0<Unit> {
  public override operator fun invoke() {
    onRemovePendingImage.invoke(pending.id)
  }
}
