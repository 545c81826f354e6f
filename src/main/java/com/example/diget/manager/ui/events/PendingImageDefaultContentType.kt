package com.example.diget.manager.ui.events

/** Pending local images have no content type. */
public object PendingImageDefaultContentType : Function1<PendingLocalImage, Void?> {
  /**
   * Every pending image gets the same null content type.
   */
  public override operator fun invoke(it: PendingLocalImage): Nothing? = null
}
