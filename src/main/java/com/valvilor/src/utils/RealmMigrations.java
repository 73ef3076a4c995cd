/*
 * Upgrades an on-device Realm database from schema version 0, 1, 2 or 3 to version 4 through a
 * chain of step methods. Each step acts only when it is handed its own starting version, and it
 * returns that version plus one so that the next step runs. Every step edits the mutable schema
 * from migrate through SchemaWrap, which turns schema changes into fluent calls that skip silently
 * when they cannot be applied. Its transform calls still run row by row. Within a step, new object
 * schemas are created before any fields that link to them are added.
 */
package com.valvilor.src.utils;

import com.valvilor.src.models.realm.AdvisorRealm;
import com.valvilor.src.models.realm.AnnouncementRealm;
import com.valvilor.src.models.realm.AttendeeRealm;
import com.valvilor.src.models.realm.BuildingFloorRealm;
import com.valvilor.src.models.realm.BuildingRealm;
import com.valvilor.src.models.realm.CalendarRealm;
import com.valvilor.src.models.realm.ClassDataRealm;
import com.valvilor.src.models.realm.CommentRealm;
import com.valvilor.src.models.realm.EventRealm;
import com.valvilor.src.models.realm.FacultyRealm;
import com.valvilor.src.models.realm.GuideRealm;
import com.valvilor.src.models.realm.ImageRealm;
import com.valvilor.src.models.realm.ValvilorListRealm;
import com.valvilor.src.models.realm.LinkRealm;
import com.valvilor.src.models.realm.PlaceRealm;
import com.valvilor.src.models.realm.PostParamsRealm;
import com.valvilor.src.models.realm.RecurrenceRuleRealm;
import com.valvilor.src.models.realm.SchoolRealm;
import com.valvilor.src.models.realm.StringRealm;
import com.valvilor.src.models.realm.SubscriberRealm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigrations implements RealmMigration {
    /**
     * Runs the steps with plain if statements rather than else-if, so one call can climb several
     * versions. For oldVersion 1, moveFromV1ToV2 returns 2, the V2 check then passes and returns
     * 3, and V3→V4 runs last. An oldVersion of 4 or more matches no check and leaves the schema
     * untouched.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema realmSchema = realm.getSchema();

        long version = oldVersion;

        if (version == 0) {
            version = moveFromV0ToV1(realmSchema, version);
        }

        if (version == 1) {
            version = moveFromV1ToV2(realmSchema, version);
        }

        if (version == 2) {
            version = moveFromV2ToV3(realmSchema, version);
        }

        if (version == 3) {
            moveFromV3ToV4(realmSchema, version);
        }
    }

    /**
     * Adds two event flags and the place room name column. The guard repeats the check migrate
     * already made, so calling this with any other version changes nothing and returns the version
     * as given.
     */
    private long moveFromV2ToV3(RealmSchema realmSchema, long version) {
        if (version == 2) {
            addNewColumnsForEventsTableFromV2ToV3(realmSchema);
            addNewColumnsForPlacesTableFromV2ToV3(realmSchema);

            version++;
        }

        return version;
    }

    /**
     * Creates seven empty object schemas first, then adds columns to comments, lists, recurrence
     * rules and events. The creates must come first because the later addRealmObjectField and
     * addRealmListField calls look those schemas up by class name, and without them they would
     * have nothing to link to.
     */
    private long moveFromV3ToV4(RealmSchema realmSchema, long version) {
        if (version == 3) {
            addPostParamsTableFromV3ToV4(realmSchema);
            addAttendeesTableFromV3ToV4(realmSchema);
            addClassDataTableFromV3ToV4(realmSchema);
            addAdvisorTableFromV3ToV4(realmSchema);
            addFacultyTableFromV3ToV4(realmSchema);
            addCalendarsTableFromV3ToV4(realmSchema);
            addGuideTableFromV3ToV4(realmSchema);

            addNewColumnsForCommentTableFromV3ToV4(realmSchema);
            addNewColumnsForValvilorListTableFromV3ToV4(realmSchema);
            addNewColumnsForRecurrenceRulesTableFromV3ToV4(realmSchema);
            addNewColumnsForEventsTableFromV3ToV4(realmSchema);

            version++;
        }

        return version;
    }

    /**
     * Registers only the class name; no columns are added to this schema anywhere in this
     * migration class, and the same holds for the other six schemas created in this step.
     */
    private void addCalendarsTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(CalendarRealm.class.getSimpleName());
    }

    private void addPostParamsTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(PostParamsRealm.class.getSimpleName());
    }

    private void addAdvisorTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(AdvisorRealm.class.getSimpleName());
    }

    private void addFacultyTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(FacultyRealm.class.getSimpleName());
    }

    private void addClassDataTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(ClassDataRealm.class.getSimpleName());
    }

    private void addGuideTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(GuideRealm.class.getSimpleName());
    }

    /**
     * Must exist before addNewColumnsForEventsTableFromV3ToV4 adds the attendeesList list field
     * that points at it.
     */
    private void addAttendeesTableFromV3ToV4(RealmSchema realmSchema) {
        realmSchema.create(AttendeeRealm.class.getSimpleName());
    }

    /**
     * Adds two string columns to the recurrence rule schema created in the V1→V2 step; no
     * transform fills them here, so existing rules get no values for them.
     */
    private void addNewColumnsForRecurrenceRulesTableFromV3ToV4(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(RecurrenceRuleRealm.class.getSimpleName()))
                .addField("toRuleString", String.class)
                .addField("toIcal", String.class);
    }

    /**
     * Adds the V4 event columns, including links to the PostParams, Attendee, ClassData, Calendar,
     * Guide, Faculty and Advisor schemas created earlier in this step. The closing transform sets
     * shouldFetchEventDetail to true on every existing event, so every event stored before V4 is
     * flagged, whatever value the new column first holds.
     */
    private void addNewColumnsForEventsTableFromV3ToV4(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(EventRealm.class.getSimpleName()))
                .addField("shouldFetchEventDetail", boolean.class)
                .addField("type", String.class)
                .addField("done", boolean.class)
                .addField("doneAt", String.class)
                .addRealmObjectField("postParams", realmSchema.get(PostParamsRealm.class.getSimpleName()))
                .addField("facebookLink", String.class)
                .addField("updatedAt", String.class)
                .addField("isDefaultImage", boolean.class)
                .addField("isClassEvent", boolean.class)
                .addField("attendingStatus", String.class)
                .addField("sisEvent", boolean.class)
                .addField("invitorNames", String.class)
                .addField("interestLine", String.class)
                .addField("publicUrl", String.class)
                .addField("isCancelled", boolean.class)
                .addField("isAllTicketsRefunded", boolean.class)
                .addField("isValvilorPersonalEvent", boolean.class)
                .addField("isValvilorGoogleEvent", boolean.class)
                .addField("googleCalendarName", String.class)
                .addField("color", String.class)
                .addRealmListField("attendeesList", realmSchema.get(AttendeeRealm.class.getSimpleName()))
                .addRealmObjectField("classData", realmSchema.get(ClassDataRealm.class.getSimpleName()))
                .addRealmObjectField("calendar", realmSchema.get(CalendarRealm.class.getSimpleName()))
                .addRealmObjectField("guide", realmSchema.get(GuideRealm.class.getSimpleName()))
                .addRealmListField("facultiesList", realmSchema.get(FacultyRealm.class.getSimpleName()))
                .addRealmListField("advisorsList", realmSchema.get(AdvisorRealm.class.getSimpleName()))
                .transform(obj -> obj.set("shouldFetchEventDetail", true));
    }

    /**
     * Gives lists a link to one PostParams object; PostParamsRealm is created at the start of
     * moveFromV3ToV4, before this runs.
     */
    private void addNewColumnsForValvilorListTableFromV3ToV4(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(ValvilorListRealm.class.getSimpleName()))
                .addRealmObjectField("postParams", realmSchema.get(PostParamsRealm.class.getSimpleName()));
    }

    /**
     * Drops commentsCount before adding repliesCount and likesCount, and no transform carries the
     * old value across, so existing comments start the new counts from the column's initial value.
     * latestReplyUser links to the subscriber schema that got its primary key in the V0→V1 step.
     */
    private void addNewColumnsForCommentTableFromV3ToV4(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(CommentRealm.class.getSimpleName()))
                .removeField("commentsCount")
                .addField("repliesCount", int.class)
                .addField("likesCount", int.class)
                .addField("liked", boolean.class)
                .addField("reported", boolean.class)
                .addField("canDelete", boolean.class)
                .addRealmObjectField("latestReplyUser", realmSchema.get(SubscriberRealm.class.getSimpleName()))
                .addRealmObjectField("postParams", realmSchema.get(PostParamsRealm.class.getSimpleName()))
                .addField("imageThumb", String.class)
                .addField("imageUrl", String.class)
                .addField("videoThumb", String.class)
                .addField("videoUrl", String.class);
    }

    /**
     * The V1→V2 step already added recommended to events, so for a database that went through that
     * step this addField throws and is skipped, and only schoolEvent is new.
     */
    private void addNewColumnsForEventsTableFromV2ToV3(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(EventRealm.class.getSimpleName()))
                .addField("recommended", boolean.class)
                .addField("schoolEvent", boolean.class);
    }

    /**
     * If the place schema already has a room column, addField is skipped and the rename carries
     * that column and its values to roomName; otherwise a new empty room column is added and then
     * renamed.
     */
    private void addNewColumnsForPlacesTableFromV2ToV3(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(PlaceRealm.class.getSimpleName()))
                .addField("room", String.class)
                .renameField("room", "roomName");
    }

    /**
     * The two schema creations must stay ahead of addNewColumnsForEventsTableFromV1ToV2, whose
     * recurrenceRule and seatMaps fields link to them.
     */
    private long moveFromV1ToV2(RealmSchema realmSchema, long version) {
        if (version == 1) {
            addNewColumnsForRecurrenceRulesTableFromV1ToV2(realmSchema);
            addNewColumnsForLinksTableFromV1ToV2(realmSchema);
            addNewColumnsForEventsTableFromV1ToV2(realmSchema);

            version++;
        }

        return version;
    }

    /**
     * Creates the RecurrenceRule object schema with no fields; its two string columns are added
     * only in the V3→V4 step.
     */
    private void addNewColumnsForRecurrenceRulesTableFromV1ToV2(RealmSchema realmSchema) {
        realmSchema.create(RecurrenceRuleRealm.class.getSimpleName());
    }

    /**
     * Creates the Link object schema with no fields, so that the seatMaps list on events has a
     * target class.
     */
    private void addNewColumnsForLinksTableFromV1ToV2(RealmSchema realmSchema) {
        realmSchema.create(LinkRealm.class.getSimpleName());
    }

    /**
     * Adds recurrence and ticket fields to events. recurrenceRule and seatMaps look up the schemas
     * just created, and ticketMinPrice and numOfTicketsPurchased are primitive double and int
     * columns.
     */
    private void addNewColumnsForEventsTableFromV1ToV2(RealmSchema realmSchema) {
        new SchemaWrap(realmSchema.get(EventRealm.class.getSimpleName()))
                .addField("recurring", boolean.class)
                .addRealmObjectField("recurrenceRule", realmSchema.get(RecurrenceRuleRealm.class.getSimpleName()))
                .addField("isTicketEvent", boolean.class)
                .addField("ticketMinPrice", double.class)
                .addField("numOfTicketsPurchased", int.class)
                .addRealmListField("seatMaps", realmSchema.get(LinkRealm.class.getSimpleName()))
                .addField("recommended", boolean.class);
    }

    private long moveFromV0ToV1(RealmSchema realmSchema, long version) {
        if (version == 0) {
            // An existing event without a name gets an empty string before name becomes
            // nullable. organizerEmail is added and then filled with an empty string on every row.
            // Any later addField for a field that already exists is skipped.
            new SchemaWrap(realmSchema.get(EventRealm.class.getSimpleName()))
                    .addField("deletedAt", String.class)
                    .addPrimaryKey("eventId")
                    .transform(obj -> { if (obj.isNull("name")) obj.setString("name", ""); })
                    .setNullable("name", true)
                    .setNullable("description", true)
                    .setNullable("externalUID", true)
                    .setNullable("externalSource", true)
                    .setNullable("facebookId", true)
                    .setNullable("creatorId", true)
                    .setNullable("iOSid", true)
                    .setNullable("createdAt", true)
                    .setNullable("startTime", true)
                    .setNullable("endTime", true)
                    .setNullable("surveyId", true)
                    .addField("organizerEmail", String.class)
                    .transform(obj -> obj.setString("organizerEmail", ""))
                    .addField("organizerEmail", String.class)
                    .addField("organizerEmail", String.class)
                    .addField("organizerEmail", String.class)
                    .addField("organizerEmail", String.class)
                    .addField("organizerEmail", String.class);

            new SchemaWrap(realmSchema.get(ValvilorListRealm.class.getSimpleName()))
                    .setNullable("name", true)
                    .setNullable("external", true)
                    .setNullable("feedUrl", true)
                    .setNullable("createdAt", true)
                    .setNullable("pictureUrl", true)
                    .setNullable("tag", true);

            new SchemaWrap(realmSchema.get(PlaceRealm.class.getSimpleName()))
                    .setNullable("bid", true)
                    .setNullable("buildingId", true)
                    .setNullable("facebookId", true)
                    .setNullable("name", true)
                    .setNullable("room", true)
                    .setNullable("roomNumber", true)
                    .setNullable("address", true);

            // Indexes the value field of the string wrapper schema; buildings below gain a tags
            // field linking one object of this schema.
            new SchemaWrap(realmSchema.get(StringRealm.class.getSimpleName()))
                    .addIndex("value");

            // setStatusDefault and setDistanceDefault run on every building row and overwrite
            // status and distance unconditionally, not only where those fields hold no value.
            new SchemaWrap(realmSchema.get(BuildingRealm.class.getSimpleName()))
                    .addPrimaryKey("buildingId")
                    .setNullable("addedBy", true)
                    .setNullable("addedDate", true)
                    .setNullable("name", true)
                    .setNullable("description", true)
                    .setNullable("address", true)
                    .setNullable("schoolId", true)
                    .transform(RealmMigrations::setStatusDefault)
                    .transform(RealmMigrations::setDistanceDefault)
                    .addRealmObjectField("tags", realmSchema.get(StringRealm.class.getSimpleName()));

            new SchemaWrap(realmSchema.get(BuildingFloorRealm.class.getSimpleName()))
                    .addPrimaryKey("floorId")
                    .setNullable("name", true);

            new SchemaWrap(realmSchema.get(CommentRealm.class.getSimpleName()))
                    .addPrimaryKey("commentId")
                    .setNullable("message", true)
                    .setNullable("createdAt", true)
                    .setNullable("updatedAt", true)
                    .setNullable("eventId", true);

            new SchemaWrap(realmSchema.get(AnnouncementRealm.class.getSimpleName()))
                    .addPrimaryKey("announcementId")
                    .setNullable("title", true)
                    .setNullable("content", true)
                    .setNullable("sender", true)
                    .setNullable("createdAt", true)
                    .setNullable("readAt", true)
                    .setNullable("type", true);

            new SchemaWrap(realmSchema.get(SchoolRealm.class.getSimpleName()))
                    .addPrimaryKey("id")
                    .setNullable("name", true);

            new SchemaWrap(realmSchema.get(ImageRealm.class.getSimpleName()))
                    .addPrimaryKey("imageId")
                    .setNullable("thumb", true)
                    .setNullable("normal", true)
                    .setNullable("large", true)
                    .setNullable("url", true)
                    .setNullable("eventId", true);

            new SchemaWrap(realmSchema.get(SubscriberRealm.class.getSimpleName()))
                    .addPrimaryKey("subscriberId")
                    .setNullable("fullName", true)
                    .setNullable("email", true)
                    .setNullable("facebookId", true);

            version++;
        }

        return version;
    }

    /**
     * Building transform; DynamicRealmObject gives untyped access, so the field is addressed by
     * its name as a string.
     */
    private static void setStatusDefault(DynamicRealmObject obj) {
        obj.setString("status", "");
    }

    /**
     * Building transform; it writes 0 through setDouble, so distance is handled as a double
     * column.
     */
    private static void setDistanceDefault(DynamicRealmObject obj) {
        obj.setDouble("distance", 0);
    }

    /**
     * Ignores the IllegalStateException (if it happens) of every schema change except transform.
     */
    private static class SchemaWrap {
        /**
         * The schema that every wrapped call edits; it is set once in the constructor and shared
         * by the whole chain.
         */
        private RealmObjectSchema objectSchema;

        /**
         * Every change except transform swallows IllegalStateException and returns this, so a
         * change whose target already exists is skipped and the chain continues. The two-argument
         * addField also swallows IllegalArgumentException. Exceptions of other types still
         * propagate.
         */
        SchemaWrap(RealmObjectSchema objectSchema) {
            this.objectSchema = objectSchema;
        }

        /**
         * Unlike the two-argument form, this catches only IllegalStateException, so an
         * IllegalArgumentException from it still propagates.
         */
        SchemaWrap addField(String fieldName, Class<?> fieldType, FieldAttribute attribute) {
            try {
                objectSchema.addField(fieldName, fieldType, attribute);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        SchemaWrap addField(String fieldName, Class<?> fieldType) {
            try {
                objectSchema.addField(fieldName, fieldType);
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
            return this;
        }

        SchemaWrap addPrimaryKey(String fieldName) {
            try {
                objectSchema.addPrimaryKey(fieldName);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        /**
         * The parameter shares the field's name, so the call goes through this.objectSchema to
         * edit the wrapped schema and passes the parameter as the link target.
         */
        SchemaWrap addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
            try {
                this.objectSchema.addRealmListField(fieldName, objectSchema);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        SchemaWrap addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
            try {
                this.objectSchema.addRealmObjectField(fieldName, objectSchema);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        /**
         * The function is applied to each stored object of the wrapped schema, and an exception
         * thrown inside it leaves migrate uncaught.
         */
        SchemaWrap transform(RealmObjectSchema.Function function) {
            this.objectSchema.transform(function);
            return this;
        }

        SchemaWrap removeField(String fieldName) {
            try {
                this.objectSchema.removeField(fieldName);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        SchemaWrap setNullable(String fieldName, boolean nullable) {
            try {
                this.objectSchema.setNullable(fieldName, nullable);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        SchemaWrap addIndex(String fieldName) {
            try {
                this.objectSchema.addIndex(fieldName);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }

        SchemaWrap renameField(String currentFieldName, String newFieldName) {
            try {
                this.objectSchema.renameField(currentFieldName, newFieldName);
            } catch (IllegalStateException ignored) {
            }
            return this;
        }
    }
}
