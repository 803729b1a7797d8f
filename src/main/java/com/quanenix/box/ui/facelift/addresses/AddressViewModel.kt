/*
 * Holds the state of a four-level address lookup. Cities load at construction; each level setter
 * stores the picked id, empties the lower lists and requests the next level with the ids picked so
 * far. Flat responses are kept whole for validation and exposed for display with duplicate flat
 * numbers removed. Picking a flat enables saving, and submitAddress builds a UserAddress from the
 * selected names only if the entered account number matches a record for that flat.
 */
package com.quanenix.box.ui.facelift.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.models.UserAddress
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.AddressItem
import com.quanenix.box.pojo.CitiesResponse
import com.quanenix.box.pojo.Flat
import com.quanenix.box.pojo.FlatResponse
import com.quanenix.box.pojo.HousesResponse
import com.quanenix.box.pojo.StreetResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R

class AddressViewModel(private val networkApi: NetworkApi) : BaseViewModel() {
    private val _cities = MutableLiveData<List<AddressItem>>()
    val cities: LiveData<List<AddressItem>> get() = _cities
    private val _streets = MutableLiveData<List<AddressItem>>()
    val streets: LiveData<List<AddressItem>> get() = _streets
    private val _houses = MutableLiveData<List<AddressItem>>()
    val houses: LiveData<List<AddressItem>> get() = _houses
    private val _flats = MutableLiveData<List<Flat>>()
    val flats: LiveData<List<Flat>> get() = _flats
    /**
     * Changed only through the setters below; requests send them as they stand, including null
     * before a pick.
     */
    var cityId: Long? = null; private set
    var streetId: Long? = null; private set
    var houseId: Long? = null; private set
    private var _flatNumber: String? = null
    val flatNumber: String? get() = _flatNumber
    private val _saveEnabled = MutableLiveData<Boolean>()
    val saveEnabled: LiveData<Boolean> get() = _saveEnabled
    private val _addressResult = MutableLiveData<UserAddress>()
    val addressResult: LiveData<UserAddress> get() = _addressResult
    private var _scNumber: String? = null
    val scNumber: String? get() = _scNumber
    /**
     * Keeps every record of the latest flat response, duplicates included. For example,
     * [("5","100"), ("5","200")] shows one "5", yet either account number passes.
     */
    private var selectedFlats: List<Flat>? = null

    // True when an account number is entered and it belongs to the chosen flat
    private val hasMatchingFlat: Boolean
        get() = !scNumber.isNullOrEmpty() && selectedFlats?.any { it.flat == flatNumber && scNumber == it.sc } == true

    init {
        requestCities()
    }

    private fun requestCities() {
        // Each request first turns saving off, hiding the account field and disabling save until a
        // flat is picked again.
        _saveEnabled.value = false
        networkApi.getCities().subscribe(
            callbackWrapper<CitiesResponse>(
                success = { response ->
                    _cities.value = response.cities
                },
                loadingOnStart = true
            ).also { this.addDisposable(it) }
        )
    }

    private fun requestStreets() {
        _saveEnabled.value = false
        networkApi.getStreets(cityId).subscribe(
            callbackWrapper<StreetResponse>(
                success = { response ->
                    _streets.value = response.streets
                },
                loadingOnStart = true
            ).also { this.addDisposable(it) }
        )
    }

    private fun requestHouses() {
        _saveEnabled.value = false
        networkApi.getHouses(cityId,streetId).subscribe(
            callbackWrapper<HousesResponse>(
                success = { response ->
                    _houses.value = response.houses
                },
                loadingOnStart = true
            ).also { this.addDisposable(it) }
        )
    }

    private fun requestFlats() {
        _saveEnabled.value = false
        networkApi.getFlats(cityId, streetId, houseId).subscribe(
            callbackWrapper<FlatResponse>(
                success = { response ->
                    setSelectedFlats(response.flats)
                    _flats.value = response.flats.distinctBy { it.flat }
                },
                loadingOnStart = true
            ).also { this.addDisposable(it) }
        )
    }

    fun submitAddress() {
        // With the records above, flat "5" and account "200" pass. A null or empty account number,
        // or one not listed for the chosen flat, posts an error and sets no result.
        if (!hasMatchingFlat) {
            postError(ErrorMessage.fromResId(R.string.schet_error))
            return
        }

        val address = UserAddress()
        // Names are looked up in the current lists; if an id is not found there, that field stays
        // null.
        address.city = cities.value?.find { it.id == cityId }?.name
        address.street = streets.value?.find { it.id == streetId }?.name
        address.house = houses.value?.find { it.id == houseId }?.name
        address.flat = flatNumber
        address.sc = scNumber

        _addressResult.value = address
    }

    fun setSelectedFlats(flats: List<Flat>) {
        selectedFlats = flats
    }


    fun setCityId(cityId: Long) {
        this.cityId = cityId
        _streets.value = emptyList()
        _houses.value = emptyList()
        _flats.value = emptyList()
        requestStreets()
    }

    fun setStreetId(streetId: Long) {
        this.streetId = streetId
        _houses.value = emptyList()
        _flats.value = emptyList()
        requestHouses()
    }

    /**
     * Unlike the other setters, this one clears flats after starting the request; the fragment has
     * already hidden the flat selector when the house list arrived.
     */
    fun setHouseId(houseId: Long) {
        this.houseId = houseId
        requestFlats()
        _flats.value = emptyList()
    }

    /**
     * The only place that turns saving on.
     */
    fun setFlatNumber(flatNumber: String) {
        this._flatNumber = flatNumber
        _saveEnabled.value = true
    }

    /**
     * Stored as given; null or empty fails the check in submitAddress.
     */
    fun setScNumber(scNumber: String?) {
        this._scNumber = scNumber
    }
}
