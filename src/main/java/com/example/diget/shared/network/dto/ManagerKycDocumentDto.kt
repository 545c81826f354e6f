/*
 * Describes one uploaded KYC document as Moshi reads it, nesting the full requirement object under
 * the document_type key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing file_url or notes keys become empty strings.
 */
@JsonClass(generateAdapter = true)
data class ManagerKycDocumentDto(
    val id: String,
    @Json(name = "document_type") val documentType: ManagerKycRequirementDto,
    @Json(name = "file_url") val fileUrl: String = "",
    val status: String,
    @Json(name = "reviewed_by_email") val reviewedByEmail: String? = null,
    val notes: String = "",
)
