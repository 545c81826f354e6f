/*
 * Zero-argument callable that forwards the captured package's id to onOpenPackage each time it is
 * invoked.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class OpenPackageSecondClick(
    private val onOpenPackage: (String) -> Unit,
    private val pkg: LogisticsPackageDto,
) : () -> Unit {
    override fun invoke() = onOpenPackage(pkg.id)
}
