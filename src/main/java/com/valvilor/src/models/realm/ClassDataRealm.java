/*
 * Stores a class event's course details inside its event. The two string lists are kept as
 * RealmList<StringRealm>. realmToObject rebuilds a ClassData, turning both lists back through
 * RealmConverter.toList.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.ClassData;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The course details of a class event (from the school's SIS), stored inside its EventRealm.
 */
public class ClassDataRealm extends RealmObject {

    /**
     * repeatingDays and linkedCourses hold one StringRealm per string; the setters take these
     * RealmLists as given, so the caller builds the StringRealm entries.
     */
    private RealmList<StringRealm> repeatingDays;
    private String startTime;
    private String endTime;
    private String courseCode;
    private String subjectCode;
    private String courseNumber;
    private String textbookUrl;
    private String lmsUrl;
    private RealmList<StringRealm> linkedCourses;

    public void setRepeatingDays(RealmList<StringRealm> repeatingDays) { this.repeatingDays = repeatingDays; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setCourseCode(String courseCode) { this.courseCode = courseCode; }
    public void setSubjectCode(String subjectCode) { this.subjectCode = subjectCode; }
    public void setCourseNumber(String courseNumber) { this.courseNumber = courseNumber; }
    public void setTextbookUrl(String textbookUrl) { this.textbookUrl = textbookUrl; }
    public void setLmsUrl(String lmsUrl) { this.lmsUrl = lmsUrl; }
    public void setLinkedCourses(RealmList<StringRealm> linkedCourses) { this.linkedCourses = linkedCourses; }

    public static ClassData realmToObject(ClassDataRealm classDataRealm) {
        ClassData classData = new ClassData();
        // RealmConverter.toList maps each StringRealm through StringRealm.realmToObject. It is
        // applied the same way to linkedCourses below.
        classData.setRepeatingDays(RealmConverter.toList(classDataRealm.repeatingDays, StringRealm::realmToObject));
        classData.setStartTime(classDataRealm.startTime);
        classData.setEndTime(classDataRealm.endTime);
        classData.setCourseCode(classDataRealm.courseCode);
        classData.setSubjectCode(classDataRealm.subjectCode);
        classData.setCourseNumber(classDataRealm.courseNumber);
        classData.setTextbookUrl(classDataRealm.textbookUrl);
        classData.setLmsUrl(classDataRealm.lmsUrl);
        classData.setLinkedCourses(RealmConverter.toList(classDataRealm.linkedCourses, StringRealm::realmToObject));
        return classData;
    }
}
