/*
 * Guide reference with a check for an empty value and a conversion into its Realm form.
 */
package com.valvilor.src.models.core;

import android.text.TextUtils;

import com.valvilor.src.models.realm.GuideRealm;

/**
 * The orientation guide (schedule set) an event belongs to.
 */
public class Guide extends IdName {

    public boolean isEmpty() {
        // A guide is empty only when both id and name are null or "". Either one being set makes
        // it non-empty.
        return TextUtils.isEmpty(getId()) && TextUtils.isEmpty(getName());
    }

    public GuideRealm objectToRealm() {
        GuideRealm guideRealm = new GuideRealm();
        guideRealm.setId(getId());
        guideRealm.setName(getName());
        return guideRealm;
    }
}
