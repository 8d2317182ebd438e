/*
 * Gives read access to the locally stored topics, sections, subsections and bricks, and refreshes
 * all four from the server. Each read method is a direct, synchronous call on one DAO, taken once
 * from the shared database instance in the constructor. load returns at once and runs the request
 * on a background task. On success it replaces the four tables from the response in
 * parent-to-child order and only then notifies the listener. On failure it only notifies the
 * listener.
 */
package de.i42.drwalter.countryinfo.repository;

import android.content.Context;
import android.os.AsyncTask;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.countryinfo.api.CountryInfoDataRequest;
import de.i42.drwalter.countryinfo.api.CountryInfoDataResponse;
import de.i42.drwalter.countryinfo.model.Brick;
import de.i42.drwalter.countryinfo.model.Section;
import de.i42.drwalter.countryinfo.model.Subsection;
import de.i42.drwalter.countryinfo.model.Topic;
import de.i42.drwalter.countryinfo.model.dao.BrickDao;
import de.i42.drwalter.countryinfo.model.dao.SectionDao;
import de.i42.drwalter.countryinfo.model.dao.SubsectionDao;
import de.i42.drwalter.countryinfo.model.dao.TopicDao;
import de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase;

import java.util.List;

/**
 * The CountryInfoRepository manages access to the local database and can import new
 * data online.
 */
public class CountryInfoRepository {

    /**
     * DAO handles set once in the constructor; the read methods and the import callback in load
     * share them.
     */
    TopicDao topicDao;
    SectionDao sectionDao;
    SubsectionDao subsectionDao;
    BrickDao brickDao;

    public CountryInfoRepository(Context context) {
        CountryInfoDatabase db = CountryInfoDatabase.getInstance(context);
        this.topicDao = db.topicDao();
        this.sectionDao = db.sectionDao();
        this.subsectionDao = db.subsectionDao();
        this.brickDao = db.brickDao();
    }

    public List<Topic> getTopics() {
        return this.topicDao.findAll();
    }

    public Section getSectionById(int id) {
        return this.sectionDao.findById(id);
    }

    public List<Section> getSectionsByTopicId(int id) {
        return this.sectionDao.findByTopicId(id);
    }

    public List<Subsection> getSubsectionByTopicIdSectionId(int topicId, int sectionId) {
        return this.subsectionDao.findByTopicIdAndSectionId(topicId, sectionId);
    }

    public List<Brick> getBrickByTopicIdSectionIdSubsectionId(int topicId, int sectionId, int subsectionId) {
        // Bricks are selected by all three parent ids, so a subsection id is only meaningful
        // together with its topic and section id.
        return this.brickDao.findByTopicIdSectionIdSubsectinoId(topicId, sectionId, subsectionId);
    }

    /**
     * Returns before any network work happens, and the callbacks run on the task's background
     * thread. config and listener are captured by the anonymous classes and so are not reassigned.
     * listener may be null, in which case the import still happens silently.
     */
    public void load(Config config, int countryId, OnLoadListener listener) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String apiUrl = config.getUrlCountryInfoData();
                // The request takes its parameters as an Integer array, so the single country id
                // is wrapped in a one-element array.
                Integer[] params = {countryId};
                CountryInfoDataRequest request = new CountryInfoDataRequest(apiUrl, params);

                new Api().post(request, new CountryInfoDataResponse(new ApiResponseListener() {
                    @Override
                    public void onFinish(ApiResponse response) {

                        // The cast assumes the response delivered to onFinish is the
                        // CountryInfoDataResponse passed to post.
                        CountryInfoDataResponse cid = (CountryInfoDataResponse) response;

                        // Each table is reimported separately, and the listener runs only after
                        // all four calls return.
                        topicDao.reimport(cid.getTopics());
                        sectionDao.reimport(cid.getSections());
                        subsectionDao.reimport(cid.getSubsections());
                        brickDao.reimport(cid.getBricks());

                        if (listener != null) {
                            listener.onCountryInfoLoadFinish();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        if (listener != null) {
                            listener.onCountryInfoLoadFail(ex);
                        }
                    }
                }));
            }
        });
    }

    /**
     * Callbacks fire from inside the background load, so implementers post values rather than set
     * them directly.
     */
    public interface OnLoadListener {
        void onCountryInfoLoadFinish();
        void onCountryInfoLoadFail(Exception ex);
    }

}
