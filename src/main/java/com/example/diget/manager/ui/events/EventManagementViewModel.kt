/*
 * Holds the screen state for a manager's event list and its create, edit, duplicate and cancel
 * flows, and turns user actions into ManagerRepository calls. All state lives in one immutable
 * EventManagementUiState inside a MutableStateFlow. Each action copies that state through update,
 * and network replies are merged back the same way, so fields changed while a request was in
 * flight are kept. The create form keeps new ticket rows and their images in memory and uploads
 * those images only after the event exists. The edit form sends images for saved ticket types, the
 * event and the venue at once. Country and city come from catalogs unless a venue is chosen, which
 * fills and locks them.
 */
package com.example.diget.manager.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.error.IMAGE_TOO_LARGE_MESSAGE
import com.example.diget.shared.error.MAX_IMAGE_UPLOAD_BYTES
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.AdminEventCreateRequestDto
import com.example.diget.shared.network.dto.AdminEventUpdateRequestDto
import com.example.diget.shared.network.dto.AdminTicketTypeInputDto
import com.example.diget.shared.network.dto.AdminVenueCreateRequestDto
import com.example.diget.shared.network.dto.CityCatalogDto
import com.example.diget.shared.network.dto.EventListItemDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The repository is the only data source. The constructor starts two loads at once, categories and
 * the event list, and their replies may land in either order.
 */
