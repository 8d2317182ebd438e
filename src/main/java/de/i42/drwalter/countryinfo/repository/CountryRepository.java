/*
 * Supplies the country list, taking it from the local CountryDao unless a reload is forced or the
 * table is empty, in which case it fetches the list online and reimports it. The repository
 * implements the package-level OnLoadListener itself. load's network callback therefore returns
 * through onCountryLoadFinish or onCountryLoadFail, which hand the caller's CountriesLoadListener
 * and reload flag back unchanged. Failures are also published as a ViewModelState through the
 * lazily created LiveData from getState. After starting a fetch it stores the device language in
 * Config, which callers compare against to detect a language change.
 */
package de.i42.drwalter.countryinfo.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.countryinfo.api.CountryInfoListRequest;
import de.i42.drwalter.countryinfo.api.CountryInfoListResponse;
import de.i42.drwalter.countryinfo.model.Country;
import de.i42.drwalter.countryinfo.model.dao.CountryDao;
import de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase;
import de.i42.drwalter.countryinfo.viewmodel.ViewModelState;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class CountryRepository implements OnLoadListener {

    private final CountryDao countryDao;
    private Context context;
    /**
     * Created lazily by getState; setStateValue goes through getState, so it is never posted to
     * while null.
     */
    private MutableLiveData<ViewModelState> state;

    public CountryRepository(Context context) {
        this.context = context;
        CountryInfoDatabase db = CountryInfoDatabase.getInstance(context);
        this.countryDao = db.countryDao();
    }

    /**
     * All outcomes reach listener from a background thread, and listener is called without a null
     * check. With reload true the server is always asked; with reload false the server is asked
     * only when the local table is empty.
     */
    public void getAll(CountriesLoadListener listener, boolean reload) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                Config config = DefaultConfig.getInstance(context);

                if (reload) {
                    load(CountryRepository.this, listener, DefaultConfig.getInstance(context), true);
                    // This runs as soon as load has queued its task, before any result arrives, so
                    // the stored language changes whether or not the fetch later succeeds.
                    config.setCountryNamesIso(Locale.getDefault().getLanguage());
                } else {
                    List<Country> countries = countryDao.findAll();
                    // An empty table counts as a cache miss. The fetched list is then reported
                    // with wasReload false, just like a cached list.
                    if (countries.size() == 0) {
                        load(CountryRepository.this, listener, DefaultConfig.getInstance(context), false);
                        config.setCountryNamesIso(Locale.getDefault().getLanguage());
                    } else {
                        // Cache hit: the stored countries go straight to the listener without any
                        // network call.
                        listener.countriesLoaded(countries, false);
                    }
                }
            }
        });
    }

    public Country getById(int id) {
        return countryDao.findById(id);
    }

    public LiveData<Country> getByIso(String iso) {
        return countryDao.findByIso(iso);
    }

    /**
     * The reload flag is passed through untouched so the listener can tell a forced refresh from a
     * first fill.
     */
    @Override
    public void onCountryLoadFinish(List<Country> countries, CountriesLoadListener listener, boolean reload) {
        listener.countriesLoaded(countries, reload);
    }

    /**
     * Failures are posted as the error state and handed to the CountriesLoadListener.
     */
    @Override
    public void onCountryLoadFail(Exception ex, CountriesLoadListener listener) {
        setStateValue(true, ex.getLocalizedMessage());
        listener.countriesLoadFailed(ex);
    }

    /**
     * Both callers pass this repository as listener, so results come back through the two
     * OnLoadListener methods above. getAll already runs in a background task, and this queues a
     * second one.
     */
    private void load(OnLoadListener listener, CountriesLoadListener countriesListener, Config config, boolean reload) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String apiUrl = config.getUrlCountryInfoList();

                CountryInfoListRequest request = new CountryInfoListRequest(apiUrl);

                new Api().post(request, new CountryInfoListResponse(new ApiResponseListener() {
                    @Override
                    public void onFinish(ApiResponse response) {

                        CountryInfoListResponse cl = (CountryInfoListResponse) response;
                        JSONArray countries = cl.getCountries();

                        // The table is replaced from the raw JSON array and then re-read with
                        // findAll. The listener therefore receives Country objects from the
                        // database, not the JSON.
                        countryDao.reimport(countries);

                        if (listener != null) {
                            listener.onCountryLoadFinish(countryDao.findAll(), countriesListener, reload);
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        if (listener != null) {
                            listener.onCountryLoadFail(ex, countriesListener);
                        }
                    }
                }));
            }
        });

    }

    public interface CountriesLoadListener {
        void countriesLoaded(List<Country> countries, boolean wasReload);
        void countriesLoadFailed(Exception ex);
    }

    /**
     * The first call creates the LiveData and posts a no-error state with an empty message.
     * Because postValue is asynchronous, that initial value reaches observers a little later.
     */
    public LiveData<ViewModelState> getState() {

        if (state == null) {
            state = new MutableLiveData<>();
            setStateValue(false, "");
        }

        return state;
    }

    /**
     * Uses postValue, so it can be called from the background callback threads of load.
     */
    private void setStateValue(boolean hasException, String message) {
        ((MutableLiveData) getState()).postValue(new ViewModelState(hasException, message));
    }

}
