/*
 * Holds a stored repeat rule and turns it back into a RecurrenceRule by copying each column, with
 * the two day lists mapped through StringRealm.realmToObject into new ArrayLists.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.RecurrenceRule;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The repeat rule of a recurring event, stored inside its EventRealm.
 */
public class RecurrenceRuleRealm extends RealmObject {

    private String frequency;
    /**
     * interval and count are primitive ints, so an unset value reads 0 and comes back as 0, not as
     * absent.
     */
    private int interval;
    private String endOption;
    private int count;
    private String untilDate;
    /**
     * The two day lists hold StringRealm items; a list left null or empty gives the rule an empty
     * list, and null items are skipped.
     */
    private RealmList<StringRealm> byDayForWeekly;
    private String byMonthOption;
    private RealmList<StringRealm> byMonthDay;
    /**
     * toRuleString and toIcal are stored strings copied as they are; realmToObject does not
     * rebuild them from the other columns.
     */
    private String toRuleString;
    private String toIcal;

    public void setFrequency(String frequency) { this.frequency = frequency; }
    public void setInterval(int interval) { this.interval = interval; }
    public void setEndOption(String endOption) { this.endOption = endOption; }
    public void setCount(int count) { this.count = count; }
    public void setUntilDate(String untilDate) { this.untilDate = untilDate; }
    public void setByDayForWeekly(RealmList<StringRealm> byDayForWeekly) { this.byDayForWeekly = byDayForWeekly; }
    public void setByMonthOption(String byMonthOption) { this.byMonthOption = byMonthOption; }
    public void setByMonthDay(RealmList<StringRealm> byMonthDay) { this.byMonthDay = byMonthDay; }
    public void setToRuleString(String toRuleString) { this.toRuleString = toRuleString; }
    public void setToIcal(String toIcal) { this.toIcal = toIcal; }

    public static RecurrenceRule realmToObject(RecurrenceRuleRealm ruleRealm) {
        // A new rule object is built on each call.
        RecurrenceRule rule = new RecurrenceRule();
        rule.setFrequency(ruleRealm.frequency);
        rule.setInterval(ruleRealm.interval);
        rule.setEndOption(ruleRealm.endOption);
        rule.setCount(ruleRealm.count);
        rule.setUntilDate(ruleRealm.untilDate);
        rule.setByDayForWeekly(RealmConverter.toList(ruleRealm.byDayForWeekly, StringRealm::realmToObject));
        rule.setByMonthOption(ruleRealm.byMonthOption);
        rule.setByMonthDay(RealmConverter.toList(ruleRealm.byMonthDay, StringRealm::realmToObject));
        rule.setToRuleString(ruleRealm.toRuleString);
        rule.setToIcal(ruleRealm.toIcal);
        return rule;
    }
}
