/*
 * Holds a repeat rule as read from JSON and hands it on in two forms. objectToRealm copies every
 * field into a RecurrenceRuleRealm, passing the two string lists through RealmConverter.convert.
 * writeToParcel and the Parcel constructor move the rule between components in one fixed order.
 * The setters let a caller build or edit a rule field by field before either copy is made. The
 * class itself checks no combination of frequency, interval, count, until date or end option.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.RealmConverter;
import com.valvilor.src.models.realm.RecurrenceRuleRealm;

import java.util.List;

/**
 * How an event repeats: every interval days/weeks/months/years (frequency), on some week days,
 * ending by date (untilDate), after count times, or never (endOption). toRuleString is the
 * server's readable summary and toIcal its RRULE text.
 */
public class RecurrenceRule implements Parcelable {

    @JsonProperty("frequency")
    @SerializedName("frequency")
    private String frequency;

    /**
     * An int, so an absent JSON value reads as 0; nothing here turns that into a usable interval.
     */
    @JsonProperty("interval")
    @SerializedName("interval")
    private int interval;

    @JsonProperty("end_option")
    @SerializedName("end_option")
    private String endOption;

    /**
     * Also 0 when the JSON omits it, the same as an explicit zero.
     */
    @JsonProperty("count")
    @SerializedName("count")
    private int count;

    @JsonProperty("until_date")
    @SerializedName("until_date")
    private String untilDate;

    /**
     * Week-day strings for weekly rules. This may be null, and the Parcel round trip keeps null as
     * null.
     */
    @JsonProperty("by_day_for_weekly")
    @SerializedName("by_day_for_weekly")
    private List<String> byDayForWeekly;

    @JsonProperty("by_month_option")
    @SerializedName("by_month_option")
    private String byMonthOption;

    @JsonProperty("by_month_day")
    @SerializedName("by_month_day")
    private List<String> byMonthDay;

    @JsonProperty("to_rule_string")
    @SerializedName("to_rule_string")
    private String toRuleString;

    @JsonProperty("to_ical")
    @SerializedName("to_ical")
    private String toIcal;

    public RecurrenceRule() {
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getEndOption() {
        return endOption;
    }

    public void setEndOption(String endOption) {
        this.endOption = endOption;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public void setUntilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    public List<String> getByDayForWeekly() {
        return byDayForWeekly;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * rule.
     */
    public void setByDayForWeekly(List<String> byDayForWeekly) {
        this.byDayForWeekly = byDayForWeekly;
    }

    public void setByMonthOption(String byMonthOption) {
        this.byMonthOption = byMonthOption;
    }

    public void setByMonthDay(List<String> byMonthDay) {
        this.byMonthDay = byMonthDay;
    }

    public String getToRuleString() {
        return toRuleString;
    }

    public void setToRuleString(String toRuleString) {
        this.toRuleString = toRuleString;
    }

    public void setToIcal(String toIcal) {
        this.toIcal = toIcal;
    }

    /**
     * Each call makes a new RecurrenceRuleRealm. The two lists go through RealmConverter.convert
     * rather than being set directly, and every other field is copied as it is.
     */
    public RecurrenceRuleRealm objectToRealm() {
        RecurrenceRuleRealm ruleRealm = new RecurrenceRuleRealm();
        ruleRealm.setFrequency(frequency);
        ruleRealm.setInterval(interval);
        ruleRealm.setEndOption(endOption);
        ruleRealm.setCount(count);
        ruleRealm.setUntilDate(untilDate);
        ruleRealm.setByDayForWeekly(RealmConverter.convert(byDayForWeekly));
        ruleRealm.setByMonthOption(byMonthOption);
        ruleRealm.setByMonthDay(RealmConverter.convert(byMonthDay));
        ruleRealm.setToRuleString(toRuleString);
        ruleRealm.setToIcal(toIcal);
        return ruleRealm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match RecurrenceRule(Parcel). Null lists come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(frequency);
        dest.writeInt(interval);
        dest.writeString(endOption);
        dest.writeInt(count);
        dest.writeString(untilDate);
        dest.writeStringList(byDayForWeekly);
        dest.writeString(byMonthOption);
        dest.writeStringList(byMonthDay);
        dest.writeString(toRuleString);
        dest.writeString(toIcal);
    }

    /**
     * Mirrors writeToParcel step for step: string, int, string, int, string, list, string, list,
     * string, string. A mismatch in type or position would misread every later field.
     */
    protected RecurrenceRule(Parcel in) {
        frequency = in.readString();
        interval = in.readInt();
        endOption = in.readString();
        count = in.readInt();
        untilDate = in.readString();
        byDayForWeekly = in.createStringArrayList();
        byMonthOption = in.readString();
        byMonthDay = in.createStringArrayList();
        toRuleString = in.readString();
        toIcal = in.readString();
    }

    /**
     * Android looks up this static field to rebuild a RecurrenceRule from a Parcel.
     */
    public static final Creator<RecurrenceRule> CREATOR = new Creator<RecurrenceRule>() {
        @Override
        public RecurrenceRule createFromParcel(Parcel source) {
            return new RecurrenceRule(source);
        }

        @Override
        public RecurrenceRule[] newArray(int size) {
            return new RecurrenceRule[size];
        }
    };
}
