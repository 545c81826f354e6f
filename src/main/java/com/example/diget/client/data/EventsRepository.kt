/*
 * Offers the client's event lookups (discovery sections, autocomplete, filtered paged listings,
 * categories, cities, section and calendar listings, and single event detail) as suspend functions
 * returning ApiResult. Each one returns the same Failure from a private generic helper, so no data
 * is loaded and no state or call order matters.
 */
package com.example.diget.client.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.CategoryDto
import com.example.diget.shared.network.dto.CityCatalogDto
import com.example.diget.shared.network.dto.DiscoverCategorySectionDto
import com.example.diget.shared.network.dto.EventAutocompleteDto
import com.example.diget.shared.network.dto.EventDetailDto
import com.example.diget.shared.network.dto.EventListItemDto
import com.example.diget.shared.network.dto.EventPageResponseDto

class EventsRepository(
    private val apiService: ApiService
) {
    // Every events call reports the feature as gone (HTTP 410).
    private fun <T> purged(): ApiResult<T> =
        ApiResult.Failure(AppError.Server(410, "Diget events removed"))

    suspend fun getDiscover(): ApiResult<List<DiscoverCategorySectionDto>> = purged()

    suspend fun autocomplete(query: String): ApiResult<List<EventAutocompleteDto>> = purged()

    /**
     * Neither page nor any of the six optional filters changes the result; a null value fails with
     * 410 just as a set one does.
     */
    suspend fun getEvents(
        q: String? = null,
        query: String? = null,
        city: String? = null,
        category: String? = null,
        tag: String? = null,
        status: String? = null,
        page: Int? = null
    ): ApiResult<EventPageResponseDto> = purged()

    suspend fun getCategories(): ApiResult<List<CategoryDto>> = purged()

    suspend fun getUpcomingCities(): ApiResult<List<CityCatalogDto>> = purged()

    suspend fun getSectionEvents(sectionSlug: String): ApiResult<List<EventListItemDto>> = purged()

    /**
     * Because this never yields an EventDetailDto, firstPurchasableTicketType gets no event from
     * here to inspect.
     */
    suspend fun getEventDetail(eventId: String): ApiResult<EventDetailDto> = purged()

    suspend fun getCalendarEvents(start: String, end: String): ApiResult<List<EventListItemDto>> = purged()
}
