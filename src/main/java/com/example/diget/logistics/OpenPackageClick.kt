/*
 * Function object that, when invoked, passes the held package's id to the open-package callback.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class OpenPackageClick(
    private val onOpenPackage: (String) -> Unit,
    private val pkg: LogisticsPackageDto,
) : () -> Unit {
    override fun invoke() = onOpenPackage(pkg.id)
}
