/*
 * Wraps the support endpoints of ApiService in safeApiCall, so callers receive an ApiResult rather
 * than handling exceptions. FAQ and contact requests reach the network, while both forum methods
 * build the same 410 server failure locally.
 */
package com.example.diget.client.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.safeApiCall
import com.example.diget.shared.network.dto.FaqItemDto
import com.example.diget.shared.network.dto.ForumPostDto
import com.example.diget.shared.network.dto.SupportContactRequestDto
import com.example.diget.shared.network.dto.SupportContactResponseDto

class SupportRepository(private val apiService: ApiService) {

    suspend fun getFaq(): ApiResult<List<FaqItemDto>> =
        safeApiCall { apiService.getFaq() }

    /**
     * The request body is passed through unchanged, and the service's response DTO becomes the
     * Success payload.
     */
    suspend fun submitContact(body: SupportContactRequestDto): ApiResult<SupportContactResponseDto> =
        safeApiCall { apiService.submitSupportContact(body) }

    // Forum removido: listagem e postagem sempre devolvem falha 410.
    @Suppress("UNUSED_PARAMETER")
    suspend fun getForumPosts(eventId: String): ApiResult<List<ForumPostDto>> =
        ApiResult.Failure(
            AppError.Server(
                code = 410,
                message = "Diget forum removed",
            ),
        )

    /**
     * No request is sent, so nothing is posted; callers can check for code 410 to tell this apart
     * from other server errors.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun createForumPost(eventId: String, body: String): ApiResult<ForumPostDto> =
        ApiResult.Failure(
            AppError.Server(
                code = 410,
                message = "Diget forum removed",
            ),
        )

}
