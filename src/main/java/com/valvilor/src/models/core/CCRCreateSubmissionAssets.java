package com.valvilor.src.models.core;

import java.util.List;

/**
 * The choices the create-submission screen offers, gathered from two requests by
 * LoadCCRSubmissionCategoriesAndCompetenciesService. Both lists stay null when loading failed.
 */
public class CCRCreateSubmissionAssets {

    private List<CCRCategory> categories;

    private List<CCRCompetency> competencies;

    public CCRCreateSubmissionAssets() {
    }

    public List<CCRCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<CCRCategory> categories) {
        this.categories = categories;
    }

    public List<CCRCompetency> getCompetencies() {
        return competencies;
    }

    public void setCompetencies(List<CCRCompetency> competencies) {
        this.competencies = competencies;
    }
}