class EventManagementViewModel(
    private val managerRepository: ManagerRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; uiState exposes the same flow read-only.
     */
    private val _uiState = MutableStateFlow(EventManagementUiState())
    val uiState: StateFlow<EventManagementUiState> = _uiState.asStateFlow()

    // Each is the latest request of its kind; a newer one cancels it, so a late answer never lands.
    private var loadEventsJob: Job? = null
    private var editDetailJob: Job? = null
    /**
     * Shared by country picks and venue picks on the create form, so whichever comes last cancels
     * the other's pending city load.
     */
    private var createCitiesJob: Job? = null
    /**
     * The same sharing on the edit form: a country pick and a venue pick cancel each other's city
     * load.
     */
    private var editCitiesJob: Job? = null

    /**
     * Both calls only launch coroutines, so neither waits for the other. loadEvents reads the
     * current search and filter, which are still the defaults here.
     */
    init {
        loadReferenceData()
        loadEvents()
    }

    /**
     * Only stores the text. The list is not reloaded here; the next loadEvents trims the text and
     * sends it as the query.
     */
    fun updateSearch(value: String) {
        _uiState.update { it.copy(search = value) }
    }

    /**
     * Picking the filter that is already active is ignored, so no request is sent. Any other
     * value, including null for no filter, is stored first so that the reload reads it.
     */
    fun selectStatusFilter(status: String?) {
        if (_uiState.value.statusFilter == status) return
        _uiState.update { it.copy(statusFilter = status) }
        loadEvents()
    }

    /**
     * Opening always starts from a fresh form whose category is the first loaded category, or null
     * if none has loaded yet. Closing keeps the old form in state, but the next opening replaces
     * it anyway.
     */
    fun toggleCreateForm() {
        _uiState.update { state ->
            val nextShow = !state.showCreateForm
            state.copy(
                showCreateForm = nextShow,
                createForm = if (nextShow) {
                    EventCreateFormState(categoryId = state.categories.firstOrNull()?.id)
                } else {
                    state.createForm
                },
            )
        }
        // The state is read again after the update to learn which way the toggle went. Only
        // opening fetches venues, countries and cities.
        if (_uiState.value.showCreateForm) {
            loadCreateFormReferenceData()
        }
    }

    /**
     * The caller's lambda gets the current form and returns the new one. A slug is derived only
     * while the slug is blank and the title is not. For example, typing a first letter of the
     * title fills the slug; later title edits leave the slug as it is, because it is no longer
     * blank. Clearing the slug by hand lets the next edit derive it again from the whole title.
     */
    fun updateCreateForm(update: (EventCreateFormState) -> EventCreateFormState) {
        _uiState.update { state ->
            val updated = update(state.createForm)
            val withSlug = if (updated.slug.isBlank() && updated.title.isNotBlank()) {
                updated.copy(slug = slugifyTitle(updated.title))
            } else {
                updated
            }
            state.copy(createForm = withSlug)
        }
    }

    /**
     * Picking a start always resets the end as well. The end is built from the same picked millis
     * plus 10,800,000 ms (three hours) with hourUtc 21, while the start uses hourUtc 18. The
     * display strings are formatted from the same ISO values, so text and data agree.
     */
    fun updateStartDate(millis: Long) {
        val startIso = isoFromUtcDateMillis(millis, hourUtc = 18)
        val endIso = isoFromUtcDateMillis(millis + (3 * 60 * 60 * 1000L), hourUtc = 21)
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    startAt = startIso,
                    endAt = endIso,
                    startAtDisplay = formatDateDisplay(startIso),
                    endAtDisplay = formatDateDisplay(endIso),
                )
            )
        }
    }

    /**
     * Changes only the end. A later start pick overwrites this end again.
     */
    fun updateEndDate(millis: Long) {
        val endIso = isoFromUtcDateMillis(millis, hourUtc = 21)
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    endAt = endIso,
                    endAtDisplay = formatDateDisplay(endIso),
                )
            )
        }
    }

    /**
     * While a venue has set the geography, country picks are ignored until the venue is cleared.
     */
    fun selectCreateCountry(countryId: String?) {
        if (_uiState.value.createForm.geoLockedFromVenue) return
        // The name is looked up in the loaded countries before the update. An id not in that list,
        // or null, leaves the country text empty.
        val country = _uiState.value.createForm.countries.find { it.id == countryId }
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    countryId = countryId,
                    country = country?.name.orEmpty(),
                    cityId = null,
                    city = "",
                    cities = emptyList(),
                )
            )
        }
        // Any city load still running for an earlier country or a venue is cancelled, so its list
        // cannot replace this one.
        createCitiesJob?.cancel()
        // A null or blank id leaves the city list empty. A failed load also leaves it empty, with
        // no message.
        countryId?.takeIf { it.isNotBlank() }?.let { id ->
            createCitiesJob = viewModelScope.launch {
                when (val cities = managerRepository.getCatalogCities(id)) {
                    is ApiResult.Success -> {
                        _uiState.update { state -> state.copy(createForm = state.createForm.copy(cities = cities.data)) }
                    }
                    is ApiResult.Failure -> Unit
                }
            }
        }
    }

    /**
     * Locked by a chosen venue in the same way as the country. An id not in the loaded cities
     * gives an empty city name.
     */
    fun selectCreateCity(cityId: String?) {
        if (_uiState.value.createForm.geoLockedFromVenue) return
        val city = _uiState.value.createForm.cities.find { it.id == cityId }
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    cityId = cityId,
                    city = city?.name.orEmpty(),
                )
            )
        }
    }

    /**
     * Clearing the venue unlocks the country and city pickers but keeps the names and ids the
     * venue had filled in.
     */
    fun selectVenue(venueId: String?) {
        if (venueId.isNullOrBlank()) {
            _uiState.update { state ->
                state.copy(
                    createForm = state.createForm.copy(
                        selectedVenueId = null,
                        geoLockedFromVenue = false,
                    )
                )
            }
            return
        }
        // An id that is not in the loaded venue list is ignored without a message.
        val venue = _uiState.value.createForm.venues.find { it.id == venueId } ?: return
        createCitiesJob?.cancel()
        // Runs in the shared create-form city job, so a country pick made after this cancels it
        // and the venue is never applied.
        createCitiesJob = viewModelScope.launch {
            val countries = _uiState.value.createForm.countries
            // The venue stores its country as plain text. It is matched against the catalog by
            // code or by name, ignoring case, so both "za" and "South Africa" find the same entry.
            val country = countries.firstOrNull {
                it.code.equals(venue.country, ignoreCase = true) ||
                    it.name.equals(venue.country, ignoreCase = true)
            }
            var cities = emptyList<CityCatalogDto>()
            if (country != null) {
                when (val result = managerRepository.getCatalogCities(country.id)) {
                    is ApiResult.Success -> cities = result.data
                    is ApiResult.Failure -> Unit
                }
            }
            // The city is matched by name in the list just fetched. If the country was not found,
            // the list is empty, so cityId stays null while the city text is still the venue's.
            val city = cities.firstOrNull { it.name.equals(venue.city, ignoreCase = true) }
            // All fields and the lock are written in one update, so the UI never shows a locked
            // form with stale ids.
            _uiState.update { state ->
                state.copy(
                    createForm = state.createForm.copy(
                        selectedVenueId = venue.id,
                        venue = venue.name,
                        country = venue.country,
                        city = venue.city,
                        countryId = country?.id,
                        cityId = city?.id,
                        cities = cities,
                        geoLockedFromVenue = true,
                    )
                )
            }
        }
    }

    /**
     * Rows are appended, so their order is the order in which ticket types are sent on create.
     */
    fun addPendingTicketType() {
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    pendingTicketTypes = state.createForm.pendingTicketTypes + PendingTicketTypeRow(name = ""),
                )
            )
        }
    }

    /**
     * The list never becomes empty: removing the last row puts a fresh default row in its place.
     */
    fun removePendingTicketType(rowId: String) {
        _uiState.update { state ->
            val rows = state.createForm.pendingTicketTypes.filterNot { it.id == rowId }
            state.copy(
                createForm = state.createForm.copy(
                    pendingTicketTypes = rows.ifEmpty { listOf(PendingTicketTypeRow()) },
                )
            )
        }
    }

    /**
     * Only the row with the given id is changed; an unknown id changes nothing.
     */
    fun updatePendingTicketType(
        rowId: String,
        update: (PendingTicketTypeRow) -> PendingTicketTypeRow,
    ) {
        _uiState.update { state ->
            state.copy(
                createForm = state.createForm.copy(
                    pendingTicketTypes = state.createForm.pendingTicketTypes.map { row ->
                        if (row.id == rowId) update(row) else row
                    },
                )
            )
        }
    }

    /**
     * The dialog starts from the create form's country and its already loaded cities, so no extra
     * request is needed when the venue is in the same country.
     */
    fun openAddVenueDialog() {
        _uiState.update { state ->
            state.copy(
                showAddVenueDialog = true,
                addVenueForm = AddVenueFormState(
                    countryId = state.createForm.countryId,
                    cities = state.createForm.cities,
                ),
            )
        }
    }

    fun dismissAddVenueDialog() {
        _uiState.update { state -> state.copy(showAddVenueDialog = false) }
    }

    fun updateAddVenueForm(update: (AddVenueFormState) -> AddVenueFormState) {
        _uiState.update { state -> state.copy(addVenueForm = update(state.addVenueForm)) }
    }

    /**
     * A new country always clears the chosen city and the city list before the catalog reply
     * arrives.
     */
    fun selectAddVenueCountry(countryId: String?) {
        _uiState.update { state ->
            state.copy(
                addVenueForm = state.addVenueForm.copy(
                    countryId = countryId,
                    cityId = null,
                    cities = emptyList(),
                )
            )
        }
        // With a null or blank id, the city list simply stays empty.
        val id = countryId?.takeIf { it.isNotBlank() } ?: return
        viewModelScope.launch {
            when (val result = managerRepository.getCatalogCities(id)) {
                is ApiResult.Success -> {
                    _uiState.update { state ->
                        state.copy(addVenueForm = state.addVenueForm.copy(cities = result.data))
                    }
                }
                is ApiResult.Failure -> Unit
            }
        }
    }

    /**
     * The form is read once, and that copy is what gets sent, so edits made after this call are
     * not included.
     */
    fun createVenue() {
        val form = _uiState.value.addVenueForm
        if (form.name.isBlank() || form.countryId.isNullOrBlank() || form.cityId.isNullOrBlank()) {
            _uiState.update { it.copy(message = "Venue name, country, and city are required.") }
            return
        }
        viewModelScope.launch {
            // addingVenue stays true until the reply has been handled, including the venue list
            // reload below.
            _uiState.update { it.copy(addingVenue = true) }
            when (val result = managerRepository.createVenue(
                AdminVenueCreateRequestDto(
                    name = form.name.trim(),
                    countryId = form.countryId,
                    cityId = form.cityId,
                )
            )) {
                is ApiResult.Success -> {
                    // After creating, the whole venue list is fetched again so the new venue can
                    // be found in the create form's picker.
                    val created = result.data
                    val venueResult = managerRepository.searchVenues()
                    // A failed reload gives an empty venue list rather than keeping the old one.
                    val venues = (venueResult as? ApiResult.Success)?.data?.results.orEmpty()
                    _uiState.update { state ->
                        state.copy(
                            addingVenue = false,
                            showAddVenueDialog = false,
                            addVenueForm = AddVenueFormState(),
                            createForm = state.createForm.copy(venues = venues),
                            message = "Venue ${created.name} created.",
                        )
                    }
                    // selectVenue looks the id up in the list stored just above. If the reload did
                    // not include the new venue, nothing is selected and no message follows.
                    selectVenue(created.id)
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(addingVenue = false, error = result.error)
                }
            }
        }
    }

    fun setPendingTicketTypeImage(
        rowId: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ) {
        // MAX_IMAGE_UPLOAD_BYTES is 41,943,040 bytes. Larger files are rejected before their bytes
        // are held in the form state.
        if (bytes.size > MAX_IMAGE_UPLOAD_BYTES) {
            _uiState.update {
                it.copy(message = IMAGE_TOO_LARGE_MESSAGE)
            }
            return
        }
        // Accepted images stay in memory on the row until createEvent uploads them after the event
        // exists.
        updatePendingTicketType(rowId) { row ->
            row.copy(
                pendingImages = row.pendingImages + PendingLocalImage(
                    fileName = fileName,
                    mimeType = mimeType,
                    bytes = bytes,
                )
            )
        }
    }

    /**
     * Only unsent local images are removed here; nothing is sent to the server.
     */
    fun removePendingTicketTypeLocalImage(rowId: String, localImageId: String) {
        updatePendingTicketType(rowId) { row ->
            row.copy(pendingImages = row.pendingImages.filterNot { it.id == localImageId })
        }
    }

    /**
     * Clears both lists on this row in memory only; no delete request is sent.
     */
    fun clearPendingTicketTypeImages(rowId: String) {
        updatePendingTicketType(rowId) { row ->
            row.copy(pendingImages = emptyList(), existingImages = emptyList())
        }
    }

    /**
     * Works in two phases. The form opens at once from the list item with isLoadingDetail set, and
     * the full detail is then fetched and replaces it.
     */
    fun openEditEvent(event: EventListItemDto) {
        _uiState.update {
            it.copy(
                editForm = EventEditFormState(
                    eventId = event.id,
                    title = event.title,
                    venue = event.venue,
                    city = event.city,
                    country = event.country,
                    startAt = event.startAt,
                    endAt = event.endAt.orEmpty(),
                    startAtDisplay = formatDateDisplay(event.startAt),
                    endAtDisplay = formatDateDisplay(event.endAt.orEmpty()),
                    categoryId = event.category?.id,
                    status = event.status,
                    isLoadingDetail = true,
                ),
            )
        }
        // Cancels a detail load for an event opened earlier, so its reply cannot overwrite this
        // event's form.
        editDetailJob?.cancel()
        editDetailJob = viewModelScope.launch {
            // The venues, countries, event and cities requests run one after another. A failed
            // venue or country request becomes an empty list instead of stopping the load.
            val venues = when (val venueResult = managerRepository.searchVenues()) {
                is ApiResult.Success -> venueResult.data.results
                is ApiResult.Failure -> emptyList()
            }
            val countries = when (val countryResult = managerRepository.getCountries()) {
                is ApiResult.Success -> countryResult.data
                is ApiResult.Failure -> emptyList()
            }
            when (val result = managerRepository.getEvent(event.id)) {
                is ApiResult.Success -> {
                    val detail = result.data
                    // Same code-or-name matching, ignoring case, as for venues. No match leaves
                    // countryId null and the city list empty.
                    val country = countries.firstOrNull {
                        it.code.equals(detail.country, ignoreCase = true) ||
                            it.name.equals(detail.country, ignoreCase = true)
                    }
                    var cities = emptyList<CityCatalogDto>()
                    if (country != null) {
                        when (val cityResult = managerRepository.getCatalogCities(country.id)) {
                            is ApiResult.Success -> cities = cityResult.data
                            is ApiResult.Failure -> Unit
                        }
                    }
                    val city = cities.firstOrNull { it.name.equals(detail.city, ignoreCase = true) }
                    val selectedVenueId = detail.venueId
                    // Venue images come from the venue list, not from the event detail, so they
                    // are empty when the venue is not in that list.
                    val venueImages = venues.firstOrNull { it.id == selectedVenueId }?.images.orEmpty()
                    // Each saved ticket type becomes an editable row carrying its server id. An
                    // event with no ticket types still gets one blank row to fill in.
                    val ticketRows = detail.ticketTypes.orEmpty().map { it.toEditableTicketRow() }
                        .ifEmpty { listOf(PendingTicketTypeRow(name = "")) }
                    // Builds a complete new form. The geography lock follows whether the event has
                    // a venue id, a missing age restriction becomes "all_ages", and the deletion
                    // list starts empty.
                    _uiState.update {
                        it.copy(
                            editForm = EventEditFormState(
                                eventId = detail.id,
                                title = detail.title,
                                description = detail.description.orEmpty(),
                                venue = detail.venue,
                                selectedVenueId = selectedVenueId,
                                city = detail.city,
                                country = detail.country,
                                countryId = country?.id,
                                cityId = city?.id,
                                countries = countries,
                                cities = cities,
                                venues = venues,
                                startAt = detail.startAt,
                                endAt = detail.endAt.orEmpty(),
                                startAtDisplay = formatDateDisplay(detail.startAt),
                                endAtDisplay = formatDateDisplay(detail.endAt.orEmpty()),
                                categoryId = detail.category?.id,
                                status = detail.status,
                                ageRestriction = detail.ageRestriction ?: "all_ages",
                                eventImages = detail.images.orEmpty(),
                                editableTicketTypes = ticketRows,
                                deletedTicketTypeIds = emptyList(),
                                venueImages = venueImages,
                                geoLockedFromVenue = selectedVenueId != null,
                                isLoadingDetail = false,
                            ),
                        )
                    }
                }
                is ApiResult.Failure -> _uiState.update {
                    // On failure the form opened from the list item is kept and given the venues
                    // and countries that did load. If the form was already closed, it stays null.
                    it.copy(
                        editForm = it.editForm?.copy(isLoadingDetail = false, venues = venues, countries = countries),
                        message = "Could not load full event details.",
                    )
                }
            }
        }
    }

    /**
     * The cancel comes first: the success branch of the detail load writes a whole new form, so a
     * late reply would otherwise reopen the dialog after it was closed.
     */
    fun closeEditEvent() {
        editDetailJob?.cancel()
        _uiState.update { it.copy(editForm = null) }
    }

    /**
     * Does nothing while no event is being edited, so replies that arrive after the dialog closes
     * are dropped.
     */
    fun updateEditForm(update: (EventEditFormState) -> EventEditFormState) {
        _uiState.update { state ->
            state.editForm?.let { state.copy(editForm = update(it)) } ?: state
        }
    }

    /**
     * Unlike the create form, changing the start here leaves the end untouched.
     */
    fun updateEditStartDate(millis: Long) {
        val startIso = isoFromUtcDateMillis(millis, hourUtc = 18)
        updateEditForm {
            it.copy(startAt = startIso, startAtDisplay = formatDateDisplay(startIso))
        }
    }

    /**
     * Uses the same hour 21 as the create form's end.
     */
    fun updateEditEndDate(millis: Long) {
        val endIso = isoFromUtcDateMillis(millis, hourUtc = 21)
        updateEditForm {
            it.copy(endAt = endIso, endAtDisplay = formatDateDisplay(endIso))
        }
    }

    /**
     * Ignored when no form is open or when a venue has locked the geography.
     */
    fun selectEditCountry(countryId: String?) {
        val form = _uiState.value.editForm ?: return
        if (form.geoLockedFromVenue) return
        val country = form.countries.find { it.id == countryId }
        updateEditForm {
            it.copy(
                countryId = countryId,
                country = country?.name.orEmpty(),
                cityId = null,
                city = "",
                cities = emptyList(),
            )
        }
        // Cancels any running country or venue city load on the edit form before starting a new
        // one.
        editCitiesJob?.cancel()
        // A null or blank id leaves the city list empty. The reply goes through updateEditForm, so
        // it is dropped if the form has closed.
        countryId?.takeIf(String::isNotBlank)?.let { id ->
            editCitiesJob = viewModelScope.launch {
                when (val result = managerRepository.getCatalogCities(id)) {
                    is ApiResult.Success -> updateEditForm { it.copy(cities = result.data) }
                    is ApiResult.Failure -> Unit
                }
            }
        }
    }

    /**
     * An id not in the loaded cities gives an empty city name.
     */
    fun selectEditCity(cityId: String?) {
        val form = _uiState.value.editForm ?: return
        if (form.geoLockedFromVenue) return
        val city = form.cities.find { it.id == cityId }
        updateEditForm {
            it.copy(cityId = cityId, city = city?.name.orEmpty())
        }
    }

    /**
     * Clearing the venue also drops the shown venue images, which belong to the venue rather than
     * the event.
     */
    fun selectEditVenue(venueId: String?) {
        if (venueId.isNullOrBlank()) {
            updateEditForm {
                it.copy(
                    selectedVenueId = null,
                    geoLockedFromVenue = false,
                    venueImages = emptyList(),
                )
            }
            return
        }
        // The venue must be in the form's loaded list; otherwise the call does nothing.
        val form = _uiState.value.editForm ?: return
        val venue = form.venues.find { it.id == venueId } ?: return
        editCitiesJob?.cancel()
        // Uses the edit form's country list as it is when the coroutine runs. The country match
        // and city lookup are the same as in selectVenue.
        editCitiesJob = viewModelScope.launch {
            val countries = _uiState.value.editForm?.countries.orEmpty()
            val country = countries.firstOrNull {
                it.code.equals(venue.country, ignoreCase = true) ||
                    it.name.equals(venue.country, ignoreCase = true)
            }
            var cities = emptyList<CityCatalogDto>()
            if (country != null) {
                when (val cityResult = managerRepository.getCatalogCities(country.id)) {
                    is ApiResult.Success -> cities = cityResult.data
                    is ApiResult.Failure -> Unit
                }
            }
            val city = cities.firstOrNull { it.name.equals(venue.city, ignoreCase = true) }
            updateEditForm {
                it.copy(
                    selectedVenueId = venue.id,
                    venue = venue.name,
                    country = venue.country,
                    city = venue.city,
                    countryId = country?.id,
                    cityId = city?.id,
                    cities = cities,
                    geoLockedFromVenue = true,
                    venueImages = venue.images,
                )
            }
        }
    }

    /**
     * Nothing happens without an open form. The size check comes next, so an oversized file only
     * sets the message.
     */
    fun addEditEventImage(fileName: String, mimeType: String, bytes: ByteArray) {
        val form = _uiState.value.editForm ?: return
        if (bytes.size > MAX_IMAGE_UPLOAD_BYTES) {
            _uiState.update {
                it.copy(message = IMAGE_TOO_LARGE_MESSAGE)
            }
            return
        }
        // The form captured above supplies the event id and image count, even if the form changes
        // before the upload starts.
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.addEventImage(
                eventId = form.eventId,
                fileName = fileName,
                mimeType = mimeType,
                bytes = bytes,
                sortOrder = form.eventImages.size,
            )) {
                is ApiResult.Success -> {
                    // The response carries the event's images, and that list replaces the shown
                    // one rather than being appended to it.
                    updateEditForm { it.copy(eventImages = result.data.images.orEmpty()) }
                    _uiState.update { it.copy(saving = false, message = "Event image added.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    fun removeEditEventImage(imageId: Int) {
        val form = _uiState.value.editForm ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            // Event images are removed through the update call with only deleteImageIds set.
            when (val result = managerRepository.updateEvent(
                form.eventId,
                AdminEventUpdateRequestDto(deleteImageIds = listOf(imageId)),
            )) {
                is ApiResult.Success -> {
                    // As with adding, the image list from the response replaces the local one.
                    updateEditForm { it.copy(eventImages = result.data.images.orEmpty()) }
                    _uiState.update { it.copy(saving = false, message = "Event image removed.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    /**
     * Uploads at once to an existing ticket type; this is used only for rows that already have a
     * server id.
     */
    fun uploadEditTicketImage(
        ticketTypeId: Int,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ) {
        if (bytes.size > MAX_IMAGE_UPLOAD_BYTES) {
            _uiState.update {
                it.copy(message = IMAGE_TOO_LARGE_MESSAGE)
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.uploadTicketTypeImage(
                ticketTypeId = ticketTypeId,
                fileName = fileName,
                mimeType = mimeType,
                bytes = bytes,
            )) {
                is ApiResult.Success -> {
                    // Every row whose server id matches gets the returned image appended. Rows
                    // added in this session have no server id and are never matched.
                    updateEditForm { form ->
                        form.copy(
                            editableTicketTypes = form.editableTicketTypes.map { row ->
                                if (row.serverId == ticketTypeId) {
                                    row.copy(existingImages = row.existingImages + result.data)
                                } else {
                                    row
                                }
                            },
                        )
                    }
                    _uiState.update { it.copy(saving = false, message = "Ticket image added.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    /**
     * Deletes on the server first. The local list is filtered only on success, so a failure leaves
     * the image shown.
     */
    fun removeEditTicketGalleryImage(ticketTypeId: Int, imageId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.deleteTicketTypeGalleryImage(ticketTypeId, imageId)) {
                is ApiResult.Success -> {
                    updateEditForm { form ->
                        form.copy(
                            editableTicketTypes = form.editableTicketTypes.map { row ->
                                if (row.serverId == ticketTypeId) {
                                    row.copy(existingImages = row.existingImages.filterNot { it.id == imageId })
                                } else {
                                    row
                                }
                            },
                        )
                    }
                    _uiState.update { it.copy(saving = false, message = "Ticket image removed.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    /**
     * Removes an image that was not yet uploaded from an edit-form row; nothing is sent to the
     * server.
     */
    fun removeEditTicketLocalImage(rowId: String, localImageId: String) {
        updateEditTicketType(rowId) { row ->
            row.copy(pendingImages = row.pendingImages.filterNot { it.id == localImageId })
        }
    }

    /**
     * New rows have no server id; saveEventEdits sends them as new ticket types.
     */
    fun addEditTicketType() {
        updateEditForm {
            it.copy(editableTicketTypes = it.editableTicketTypes + PendingTicketTypeRow(name = ""))
        }
    }

    /**
     * A saved row's server id is queued for deletion, while a new row adds nothing, because
     * listOfNotNull drops its null id. For example, removing a row with server id 12 appends 12 to
     * deletedTicketTypeIds, and removing an unsaved row leaves that list as it was. The list never
     * becomes empty; a blank row replaces the last one.
     */
    fun removeEditTicketType(rowId: String) {
        updateEditForm { form ->
            val removed = form.editableTicketTypes.firstOrNull { it.id == rowId }
            val remaining = form.editableTicketTypes.filterNot { it.id == rowId }
            form.copy(
                editableTicketTypes = remaining.ifEmpty { listOf(PendingTicketTypeRow(name = "")) },
                deletedTicketTypeIds = form.deletedTicketTypeIds + listOfNotNull(removed?.serverId),
            )
        }
    }

    /**
     * Goes through updateEditForm, so it does nothing when no form is open.
     */
    fun updateEditTicketType(
        rowId: String,
        update: (PendingTicketTypeRow) -> PendingTicketTypeRow,
    ) {
        updateEditForm { form ->
            form.copy(
                editableTicketTypes = form.editableTicketTypes.map { row ->
                    if (row.id == rowId) update(row) else row
                },
            )
        }
    }

    /**
     * The size check comes before the row lookup, so an oversized file shows the message even for
     * an unknown row.
     */
    fun setEditTicketTypeImage(
        rowId: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ) {
        if (bytes.size > MAX_IMAGE_UPLOAD_BYTES) {
            _uiState.update {
                it.copy(message = IMAGE_TOO_LARGE_MESSAGE)
            }
            return
        }
        val row = _uiState.value.editForm?.editableTicketTypes?.firstOrNull { it.id == rowId } ?: return
        val serverId = row.serverId
        // A saved ticket type gets the image uploaded now. A new row keeps it in memory until
        // saveEventEdits has created the ticket type.
        if (serverId != null) {
            uploadEditTicketImage(serverId, fileName, mimeType, bytes)
        } else {
            updateEditTicketType(rowId) { current ->
                current.copy(
                    pendingImages = current.pendingImages + PendingLocalImage(
                        fileName = fileName,
                        mimeType = mimeType,
                        bytes = bytes,
                    ),
                )
            }
        }
    }

    /**
     * Needs both an open form and a chosen venue; without either, the call returns before the size
     * check.
     */
    fun addEditVenueImage(fileName: String, mimeType: String, bytes: ByteArray) {
        val form = _uiState.value.editForm ?: return
        val venueId = form.selectedVenueId ?: return
        if (bytes.size > MAX_IMAGE_UPLOAD_BYTES) {
            _uiState.update {
                it.copy(message = IMAGE_TOO_LARGE_MESSAGE)
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.uploadVenueImage(
                venueId = venueId,
                fileName = fileName,
                mimeType = mimeType,
                bytes = bytes,
            )) {
                is ApiResult.Success -> {
                    // The returned image is appended to the shown venue images.
                    updateEditForm { it.copy(venueImages = it.venueImages + result.data) }
                    _uiState.update { it.copy(saving = false, message = "Venue image added.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    /**
     * Like the upload, it needs a chosen venue, and the delete goes to that venue.
     */
    fun removeEditVenueImage(imageId: Int) {
        val form = _uiState.value.editForm ?: return
        val venueId = form.selectedVenueId ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.deleteVenueImage(venueId, imageId)) {
                is ApiResult.Success -> {
                    updateEditForm {
                        // Filtered locally only after the server confirms the delete.
                        it.copy(venueImages = it.venueImages.filterNot { image -> image.id == imageId })
                    }
                    _uiState.update { it.copy(saving = false, message = "Venue image removed.") }
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    /**
     * The include-ticket-configs choice is reset each time the dialog opens, so an earlier choice
     * does not carry over.
     */
    fun openDuplicateDialog(event: EventListItemDto) {
        _uiState.update {
            it.copy(
                duplicateTargetEvent = event,
                duplicateIncludeTicketConfigs = false,
            )
        }
    }

    fun dismissDuplicateDialog() {
        _uiState.update {
            it.copy(
                duplicateTargetEvent = null,
                duplicateIncludeTicketConfigs = false,
            )
        }
    }

    fun updateDuplicateIncludeTicketConfigs(checked: Boolean) {
        _uiState.update { it.copy(duplicateIncludeTicketConfigs = checked) }
    }

    /**
     * Does nothing unless a target was set by openDuplicateDialog.
     */
    fun confirmDuplicate() {
        val target = _uiState.value.duplicateTargetEvent ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(duplicating = true, message = null) }
            // The checkbox value is read when the request is built, inside the coroutine.
            when (val result = managerRepository.duplicateEvent(
                eventId = target.id,
                includeTicketConfigs = _uiState.value.duplicateIncludeTicketConfigs,
            )) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            duplicating = false,
                            duplicateTargetEvent = null,
                            duplicateIncludeTicketConfigs = false,
                            message = "Duplicated as ${result.data.title}.",
                        )
                    }
                    // The list is reloaded only on success so that the copy appears. A failure
                    // keeps the dialog and its target.
                    loadEvents()
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(duplicating = false, error = result.error)
                }
            }
        }
    }

    fun loadEvents() {
        // Each reload cancels the previous one, so only the latest search and filter decide the
        // list.
        loadEventsJob?.cancel()
        loadEventsJob = viewModelScope.launch {
            // Every reload clears the error and an earlier "No events found." when it starts, then
            // sets that text for an empty result. Another message, such as "Created …", stays.
            _uiState.update { it.copy(loading = true, error = null, message = it.message?.takeIf { m -> m != "No events found." }) }
            // Search and filter are read inside the coroutine, after the loading flag is set, so
            // they are the values at that moment.
            when (
                val result = managerRepository.listEvents(
                    query = _uiState.value.search.trim(),
                    status = _uiState.value.statusFilter,
                )
            ) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        loading = false,
                        events = result.data.results,
                        message = if (result.data.results.isEmpty()) "No events found." else it.message,
                    )
                }
                is ApiResult.Failure -> _uiState.update {
                    // A failed load also empties the list, so stale rows are not shown beside the
                    // error.
                    it.copy(loading = false, error = result.error, events = emptyList())
                }
            }
        }
    }

    private fun loadReferenceData() {
        viewModelScope.launch {
            // A category already chosen is kept, and only a null one takes the first loaded
            // category. A failed load leaves the categories as they were, with no message.
            when (val cats = managerRepository.getCategories()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        categories = cats.data,
                        createForm = it.createForm.copy(
                            categoryId = it.createForm.categoryId ?: cats.data.firstOrNull()?.id,
                        ),
                    )
                }
                is ApiResult.Failure -> Unit
            }
        }
    }

    /**
     * Called each time the create form opens. It fetches venues, countries and the default
     * country's cities one after another, and failed requests become empty lists.
     */
    private fun loadCreateFormReferenceData() {
        viewModelScope.launch {
            val venues = when (val venueResult = managerRepository.searchVenues()) {
                is ApiResult.Success -> venueResult.data.results
                is ApiResult.Failure -> emptyList()
            }
            val countries = when (val countryResult = managerRepository.getCountries()) {
                is ApiResult.Success -> countryResult.data
                is ApiResult.Failure -> emptyList()
            }
            // Prefers the entry with code "ZA" or name "South Africa", ignoring case, and
            // otherwise takes the first country. An empty catalog gives no default.
            val defaultCountry = countries.firstOrNull {
                it.code.equals("ZA", ignoreCase = true) ||
                    it.name.equals("South Africa", ignoreCase = true)
            } ?: countries.firstOrNull()
            var cities = emptyList<CityCatalogDto>()
            if (defaultCountry != null) {
                when (val cityResult = managerRepository.getCatalogCities(defaultCountry.id)) {
                    is ApiResult.Success -> cities = cityResult.data
                    is ApiResult.Failure -> Unit
                }
            }
            // Prefers "Cape Town" within the default country's cities, or else the first city.
            val defaultCity = cities.firstOrNull { it.name.equals("Cape Town", ignoreCase = true) }
                ?: cities.firstOrNull()
            // The ids are always overwritten, to null when no default was found, but the country
            // and city names fall back to what the form already held.
            _uiState.update {
                it.copy(
                    createForm = it.createForm.copy(
                        venues = venues,
                        countries = countries,
                        cities = cities,
                        countryId = defaultCountry?.id,
                        country = defaultCountry?.name ?: it.createForm.country,
                        cityId = defaultCity?.id,
                        city = defaultCity?.name ?: it.createForm.city,
                    ),
                )
            }
        }
    }

    /**
     * The form is read once, and everything sent below comes from that copy. Checks run in order
     * and stop at the first failure, each with its own message.
     */
    fun createEvent() {
        val form = _uiState.value.createForm
        val categoryId = form.categoryId
        if (form.title.isBlank() || form.slug.isBlank() || categoryId == null) {
            _uiState.update { it.copy(message = "Title, slug, and category are required.") }
            return
        }
        if (form.city.isBlank() || form.country.isBlank()) {
            _uiState.update { it.copy(message = "City and country are required.") }
            return
        }
        // Rows that are incomplete are dropped without a message: a blank name, a quantity that is
        // not a whole number, or a price AmountFormat cannot turn into cents. For example, a row
        // "VIP" with quantity "ten" is skipped. Each kept row stays paired with its DTO so that
        // its images can be found after the create.
        val ticketRows = form.pendingTicketTypes.mapNotNull { row ->
            if (row.name.isBlank()) return@mapNotNull null
            val quantity = row.quantity.toIntOrNull() ?: return@mapNotNull null
            val price = AmountFormat.randInputToCents(row.priceInput) ?: return@mapNotNull null
            row to AdminTicketTypeInputDto(
                name = row.name.trim(),
                priceCents = price,
                quantityTotal = quantity,
            )
        }
        // Only when every row was dropped is the create refused.
        if (ticketRows.isEmpty()) {
            _uiState.update { it.copy(message = "Add at least one valid ticket type.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            // New events are always created as "draft", and a blank venue name is sent as "TBA".
            val dto = AdminEventCreateRequestDto(
                title = form.title.trim(),
                slug = form.slug.trim(),
                description = form.description.trim(),
                venue = form.venue.trim().ifBlank { "TBA" },
                venueId = form.selectedVenueId,
                city = form.city.trim(),
                country = form.country.trim(),
                startAt = form.startAt.trim(),
                endAt = form.endAt.trim(),
                category = categoryId,
                status = "draft",
                ticketTypes = ticketRows.map { it.second },
            )
            when (val result = managerRepository.createEvent(dto)) {
                is ApiResult.Success -> {
                    val createdTicketTypes = result.data.ticketTypes.orEmpty()
                    var failedUploads = 0
                    // Created ticket types are paired with the sent rows by position. If the reply
                    // lists fewer, the rows without a partner have their images neither uploaded
                    // nor counted as failed.
                    ticketRows.forEachIndexed { index, (row, _) ->
                        val ticketTypeId = createdTicketTypes.getOrNull(index)?.id ?: return@forEachIndexed
                        // Failed image uploads are counted and named in the "Created" message.
                        row.pendingImages.forEach { image ->
                            if (image.bytes.size <= MAX_IMAGE_UPLOAD_BYTES) {
                                // Uploads run one by one while saving stays true. A failed upload
                                // only adds to the count; it neither stops the loop nor undoes the
                                // event.
                                if (managerRepository.uploadTicketTypeImage(
                                    ticketTypeId = ticketTypeId,
                                    fileName = image.fileName,
                                    mimeType = image.mimeType,
                                    bytes = image.bytes,
                                ) is ApiResult.Failure) failedUploads++
                            }
                        }
                    }
                    // The form is closed and reset, with its category again the first loaded one,
                    // so the in-memory images are released.
                    _uiState.update {
                        it.copy(
                            saving = false,
                            message = "Created ${result.data.title}." + failedUploadsNote(failedUploads),
                            showCreateForm = false,
                            createForm = EventCreateFormState(categoryId = it.categories.firstOrNull()?.id),
                        )
                    }
                    // The list reload does not clear the "Created" message, because loadEvents
                    // keeps any other message.
                    loadEvents()
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, error = result.error)
                }
            }
        }
    }

    /**
     * Uses the same validation order and the same ticket-row filter as createEvent, but the slug
     * and category are not required here.
     */
    fun saveEventEdits() {
        val form = _uiState.value.editForm ?: return
        if (form.title.isBlank()) {
            _uiState.update { it.copy(message = "Title is required.") }
            return
        }
        if (form.city.isBlank() || form.country.isBlank()) {
            _uiState.update { it.copy(message = "City and country are required.") }
            return
        }
        // Each kept row carries its server id. A null id marks a row to be created, and an id
        // marks a row to be updated.
        val ticketPayload = form.editableTicketTypes.mapNotNull { row ->
            if (row.name.isBlank()) return@mapNotNull null
            val quantity = row.quantity.toIntOrNull() ?: return@mapNotNull null
            val price = AmountFormat.randInputToCents(row.priceInput) ?: return@mapNotNull null
            row to AdminTicketTypeInputDto(
                id = row.serverId,
                name = row.name.trim(),
                priceCents = price,
                quantityTotal = quantity,
            )
        }
        if (ticketPayload.isEmpty()) {
            _uiState.update { it.copy(message = "Add at least one valid ticket type.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            // Blank start or end times are sent as null rather than as empty strings. The deletion
            // list is sent only when it has entries.
            val dto = AdminEventUpdateRequestDto(
                title = form.title.trim(),
                description = form.description.trim(),
                venue = form.venue.trim().ifBlank { "TBA" },
                city = form.city.trim(),
                country = form.country.trim(),
                venueId = form.selectedVenueId,
                startAt = form.startAt.trim().ifBlank { null },
                endAt = form.endAt.trim().ifBlank { null },
                category = form.categoryId,
                ageRestriction = form.ageRestriction,
                status = form.status,
                ticketTypes = ticketPayload.map { it.second },
                deleteTicketTypeIds = form.deletedTicketTypeIds.takeIf { it.isNotEmpty() },
            )
            when (val result = managerRepository.updateEvent(form.eventId, dto)) {
                is ApiResult.Success -> {
                    val created = result.data.ticketTypes.orEmpty()
                    // The response lists every ticket type of the event. Those whose id is on no row
                    // of the form, sent or dropped, are taken as the rows just added, in the order
                    // the server returns them.
                    val newCreated = created.filter { saved -> form.editableTicketTypes.none { it.serverId == saved.id } }
                    var failedUploads = 0
                    var newIndex = 0
                    // The ids are resolved in form order. For example, rows A with id 5, B and C
                    // unsaved, and a reply with ids 5, 8 and 9 give newCreated 8 and 9: A keeps 5,
                    // B takes 8 and C takes 9. A row left without an id has its images skipped.
                    ticketPayload.forEach { (row, input) ->
                        val ticketTypeId = input.id ?: newCreated.getOrNull(newIndex++)?.id
                            ?: return@forEach
                        // Only images held locally are uploaded here; images of saved ticket types
                        // were sent when they were picked.
                        row.pendingImages.forEach { image ->
                            if (image.bytes.size <= MAX_IMAGE_UPLOAD_BYTES) {
                                if (managerRepository.uploadTicketTypeImage(
                                    ticketTypeId = ticketTypeId,
                                    fileName = image.fileName,
                                    mimeType = image.mimeType,
                                    bytes = image.bytes,
                                ) is ApiResult.Failure) failedUploads++
                            }
                        }
                    }
                    // On success the dialog closes and any upload failures are appended to the
                    // "Updated" message.
                    _uiState.update {
                        it.copy(
                            saving = false,
                            editForm = null,
                            message = "Updated ${result.data.title}." + failedUploadsNote(failedUploads),
                        )
                    }
                    loadEvents()
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(saving = false, error = result.error)
                }
            }
        }
    }

    /**
     * For example, a count of 2 gives " 2 ticket image(s) could not be uploaded.", and 0 gives an
     * empty suffix, so the message is unchanged.
     */
    private fun failedUploadsNote(count: Int): String =
        if (count > 0) " $count ticket image(s) could not be uploaded." else ""

    /**
     * Only message is cleared; error is left as it is.
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /**
     * Toggles only when the form is closed, so calling it twice does not close the form again, and
     * opening still resets the form and loads its reference data.
     */
    fun showCreateEventForm() { if (!_uiState.value.showCreateForm) toggleCreateForm() }

    /**
     * Toggles only when the form is open; a second call does nothing.
     */
    fun closeCreateEventForm() { if (_uiState.value.showCreateForm) toggleCreateForm() }

    /**
     * Goes through updateCreateForm, so a title typed while the slug is blank also fills the slug.
     */
    fun updateTitle(value: String) = updateCreateForm { it.copy(title = value) }

    fun updateDescription(value: String) = updateCreateForm { it.copy(description = value) }

    fun updateCategoryId(value: Int?) = updateCreateForm { it.copy(categoryId = value) }

    fun updateVenue(value: String) = updateCreateForm { it.copy(venue = value) }

    /**
     * These three setters store raw text. Quantity and price are checked only when the event is
     * created.
     */
    fun updatePendingName(rowId: String, value: String) = updatePendingTicketType(rowId) { it.copy(name = value) }

    fun updatePendingPrice(rowId: String, value: String) = updatePendingTicketType(rowId) { it.copy(priceInput = value) }

    fun updatePendingQuantity(rowId: String, value: String) = updatePendingTicketType(rowId) { it.copy(quantity = value) }

    /** Reloads the categories as well as the list. */
    fun refreshAll() {
        loadReferenceData()
        loadEvents()
    }

    /** Cancelling is an update that only sets the status to cancelled. */
    fun cancelEvent(eventId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(saving = true, message = null) }
            when (val result = managerRepository.updateEvent(eventId, AdminEventUpdateRequestDto(status = "cancelled"))) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(saving = false, message = "Cancelled ${result.data.title}.") }
                    // The list is reloaded only on success. A failure goes to error, and the list
                    // is not changed.
                    loadEvents()
                }
                is ApiResult.Failure -> _uiState.update { it.copy(saving = false, error = result.error) }
            }
        }
    }
}
