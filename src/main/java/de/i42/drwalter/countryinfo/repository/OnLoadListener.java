/*
 * Package-private callback through which CountryRepository's network load reports back to itself,
 * carrying the caller's CountriesLoadListener and reload flag.
 */
package de.i42.drwalter.countryinfo.repository;

import de.i42.drwalter.countryinfo.model.Country;

import java.util.List;

interface OnLoadListener {
    void onCountryLoadFinish(List<Country> countries, CountryRepository.CountriesLoadListener listener, boolean reload);

    void onCountryLoadFail(Exception ex, CountryRepository.CountriesLoadListener listener);
}
