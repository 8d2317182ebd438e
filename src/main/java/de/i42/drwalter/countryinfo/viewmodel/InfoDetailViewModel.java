/*
 * Loads one section's name and that section's subsections with their bricks for a detail view.
 * Each query runs on a background task with a fresh CountryInfoRepository and posts into LiveData
 * held by this view model. getSectionName builds its mapped LiveData only on the first call, so
 * later calls return it without querying again. getSubsectionData reuses one LiveData but queries
 * again on every call, replacing the posted list.
 */
package de.i42.drwalter.countryinfo.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.i42.drwalter.countryinfo.model.Brick;
import de.i42.drwalter.countryinfo.model.Section;
import de.i42.drwalter.countryinfo.model.Subsection;
import de.i42.drwalter.countryinfo.repository.CountryInfoRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The InfoDetailViewModel provides section and subsection data to the views.
 */
public class InfoDetailViewModel extends AndroidViewModel {

    private MutableLiveData<Section> section;
    private LiveData<String> sectionName;

    private MutableLiveData<List<SubsectionData>> subsectionData;

    public InfoDetailViewModel(Application application) {
        super(application);
    }

    /**
     * Every call queues a new query and posts into the same LiveData, so the latest finished query
     * wins.
     */
    private LiveData<Section> getSection(final Integer id) {

        if (section == null) {
            section = new MutableLiveData<>();
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CountryInfoRepository r = new CountryInfoRepository(getApplication().getApplicationContext());
                section.postValue(r.getSectionById(id));
            }
        });

        return section;
    }

    public LiveData<String> getSectionName(Integer id) {

        if (sectionName == null) {
            // Created only on the first call; later calls skip getSection, so the id from the
            // first call stays in effect.
            sectionName = Transformations.map(getSection(id), new Function<Section, String>() {
                @Override
                public String apply(Section input) {
                    return input.name;
                }
            });
        }

        return sectionName;
    }

    /**
     * Example: topicId 2, sectionId 5 yields one SubsectionData per subsection of that section,
     * each filled with the texts of the bricks found under 2, 5 and that subsection's id.
     */
    public LiveData<List<SubsectionData>> getSubsectionData(final Integer topicId, final Integer sectionId) {

        if (subsectionData == null) {
            subsectionData = new MutableLiveData<>();
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                List<SubsectionData> data = new ArrayList<>();
                CountryInfoRepository r = new CountryInfoRepository(getApplication().getApplicationContext());

                for (Subsection s : r.getSubsectionByTopicIdSectionId(topicId, sectionId)) {
                    SubsectionData sd = new SubsectionData(s.name);
                    // One brick query per subsection, all on the same background task.
                    for (Brick b : r.getBrickByTopicIdSectionIdSubsectionId(topicId, sectionId, s.id)) {
                        sd.bricks.add(new BrickData(b.text));
                    }
                    data.add(sd);
                }

                subsectionData.postValue(data);
            }
        });

        return subsectionData;
    }


    /**
     * One subsection's name with its brick texts; bricks starts empty and is filled by
     * getSubsectionData.
     */
    public static class SubsectionData {
        public String name;
        public List<BrickData> bricks;

        public SubsectionData(String name) {
            this.name = name;
            this.bricks = new ArrayList<>();
        }
    }

    public static class BrickData {
        public String text;

        public BrickData(String text) {
            this.text = text;
        }
    }
}
