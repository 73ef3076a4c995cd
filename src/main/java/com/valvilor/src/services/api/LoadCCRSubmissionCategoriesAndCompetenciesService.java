/*
 * Builds one CCRCreateSubmissionAssets from two authenticated GET requests made with the same
 * service instance. The loadCompetencies flag decides which link getLink returns: the categories
 * link while it is false for the first getResponse, and the competencies link once it is true for
 * the second. The competencies request runs only when the categories reply is non-empty. Both
 * lists are stored on the result only after both requests finish without an exception. A
 * JSONException or IOException leaves the assets object as it was constructed, with neither list
 * set.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.CCRCategory;
import com.valvilor.src.models.core.CCRCompetency;
import com.valvilor.src.models.core.CCRCreateSubmissionAssets;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadCCRSubmissionCategoriesAndCompetenciesService extends ConnectionService {

    public static final String CATEGORIES_LIST_JSON_KEY = "submission_categories";
    public static final String COMPETENCIES_LIST_JSON_KEY = "submission_competencies";

    /**
     * Selects the link that getLink returns. load sets it to true between the two requests.
     */
    private boolean loadCompetencies;

    public LoadCCRSubmissionCategoriesAndCompetenciesService() {

    }

    @Override
    protected String getLink() {

        String link;
        if(!loadCompetencies){
            link = Constants.getInstance().LOAD_SUBMISSIONS_CATEGORIES_LINK;
        }else{
            link = Constants.getInstance().LOAD_SUBMISSIONS_COMPETENCIES_LINK;
        }
        return link;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getParams() {
        return null;
    }

    @Override
    protected String getURLParams() {

        ArrayList<NVP> paramsValues = new ArrayList<>();

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }
        String params = encodeParams(paramsValues);

        return params;
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    public CCRCreateSubmissionAssets load() {

        CCRCreateSubmissionAssets submissionAssets = new CCRCreateSubmissionAssets();

        List<CCRCategory> categories = new ArrayList<>();
        List<CCRCompetency> competencies = new ArrayList<>();

        if (ValvilorApplication.isNetworkAvailable()) {

            JSONArray categoriesArray;
            JSONArray competenciesArray;

            try {

                String result = getResponse();

                if(!TextUtils.isEmpty(result)) {


                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array. That exception skips the second request and lands in the catch below.
                    categoriesArray = new JSONObject(result).getJSONArray(CATEGORIES_LIST_JSON_KEY);

                    if (categoriesArray != null){
                        categories = Utils.MAPPER.readValue(categoriesArray.toString(),
                                new TypeReference<List<CCRCategory>>() {});

                    }

                    // Second request goes to the competencies link
                    loadCompetencies = true;

                    // getURLParams has not changed, so only the link differs from the first
                    // request.
                    result = getResponse();

                    // An empty second reply keeps competencies as the empty list, and the
                    // categories are still stored.
                    if(!TextUtils.isEmpty(result)){
                        competenciesArray = new JSONObject(result).getJSONArray(COMPETENCIES_LIST_JSON_KEY);

                        if (competenciesArray != null)
                            competencies = Utils.MAPPER.readValue(competenciesArray.toString(),
                                    new TypeReference<List<CCRCompetency>>() {});

                    }

                    // Both setters run together, so an exception in either request leaves neither
                    // list on the result.
                    submissionAssets.setCategories(categories);
                    submissionAssets.setCompetencies(competencies);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return submissionAssets;
    }
}
