/*
 * Maps ClassDataRealm objects onto rows of the class_ClassDataRealm table, which has seven
 * nullable string columns and two link-list columns pointing at rows of the StringRealm table. A
 * proxy instance wraps one managed row through its ProxyState. Its realmGet$/realmSet$ accessors
 * read and write that row directly, using the column indexes held in ClassDataRealmColumnInfo. The
 * static side creates or checks the table schema, builds managed objects from JSON objects or JSON
 * streams, copies objects into a Realm, writes rows through native table calls, and makes
 * unmanaged copies down to a depth limit. List elements are delegated to StringRealmRealmProxy,
 * and every multi-object operation threads a caller-supplied identity cache so that one object
 * reached twice maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valvilor.src.models.realm.ClassDataRealm;
import com.valvilor.src.models.realm.StringRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a proxy can be handed out wherever a ClassDataRealm is expected. It also
 * implements the accessor interface whose realmGet$/realmSet$ methods every static helper below
 * calls through casts, on proxies and unmanaged objects alike.
 */
public class ClassDataRealmRealmProxy extends ClassDataRealm
    implements RealmObjectProxy, ClassDataRealmRealmProxyInterface {

    /**
     * Holds the numeric column index of each of the nine fields, resolved by name against a
     * concrete table. Accessors can then address cells by index instead of by name; the map handed
     * to setIndicesMap exposes the same indexes keyed by field name.
     */
    static final class ClassDataRealmColumnInfo extends ColumnInfo {

        /**
         * Index of the repeatingDays link-list column; like every field here it is final, so it is
         * fixed once this info object is built for a table.
         */
        public final long repeatingDaysIndex;
        public final long startTimeIndex;
        public final long endTimeIndex;
        public final long courseCodeIndex;
        public final long subjectCodeIndex;
        public final long courseNumberIndex;
        public final long textbookUrlIndex;
        public final long lmsUrlIndex;
        public final long linkedCoursesIndex;

        /**
         * Resolves the indexes in declaration order and fills a HashMap sized for exactly nine
         * entries, one per field. The map is registered only after all nine lookups have run, so a
         * lookup that fails stops construction before any indexes are published.
         */
        ClassDataRealmColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.repeatingDaysIndex = getValidColumnIndex(path, table, "ClassDataRealm", "repeatingDays");
            indicesMap.put("repeatingDays", this.repeatingDaysIndex);

            this.startTimeIndex = getValidColumnIndex(path, table, "ClassDataRealm", "startTime");
            indicesMap.put("startTime", this.startTimeIndex);

            this.endTimeIndex = getValidColumnIndex(path, table, "ClassDataRealm", "endTime");
            indicesMap.put("endTime", this.endTimeIndex);

            this.courseCodeIndex = getValidColumnIndex(path, table, "ClassDataRealm", "courseCode");
            indicesMap.put("courseCode", this.courseCodeIndex);

            this.subjectCodeIndex = getValidColumnIndex(path, table, "ClassDataRealm", "subjectCode");
            indicesMap.put("subjectCode", this.subjectCodeIndex);

            this.courseNumberIndex = getValidColumnIndex(path, table, "ClassDataRealm", "courseNumber");
            indicesMap.put("courseNumber", this.courseNumberIndex);

            this.textbookUrlIndex = getValidColumnIndex(path, table, "ClassDataRealm", "textbookUrl");
            indicesMap.put("textbookUrl", this.textbookUrlIndex);

            this.lmsUrlIndex = getValidColumnIndex(path, table, "ClassDataRealm", "lmsUrl");
            indicesMap.put("lmsUrl", this.lmsUrlIndex);

            this.linkedCoursesIndex = getValidColumnIndex(path, table, "ClassDataRealm", "linkedCourses");
            indicesMap.put("linkedCourses", this.linkedCoursesIndex);

            // Registers the name-to-index map on the base ColumnInfo once it holds all nine
            // fields.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indexes for this model, cast from the generic ColumnInfo passed to the constructor;
     * passing info built for another model class fails this cast with ClassCastException.
     */
    private final ClassDataRealmColumnInfo columnInfo;
    /**
     * The bridge to this object's Realm and row; every accessor reaches the backing row through
     * it, and equals and hashCode compare proxies by what it reports.
     */
    private final ProxyState proxyState;
    /**
     * Lazily created wrapper over the repeatingDays link list, kept so that repeated reads return
     * the same RealmList instance instead of building a new one each time.
     */
    private RealmList<StringRealm> repeatingDaysRealmList;
    /**
     * Same lazy cache as repeatingDaysRealmList, for the linkedCourses column.
     */
    private RealmList<StringRealm> linkedCoursesRealmList;
    /**
     * Field names in the same order as the columns are created in initTable, exposed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("repeatingDays");
        fieldNames.add("startTime");
        fieldNames.add("endTime");
        fieldNames.add("courseCode");
        fieldNames.add("subjectCode");
        fieldNames.add("courseNumber");
        fieldNames.add("textbookUrl");
        fieldNames.add("lmsUrl");
        fieldNames.add("linkedCourses");
        // Wrapped unmodifiable so the one shared list returned by getFieldNames cannot be altered
        // by callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private: it takes column info already resolved for the table and creates a
     * ProxyState bound to the ClassDataRealm class and this instance.
     */
    ClassDataRealmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ClassDataRealmColumnInfo) columnInfo;
        this.proxyState = new ProxyState(ClassDataRealm.class, this);
    }

    @SuppressWarnings("cast")
    public RealmList<StringRealm> realmGet$repeatingDays() {
        // Checks that the owning Realm is still usable before any row is touched; every accessor
        // in this class begins with this check.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (repeatingDaysRealmList != null) {
            // Returns the cached wrapper; it sits over the live link list, so it reflects later
            // link changes without being rebuilt.
            return repeatingDaysRealmList;
        } else {
            // On the first read, the RealmList is built over the row's native LinkView for this
            // column. The list is therefore live: adds and removes through it change the stored
            // links directly.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.repeatingDaysIndex);
            repeatingDaysRealmList = new RealmList<StringRealm>(StringRealm.class, linkView, proxyState.getRealm$realm());
            return repeatingDaysRealmList;
        }
    }

    /**
     * Replaces the stored links wholesale. The link list is cleared first, so a null value leaves
     * it empty rather than unchanged. If an element fails a check partway through, an exception is
     * thrown with the earlier elements already linked.
     */
    public void realmSet$repeatingDays(RealmList<StringRealm> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.repeatingDaysIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Only managed objects can be linked, because each link stores the element's row index,
        // read from its ProxyState.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares Realm instances by reference, so an element managed by a different Realm
            // instance is rejected.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Appends the element's row index, keeping the order of value; an object that appears
            // twice in value produces two links to the same row.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Reads the startTime cell by its resolved index; since initTable creates the column as
     * nullable, a null result means the stored cell is null.
     */
    public String realmGet$startTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.startTimeIndex);
    }

    /**
     * Null is routed to setNull because the column is nullable; any other string, including an
     * empty one, is stored as given.
     */
    public void realmSet$startTime(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.startTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.startTimeIndex, value);
    }

    /**
     * Same read pattern as startTime, for the endTime column.
     */
    public String realmGet$endTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.endTimeIndex);
    }

    /**
     * Same null handling as realmSet$startTime: null clears the endTime cell, and any other value
     * is written as a string.
     */
    public void realmSet$endTime(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.endTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.endTimeIndex, value);
    }

    /**
     * Reads courseCode from its nullable string column.
     */
    public String realmGet$courseCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.courseCodeIndex);
    }

    /**
     * Null clears the courseCode cell through setNull; otherwise the string is written as is.
     */
    public void realmSet$courseCode(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.courseCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.courseCodeIndex, value);
    }

    /**
     * Reads subjectCode from its nullable string column.
     */
    public String realmGet$subjectCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subjectCodeIndex);
    }

    /**
     * Null clears the subjectCode cell; otherwise the string is written as is.
     */
    public void realmSet$subjectCode(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subjectCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subjectCodeIndex, value);
    }

    /**
     * Reads courseNumber; the column is a nullable string, so the value comes back as text, not a
     * number.
     */
    public String realmGet$courseNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.courseNumberIndex);
    }

    /**
     * Null clears the courseNumber cell; otherwise the string is stored unchanged.
     */
    public void realmSet$courseNumber(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.courseNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.courseNumberIndex, value);
    }

    /**
     * Reads textbookUrl from its nullable string column.
     */
    public String realmGet$textbookUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.textbookUrlIndex);
    }

    /**
     * Null clears the textbookUrl cell; otherwise the string is stored unchanged.
     */
    public void realmSet$textbookUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.textbookUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.textbookUrlIndex, value);
    }

    /**
     * Reads lmsUrl from its nullable string column.
     */
    public String realmGet$lmsUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lmsUrlIndex);
    }

    /**
     * Null clears the lmsUrl cell; otherwise the string is stored unchanged.
     */
    public void realmSet$lmsUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lmsUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lmsUrlIndex, value);
    }

    /**
     * Builds and caches a live RealmList over linkedCourses on the first call, exactly as
     * realmGet$repeatingDays does for its column.
     */
    @SuppressWarnings("cast")
    public RealmList<StringRealm> realmGet$linkedCourses() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (linkedCoursesRealmList != null) {
            return linkedCoursesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.linkedCoursesIndex);
            linkedCoursesRealmList = new RealmList<StringRealm>(StringRealm.class, linkView, proxyState.getRealm$realm());
            return linkedCoursesRealmList;
        }
    }

    /**
     * Clears linkedCourses and relinks it from value, applying the same validity and same-Realm
     * checks per element as realmSet$repeatingDays; null leaves the list empty.
     */
    public void realmSet$linkedCourses(RealmList<StringRealm> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.linkedCoursesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the table and its nine columns only when class_ClassDataRealm does not exist yet;
     * otherwise it returns the existing table without adding or changing columns. Columns are
     * added in the same order as FIELD_NAMES.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassDataRealm")) {
            // This is reached only when the table is absent, and the nine columns are added to the
            // table returned here.
            Table table = transaction.getTable("class_ClassDataRealm");
            // A link column needs its target table to exist first, so the StringRealm table is
            // created through its own proxy if it is absent.
            if (!transaction.hasTable("class_StringRealm")) {
                StringRealmRealmProxy.initTable(transaction);
            }
            // repeatingDays becomes a LIST link column targeting class_StringRealm, the column
            // type that validateTable later requires.
            table.addColumnLink(RealmFieldType.LIST, "repeatingDays", transaction.getTable("class_StringRealm"));
            // The trailing true creates the column as nullable; validateTable rejects a file in
            // which any of these string columns is not nullable.
            table.addColumn(RealmFieldType.STRING, "startTime", true);
            table.addColumn(RealmFieldType.STRING, "endTime", true);
            table.addColumn(RealmFieldType.STRING, "courseCode", true);
            table.addColumn(RealmFieldType.STRING, "subjectCode", true);
            table.addColumn(RealmFieldType.STRING, "courseNumber", true);
            table.addColumn(RealmFieldType.STRING, "textbookUrl", true);
            table.addColumn(RealmFieldType.STRING, "lmsUrl", true);
            // Same guard as before the first link column; both list columns target the same
            // StringRealm table.
            if (!transaction.hasTable("class_StringRealm")) {
                StringRealmRealmProxy.initTable(transaction);
            }
            // The second link column is added last, so it is the ninth column, matching the nine
            // columns that validateTable counts.
            table.addColumnLink(RealmFieldType.LIST, "linkedCourses", transaction.getTable("class_StringRealm"));
            table.setPrimaryKey("");
            return table;
        }
        // The table already exists, so it is returned as found; its layout is checked separately
        // by validateTable.
        return transaction.getTable("class_ClassDataRealm");
    }

    /**
     * Checks an existing file against this model and returns the resolved column indexes. Any
     * mismatch throws RealmMigrationNeededException carrying the file path, so the caller receives
     * column info only when all nine fields match in name, type, nullability and link target.
     */
    public static ClassDataRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassDataRealm")) {
            // A file without the table fails at once, before any column is inspected.
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'ClassDataRealm' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassDataRealm");
        // Exactly nine columns are required, so an extra column fails just like a missing one.
        // Example: a file with ten columns gives the message "expected 9 but was 10".
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map over the nine columns, so the checks below find fields by name
        // whatever their column position.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved before the per-field checks because the link-target and nullability
        // checks below need them.
        final ClassDataRealmColumnInfo columnInfo = new ClassDataRealmColumnInfo(transaction.getPath(), table);

        // Each field is checked in three steps: present by name, of the expected type, and then
        // either nullable (strings) or linked to the right table (lists).
        if (!columnTypes.containsKey("repeatingDays")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'repeatingDays'");
        }
        // A list field must be stored as a LIST link column; a column of any other type with this
        // name fails.
        if (columnTypes.get("repeatingDays") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StringRealm' for field 'repeatingDays'");
        }
        // The link target table must exist in the file, not just the link column.
        if (!transaction.hasTable("class_StringRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StringRealm' for field 'repeatingDays'");
        }
        Table table_1 = transaction.getTable("class_StringRealm");
        // The target must have the same schema as the StringRealm table, not merely the same name.
        if (!table.getLinkTarget(columnInfo.repeatingDaysIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'repeatingDays': '" + table.getLinkTarget(columnInfo.repeatingDaysIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        // The string checks for startTime start here; a missing column fails with a message naming
        // Table.addColumn as one way to migrate.
        if (!columnTypes.containsKey("startTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The column must hold strings; a column with this name but another type fails.
        if (columnTypes.get("startTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'startTime' in existing Realm file.");
        }
        // The column must be nullable, matching how initTable creates it; a non-nullable column
        // fails even if its type is correct.
        if (!table.isColumnNullable(columnInfo.startTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'startTime' is required. Either set @Required to field 'startTime' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks, present, string and nullable, are applied to endTime.
        if (!columnTypes.containsKey("endTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'endTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.endTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'endTime' is required. Either set @Required to field 'endTime' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks are applied to courseCode.
        if (!columnTypes.containsKey("courseCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'courseCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("courseCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'courseCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.courseCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'courseCode' is required. Either set @Required to field 'courseCode' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks are applied to subjectCode.
        if (!columnTypes.containsKey("subjectCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subjectCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subjectCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'subjectCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.subjectCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subjectCode' is required. Either set @Required to field 'subjectCode' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks are applied to courseNumber.
        if (!columnTypes.containsKey("courseNumber")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'courseNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("courseNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'courseNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.courseNumberIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'courseNumber' is required. Either set @Required to field 'courseNumber' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks are applied to textbookUrl.
        if (!columnTypes.containsKey("textbookUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'textbookUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("textbookUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'textbookUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.textbookUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'textbookUrl' is required. Either set @Required to field 'textbookUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        // The same three checks are applied to lmsUrl.
        if (!columnTypes.containsKey("lmsUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lmsUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lmsUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lmsUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lmsUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lmsUrl' is required. Either set @Required to field 'lmsUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        // linkedCourses gets the list checks used for repeatingDays: present, LIST type, target
        // table present, and same schema as StringRealm.
        if (!columnTypes.containsKey("linkedCourses")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linkedCourses'");
        }
        if (columnTypes.get("linkedCourses") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StringRealm' for field 'linkedCourses'");
        }
        if (!transaction.hasTable("class_StringRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StringRealm' for field 'linkedCourses'");
        }
        // Looked up again independently of table_1, although both refer to class_StringRealm.
        Table table_2 = transaction.getTable("class_StringRealm");
        if (!table.getLinkTarget(columnInfo.linkedCoursesIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'linkedCourses': '" + table.getLinkTarget(columnInfo.linkedCoursesIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }

        // Reached only when every check has passed, so the returned indexes match a compatible
        // table.
        return columnInfo;
    }

    /**
     * The same literal is used in initTable and validateTable, so a rename must change all three
     * places together.
     */
    public static String getTableName() {
        return "class_ClassDataRealm";
    }

    /**
     * Returns the shared unmodifiable list; callers cannot add or remove names through it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always begins by creating a new managed object; update is only forwarded to the StringRealm
     * items. Keys absent from json leave a field as the new row holds it, while an explicit JSON
     * null sets it to null. Realm's createObject needs an open write transaction.
     */
    @SuppressWarnings("cast")
    public static ClassDataRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The new object is created before any key is read, so a JSONException thrown later leaves
        // a partly filled object behind in the transaction.
        ClassDataRealm obj = realm.createObject(ClassDataRealm.class);
        if (json.has("repeatingDays")) {
            // An explicit null goes through the setter, which clears the links. A non-null value
            // clears the list and then appends one newly built StringRealm per array element, in
            // array order.
            if (json.isNull("repeatingDays")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$repeatingDays(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmGet$repeatingDays().clear();
                // getJSONArray throws JSONException if the value is not an array, as getJSONObject
                // does for a non-object element; earlier fields remain written when that happens.
                JSONArray array = json.getJSONArray("repeatingDays");
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes its own StringRealm through that proxy's JSON method.
                    // Example: an array of three objects produces three StringRealm objects linked
                    // in the same order.
                    StringRealm item = StringRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ClassDataRealmRealmProxyInterface) obj).realmGet$repeatingDays().add(item);
                }
            }
        }
        // Each string field follows the same rule: an absent key leaves the field untouched, a
        // JSON null sets null, and anything else is read with getString.
        if (json.has("startTime")) {
            if (json.isNull("startTime")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$startTime(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$startTime((String) json.getString("startTime"));
            }
        }
        // endTime follows the same absent, null or value rule.
        if (json.has("endTime")) {
            if (json.isNull("endTime")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$endTime(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$endTime((String) json.getString("endTime"));
            }
        }
        // courseCode follows the same absent, null or value rule.
        if (json.has("courseCode")) {
            if (json.isNull("courseCode")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseCode(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseCode((String) json.getString("courseCode"));
            }
        }
        // subjectCode follows the same absent, null or value rule.
        if (json.has("subjectCode")) {
            if (json.isNull("subjectCode")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$subjectCode(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$subjectCode((String) json.getString("subjectCode"));
            }
        }
        // courseNumber follows the same absent, null or value rule.
        if (json.has("courseNumber")) {
            if (json.isNull("courseNumber")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseNumber(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseNumber((String) json.getString("courseNumber"));
            }
        }
        // textbookUrl follows the same absent, null or value rule.
        if (json.has("textbookUrl")) {
            if (json.isNull("textbookUrl")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$textbookUrl(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$textbookUrl((String) json.getString("textbookUrl"));
            }
        }
        // lmsUrl follows the same absent, null or value rule.
        if (json.has("lmsUrl")) {
            if (json.isNull("lmsUrl")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$lmsUrl(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$lmsUrl((String) json.getString("lmsUrl"));
            }
        }
        // linkedCourses is filled like repeatingDays: a null clears it, and an array replaces its
        // contents with newly built items.
        if (json.has("linkedCourses")) {
            if (json.isNull("linkedCourses")) {
                ((ClassDataRealmRealmProxyInterface) obj).realmSet$linkedCourses(null);
            } else {
                ((ClassDataRealmRealmProxyInterface) obj).realmGet$linkedCourses().clear();
                JSONArray array = json.getJSONArray("linkedCourses");
                for (int i = 0; i < array.length(); i++) {
                    StringRealm item = StringRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ClassDataRealmRealmProxyInterface) obj).realmGet$linkedCourses().add(item);
                }
            }
        }
        // Returns the managed object; fields whose keys were absent keep the values the new row
        // already held.
        return obj;
    }

    /**
     * Reads one JSON object token by token into a newly created managed object; the reader must
     * sit at the start of that object. Names may arrive in any order, a name that repeats is
     * applied again, and unknown names have their whole value skipped.
     */
    @SuppressWarnings("cast")
    public static ClassDataRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ClassDataRealm obj = realm.createObject(ClassDataRealm.class);
        // Consumes the opening brace; the matching endObject at the end requires that every value
        // in between has been fully consumed.
        reader.beginObject();
        while (reader.hasNext()) {
            // Every name read here must be followed by consuming exactly one value, or the stream
            // gets out of step.
            String name = reader.nextName();
            if (name.equals("repeatingDays")) {
                // A null must still be consumed with skipValue before the setter runs; otherwise
                // the reader would stay on the null token and the next nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$repeatingDays(null);
                } else {
                    // Array elements are appended without clearing the list first; on the newly
                    // created object the list starts empty.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The element parser reads from the same reader and must consume exactly
                        // one object, so that hasNext then sees the next element or the array's
                        // end.
                        StringRealm item = StringRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((ClassDataRealmRealmProxyInterface) obj).realmGet$repeatingDays().add(item);
                    }
                    // Closes the array so the outer loop can read the next field name.
                    reader.endArray();
                }
            } else if (name.equals("startTime")) {
                // String fields take the next string token; skipValue consumes a null before the
                // field is set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$startTime(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$startTime((String) reader.nextString());
                }
            } else if (name.equals("endTime")) {
                // endTime uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$endTime(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$endTime((String) reader.nextString());
                }
            } else if (name.equals("courseCode")) {
                // courseCode uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseCode(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseCode((String) reader.nextString());
                }
            } else if (name.equals("subjectCode")) {
                // subjectCode uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$subjectCode(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$subjectCode((String) reader.nextString());
                }
            } else if (name.equals("courseNumber")) {
                // courseNumber uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseNumber(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$courseNumber((String) reader.nextString());
                }
            } else if (name.equals("textbookUrl")) {
                // textbookUrl uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$textbookUrl(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$textbookUrl((String) reader.nextString());
                }
            } else if (name.equals("lmsUrl")) {
                // lmsUrl uses the same null-or-string handling.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$lmsUrl(null);
                } else {
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$lmsUrl((String) reader.nextString());
                }
            } else if (name.equals("linkedCourses")) {
                // linkedCourses is read exactly as repeatingDays is: a null is skipped and
                // cleared, and an array appends one parsed StringRealm per element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ClassDataRealmRealmProxyInterface) obj).realmSet$linkedCourses(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        StringRealm item = StringRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((ClassDataRealmRealmProxyInterface) obj).realmGet$linkedCourses().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are tolerated; skipValue consumes the whole value, including any
                // nested objects or arrays.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just past this object so an enclosing
        // array loop can continue.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed ClassDataRealm for object. Objects from another thread are rejected,
     * objects already in this file are returned unchanged, objects already copied in this
     * operation come from the cache, and anything else is copied.
     */
    public static ClassDataRealm copyOrUpdate(Realm realm, ClassDataRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Thread ownership is compared through the threadId of the owning Realm; an unmanaged
        // object, whose proxy reports no Realm, passes this check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm on the same file path is returned as is, with no
        // copy and no update.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the managed objects made from them during this
        // operation, so a shared object is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ClassDataRealm) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and copies every field of newObject into it; update is only
     * forwarded when list elements are copied.
     */
    public static ClassDataRealm copy(Realm realm, ClassDataRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Checked again here because copy can also be reached without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ClassDataRealm) cachedRealmObject;
        } else {
            ClassDataRealm realmObject = realm.createObject(ClassDataRealm.class);
            // Cached before any field is copied, so any lookup of newObject later in this
            // operation, including one from a nested copy, reuses this row instead of creating
            // another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            {
                // The list is read through the interface accessor, so this works for both
                // unmanaged objects and proxies from another file.
                RealmList<StringRealm> repeatingDaysList = ((ClassDataRealmRealmProxyInterface) newObject).realmGet$repeatingDays();
                // A null list on the source is skipped, leaving the new row's list empty.
                if (repeatingDaysList != null) {
                    RealmList<StringRealm> repeatingDaysRealmList = ((ClassDataRealmRealmProxyInterface) realmObject).realmGet$repeatingDays();
                    for (int i = 0; i < repeatingDaysList.size(); i++) {
                        StringRealm repeatingDaysItem = repeatingDaysList.get(i);
                        // An element already copied in this operation is linked again instead of
                        // being duplicated; the cast assumes the cache holds a StringRealm for
                        // each StringRealm key.
                        StringRealm cacherepeatingDays = (StringRealm) cache.get(repeatingDaysItem);
                        if (cacherepeatingDays != null) {
                            repeatingDaysRealmList.add(cacherepeatingDays);
                        } else {
                            // An uncached element goes through StringRealmRealmProxy.copyOrUpdate,
                            // which applies the same thread, same-file and cache rules to it.
                            repeatingDaysRealmList.add(StringRealmRealmProxy.copyOrUpdate(realm, repeatingDaysList.get(i), update, cache));
                        }
                    }
                }
            }
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$startTime(((ClassDataRealmRealmProxyInterface) newObject).realmGet$startTime());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$endTime(((ClassDataRealmRealmProxyInterface) newObject).realmGet$endTime());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$courseCode(((ClassDataRealmRealmProxyInterface) newObject).realmGet$courseCode());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$subjectCode(((ClassDataRealmRealmProxyInterface) newObject).realmGet$subjectCode());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$courseNumber(((ClassDataRealmRealmProxyInterface) newObject).realmGet$courseNumber());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$textbookUrl(((ClassDataRealmRealmProxyInterface) newObject).realmGet$textbookUrl());
            ((ClassDataRealmRealmProxyInterface) realmObject).realmSet$lmsUrl(((ClassDataRealmRealmProxyInterface) newObject).realmGet$lmsUrl());
            {
                // linkedCourses is copied by the same cached-or-copy loop, after the string
                // fields.
                RealmList<StringRealm> linkedCoursesList = ((ClassDataRealmRealmProxyInterface) newObject).realmGet$linkedCourses();
                if (linkedCoursesList != null) {
                    RealmList<StringRealm> linkedCoursesRealmList = ((ClassDataRealmRealmProxyInterface) realmObject).realmGet$linkedCourses();
                    for (int i = 0; i < linkedCoursesList.size(); i++) {
                        StringRealm linkedCoursesItem = linkedCoursesList.get(i);
                        StringRealm cachelinkedCourses = (StringRealm) cache.get(linkedCoursesItem);
                        if (cachelinkedCourses != null) {
                            linkedCoursesRealmList.add(cachelinkedCourses);
                        } else {
                            linkedCoursesRealmList.add(StringRealmRealmProxy.copyOrUpdate(realm, linkedCoursesList.get(i), update, cache));
                        }
                    }
                }
            }
            // Returns the managed copy, which is also the value cached for newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls instead of proxy setters, and
     * returns the row index. An object already managed in the same file just returns its current
     * index, and nothing is written.
     */
    public static long insert(Realm realm, ClassDataRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ClassDataRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        // Column indexes come from the Realm's schema instead of a proxy, because object may be
        // unmanaged and have no column info of its own.
        ClassDataRealmColumnInfo columnInfo = (ClassDataRealmColumnInfo) realm.schema.getColumnInfo(ClassDataRealm.class);
        // Adds one empty row and gets its index, which is cached at once so nested inserts that
        // reach this object again reuse it.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        {
            // The list is written only when it is non-null; a null list leaves the new row's link
            // list as created.
            RealmList<StringRealm> repeatingDaysList = ((ClassDataRealmRealmProxyInterface) object).realmGet$repeatingDays();
            if (repeatingDaysList != null) {
                // A native LinkView handle is opened for this row's column and has to be closed
                // with nativeClose once the links are added.
                long repeatingDaysNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.repeatingDaysIndex, rowIndex);
                for (StringRealm repeatingDaysItem : repeatingDaysList) {
                    // Elements already written during this operation are linked by their cached
                    // row index; others are inserted first and the returned index is used.
                    Long cacheItemIndexrepeatingDays = cache.get(repeatingDaysItem);
                    if (cacheItemIndexrepeatingDays == null) {
                        cacheItemIndexrepeatingDays = StringRealmRealmProxy.insert(realm, repeatingDaysItem, cache);
                    }
                    LinkView.nativeAdd(repeatingDaysNativeLinkViewPtr, cacheItemIndexrepeatingDays);
                }
                // Releases the native handle once all links have been added.
                LinkView.nativeClose(repeatingDaysNativeLinkViewPtr);
            }
        }
        // Each string is read through the interface accessor and written only when non-null; a
        // null leaves the new row's cell as nativeAddEmptyRow created it.
        String realmGet$startTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$startTime();
        if (realmGet$startTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startTimeIndex, rowIndex, realmGet$startTime);
        }
        String realmGet$endTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$endTime();
        if (realmGet$endTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endTimeIndex, rowIndex, realmGet$endTime);
        }
        String realmGet$courseCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseCode();
        if (realmGet$courseCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.courseCodeIndex, rowIndex, realmGet$courseCode);
        }
        String realmGet$subjectCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$subjectCode();
        if (realmGet$subjectCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex, realmGet$subjectCode);
        }
        String realmGet$courseNumber = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseNumber();
        if (realmGet$courseNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.courseNumberIndex, rowIndex, realmGet$courseNumber);
        }
        String realmGet$textbookUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$textbookUrl();
        if (realmGet$textbookUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex, realmGet$textbookUrl);
        }
        String realmGet$lmsUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$lmsUrl();
        if (realmGet$lmsUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex, realmGet$lmsUrl);
        }
        {
            // linkedCourses is written the same way as repeatingDays, with its own native handle
            // that is closed after use.
            RealmList<StringRealm> linkedCoursesList = ((ClassDataRealmRealmProxyInterface) object).realmGet$linkedCourses();
            if (linkedCoursesList != null) {
                long linkedCoursesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.linkedCoursesIndex, rowIndex);
                for (StringRealm linkedCoursesItem : linkedCoursesList) {
                    Long cacheItemIndexlinkedCourses = cache.get(linkedCoursesItem);
                    if (cacheItemIndexlinkedCourses == null) {
                        cacheItemIndexlinkedCourses = StringRealmRealmProxy.insert(realm, linkedCoursesItem, cache);
                    }
                    LinkView.nativeAdd(linkedCoursesNativeLinkViewPtr, cacheItemIndexlinkedCourses);
                }
                LinkView.nativeClose(linkedCoursesNativeLinkViewPtr);
            }
        }
        // Returns the index of the new row, the same value placed in the cache for object.
        return rowIndex;
    }

    /**
     * Inserts a batch of objects, resolving the table, its native pointer and the column info once
     * for all of them. An object already in the cache is skipped entirely, so a duplicate in the
     * iterator yields a single row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ClassDataRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        ClassDataRealmColumnInfo columnInfo = (ClassDataRealmColumnInfo) realm.schema.getColumnInfo(ClassDataRealm.class);
        ClassDataRealm object = null;
        while (objects.hasNext()) {
            // Each item is cast to ClassDataRealm; an item of another model type fails with
            // ClassCastException.
            object = (ClassDataRealm) objects.next();
            if(!cache.containsKey(object)) {
                // An object already managed in the same file is cached with its existing index and
                // not rewritten, so other objects that link to it resolve to that row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The new row index is cached before the fields are written, as in the
                // single-object insert.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                {
                    RealmList<StringRealm> repeatingDaysList = ((ClassDataRealmRealmProxyInterface) object).realmGet$repeatingDays();
                    if (repeatingDaysList != null) {
                        // Opens a native LinkView handle only when the list is non-null, and
                        // closes it after the loop.
                        long repeatingDaysNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.repeatingDaysIndex, rowIndex);
                        for (StringRealm repeatingDaysItem : repeatingDaysList) {
                            // A cache hit reuses a row written earlier in this batch or in a
                            // nested insert.
                            Long cacheItemIndexrepeatingDays = cache.get(repeatingDaysItem);
                            if (cacheItemIndexrepeatingDays == null) {
                                cacheItemIndexrepeatingDays = StringRealmRealmProxy.insert(realm, repeatingDaysItem, cache);
                            }
                            LinkView.nativeAdd(repeatingDaysNativeLinkViewPtr, cacheItemIndexrepeatingDays);
                        }
                        LinkView.nativeClose(repeatingDaysNativeLinkViewPtr);
                    }
                }
                // Null strings are skipped, exactly as in the single-object insert.
                String realmGet$startTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$startTime();
                if (realmGet$startTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.startTimeIndex, rowIndex, realmGet$startTime);
                }
                String realmGet$endTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$endTime();
                if (realmGet$endTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endTimeIndex, rowIndex, realmGet$endTime);
                }
                String realmGet$courseCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseCode();
                if (realmGet$courseCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.courseCodeIndex, rowIndex, realmGet$courseCode);
                }
                String realmGet$subjectCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$subjectCode();
                if (realmGet$subjectCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex, realmGet$subjectCode);
                }
                String realmGet$courseNumber = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseNumber();
                if (realmGet$courseNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.courseNumberIndex, rowIndex, realmGet$courseNumber);
                }
                String realmGet$textbookUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$textbookUrl();
                if (realmGet$textbookUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex, realmGet$textbookUrl);
                }
                String realmGet$lmsUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$lmsUrl();
                if (realmGet$lmsUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex, realmGet$lmsUrl);
                }
                {
                    RealmList<StringRealm> linkedCoursesList = ((ClassDataRealmRealmProxyInterface) object).realmGet$linkedCourses();
                    if (linkedCoursesList != null) {
                        // linkedCourses is written through its own native handle, which is closed
                        // after its loop.
                        long linkedCoursesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.linkedCoursesIndex, rowIndex);
                        for (StringRealm linkedCoursesItem : linkedCoursesList) {
                            Long cacheItemIndexlinkedCourses = cache.get(linkedCoursesItem);
                            if (cacheItemIndexlinkedCourses == null) {
                                cacheItemIndexlinkedCourses = StringRealmRealmProxy.insert(realm, linkedCoursesItem, cache);
                            }
                            LinkView.nativeAdd(linkedCoursesNativeLinkViewPtr, cacheItemIndexlinkedCourses);
                        }
                        LinkView.nativeClose(linkedCoursesNativeLinkViewPtr);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but each link list is cleared before it is filled and a null string is written
     * as an explicit null, so the stored row mirrors the object exactly. A new row is still added
     * for every object that is not already managed in this file.
     */
    public static long insertOrUpdate(Realm realm, ClassDataRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ClassDataRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        ClassDataRealmColumnInfo columnInfo = (ClassDataRealmColumnInfo) realm.schema.getColumnInfo(ClassDataRealm.class);
        // Adds the row and caches its index before any field is written, so nested writes that
        // reach this object link to it.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        {
            // Here the LinkView is opened and cleared even when the list is null, so a null list
            // is stored as an empty list; the handle is closed in either case.
            long repeatingDaysNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.repeatingDaysIndex, rowIndex);
            LinkView.nativeClear(repeatingDaysNativeLinkViewPtr);
            RealmList<StringRealm> repeatingDaysList = ((ClassDataRealmRealmProxyInterface) object).realmGet$repeatingDays();
            if (repeatingDaysList != null) {
                for (StringRealm repeatingDaysItem : repeatingDaysList) {
                    // Elements not yet seen in this operation go through
                    // StringRealmRealmProxy.insertOrUpdate, and the resulting row index is linked.
                    Long cacheItemIndexrepeatingDays = cache.get(repeatingDaysItem);
                    if (cacheItemIndexrepeatingDays == null) {
                        cacheItemIndexrepeatingDays = StringRealmRealmProxy.insertOrUpdate(realm, repeatingDaysItem, cache);
                    }
                    LinkView.nativeAdd(repeatingDaysNativeLinkViewPtr, cacheItemIndexrepeatingDays);
                }
            }
            LinkView.nativeClose(repeatingDaysNativeLinkViewPtr);
        }
        String realmGet$startTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$startTime();
        // A non-null value is written as a string; otherwise the cell is explicitly set to null
        // instead of being left untouched as in insert.
        if (realmGet$startTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startTimeIndex, rowIndex, realmGet$startTime);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startTimeIndex, rowIndex);
        }
        // endTime follows the same write-string-or-set-null rule.
        String realmGet$endTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$endTime();
        if (realmGet$endTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endTimeIndex, rowIndex, realmGet$endTime);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endTimeIndex, rowIndex);
        }
        // courseCode follows the same write-string-or-set-null rule.
        String realmGet$courseCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseCode();
        if (realmGet$courseCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.courseCodeIndex, rowIndex, realmGet$courseCode);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.courseCodeIndex, rowIndex);
        }
        // subjectCode follows the same write-string-or-set-null rule.
        String realmGet$subjectCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$subjectCode();
        if (realmGet$subjectCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex, realmGet$subjectCode);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex);
        }
        // courseNumber follows the same write-string-or-set-null rule.
        String realmGet$courseNumber = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseNumber();
        if (realmGet$courseNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.courseNumberIndex, rowIndex, realmGet$courseNumber);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.courseNumberIndex, rowIndex);
        }
        // textbookUrl follows the same write-string-or-set-null rule.
        String realmGet$textbookUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$textbookUrl();
        if (realmGet$textbookUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex, realmGet$textbookUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex);
        }
        // lmsUrl follows the same write-string-or-set-null rule.
        String realmGet$lmsUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$lmsUrl();
        if (realmGet$lmsUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex, realmGet$lmsUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex);
        }
        {
            // linkedCourses is cleared and refilled the same way, and its handle is closed whether
            // or not the source list was null.
            long linkedCoursesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.linkedCoursesIndex, rowIndex);
            LinkView.nativeClear(linkedCoursesNativeLinkViewPtr);
            RealmList<StringRealm> linkedCoursesList = ((ClassDataRealmRealmProxyInterface) object).realmGet$linkedCourses();
            if (linkedCoursesList != null) {
                for (StringRealm linkedCoursesItem : linkedCoursesList) {
                    Long cacheItemIndexlinkedCourses = cache.get(linkedCoursesItem);
                    if (cacheItemIndexlinkedCourses == null) {
                        cacheItemIndexlinkedCourses = StringRealmRealmProxy.insertOrUpdate(realm, linkedCoursesItem, cache);
                    }
                    LinkView.nativeAdd(linkedCoursesNativeLinkViewPtr, cacheItemIndexlinkedCourses);
                }
            }
            LinkView.nativeClose(linkedCoursesNativeLinkViewPtr);
        }
        // Returns the new row's index, which is also the value cached for object.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: the table and column info are resolved once, cached objects
     * are skipped, same-file managed objects keep their index, and each remaining object gets a
     * new row written with clear-then-fill lists and explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ClassDataRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        ClassDataRealmColumnInfo columnInfo = (ClassDataRealmColumnInfo) realm.schema.getColumnInfo(ClassDataRealm.class);
        ClassDataRealm object = null;
        while (objects.hasNext()) {
            object = (ClassDataRealm) objects.next();
            if(!cache.containsKey(object)) {
                // Managed objects of this file are only recorded in the cache with their current
                // index; their rows are not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each remaining object gets its own new row, cached before its lists are written.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                {
                    // The link list is cleared and the handle closed even when the source list is
                    // null.
                    long repeatingDaysNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.repeatingDaysIndex, rowIndex);
                    LinkView.nativeClear(repeatingDaysNativeLinkViewPtr);
                    RealmList<StringRealm> repeatingDaysList = ((ClassDataRealmRealmProxyInterface) object).realmGet$repeatingDays();
                    if (repeatingDaysList != null) {
                        for (StringRealm repeatingDaysItem : repeatingDaysList) {
                            Long cacheItemIndexrepeatingDays = cache.get(repeatingDaysItem);
                            if (cacheItemIndexrepeatingDays == null) {
                                cacheItemIndexrepeatingDays = StringRealmRealmProxy.insertOrUpdate(realm, repeatingDaysItem, cache);
                            }
                            LinkView.nativeAdd(repeatingDaysNativeLinkViewPtr, cacheItemIndexrepeatingDays);
                        }
                    }
                    LinkView.nativeClose(repeatingDaysNativeLinkViewPtr);
                }
                // Each string is written or explicitly nulled, as in the single-object
                // insertOrUpdate.
                String realmGet$startTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$startTime();
                if (realmGet$startTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.startTimeIndex, rowIndex, realmGet$startTime);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.startTimeIndex, rowIndex);
                }
                String realmGet$endTime = ((ClassDataRealmRealmProxyInterface) object).realmGet$endTime();
                if (realmGet$endTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endTimeIndex, rowIndex, realmGet$endTime);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.endTimeIndex, rowIndex);
                }
                String realmGet$courseCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseCode();
                if (realmGet$courseCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.courseCodeIndex, rowIndex, realmGet$courseCode);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.courseCodeIndex, rowIndex);
                }
                String realmGet$subjectCode = ((ClassDataRealmRealmProxyInterface) object).realmGet$subjectCode();
                if (realmGet$subjectCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex, realmGet$subjectCode);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subjectCodeIndex, rowIndex);
                }
                String realmGet$courseNumber = ((ClassDataRealmRealmProxyInterface) object).realmGet$courseNumber();
                if (realmGet$courseNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.courseNumberIndex, rowIndex, realmGet$courseNumber);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.courseNumberIndex, rowIndex);
                }
                String realmGet$textbookUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$textbookUrl();
                if (realmGet$textbookUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex, realmGet$textbookUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.textbookUrlIndex, rowIndex);
                }
                String realmGet$lmsUrl = ((ClassDataRealmRealmProxyInterface) object).realmGet$lmsUrl();
                if (realmGet$lmsUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex, realmGet$lmsUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lmsUrlIndex, rowIndex);
                }
                {
                    // linkedCourses is cleared and refilled through its own handle, which is
                    // always closed.
                    long linkedCoursesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.linkedCoursesIndex, rowIndex);
                    LinkView.nativeClear(linkedCoursesNativeLinkViewPtr);
                    RealmList<StringRealm> linkedCoursesList = ((ClassDataRealmRealmProxyInterface) object).realmGet$linkedCourses();
                    if (linkedCoursesList != null) {
                        for (StringRealm linkedCoursesItem : linkedCoursesList) {
                            Long cacheItemIndexlinkedCourses = cache.get(linkedCoursesItem);
                            if (cacheItemIndexlinkedCourses == null) {
                                cacheItemIndexlinkedCourses = StringRealmRealmProxy.insertOrUpdate(realm, linkedCoursesItem, cache);
                            }
                            LinkView.nativeAdd(linkedCoursesNativeLinkViewPtr, cacheItemIndexlinkedCourses);
                        }
                    }
                    LinkView.nativeClose(linkedCoursesNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Builds an unmanaged ClassDataRealm with the same values, following lists down to maxDepth.
     * It returns null for a null object or when currentDepth already exceeds maxDepth. The cache
     * maps each managed object to its copy and the shallowest depth at which that copy was made.
     */
    public static ClassDataRealm createDetachedCopy(ClassDataRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cached copy made at the same or a shallower depth already went at least as deep as
        // this call can, so it is returned as is.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ClassDataRealm unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ClassDataRealm)cachedObject.object;
            } else {
                // The earlier copy was made deeper and was cut off sooner, so it is reused and
                // refilled from here with more levels. Example: first copied at depth 2 with
                // maxDepth 3, then reached at depth 1; the same object is refilled and gains one
                // more level of links.
                unmanagedObject = (ClassDataRealm)cachedObject.object;
                // Records the shallower depth so later visits compare against it.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new copy is cached before its lists are followed, so a cycle leading back to this
            // object stops at the cache.
            unmanagedObject = new ClassDataRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
// Deep copy of repeatingDays
        if (currentDepth == maxDepth) {
            ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$repeatingDays(null);
        } else {
            // Reached only when currentDepth is below maxDepth. At maxDepth the list is set to
            // null instead, so a null list in the copy marks where copying stopped.
            RealmList<StringRealm> managedrepeatingDaysList = ((ClassDataRealmRealmProxyInterface) realmObject).realmGet$repeatingDays();
            // A fresh unmanaged RealmList is attached before it is filled, so the copy never
            // shares a list with the managed object.
            RealmList<StringRealm> unmanagedrepeatingDaysList = new RealmList<StringRealm>();
            ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$repeatingDays(unmanagedrepeatingDaysList);
            // Since currentDepth is below maxDepth here, nextDepth is at most maxDepth. Example:
            // currentDepth 0 and maxDepth 1 copy each element at depth 1, and each element's own
            // lists then become null.
            int nextDepth = currentDepth + 1;
            int size = managedrepeatingDaysList.size();
            for (int i = 0; i < size; i++) {
                // Because nextDepth does not exceed maxDepth, the nested call returns null only
                // for a null element.
                StringRealm item = StringRealmRealmProxy.createDetachedCopy(managedrepeatingDaysList.get(i), nextDepth, maxDepth, cache);
                unmanagedrepeatingDaysList.add(item);
            }
        }
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$startTime(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$startTime());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$endTime(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$endTime());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$courseCode(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$courseCode());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$subjectCode(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$subjectCode());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$courseNumber(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$courseNumber());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$textbookUrl(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$textbookUrl());
        ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$lmsUrl(((ClassDataRealmRealmProxyInterface) realmObject).realmGet$lmsUrl());
// Deep copy of linkedCourses
        if (currentDepth == maxDepth) {
            ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$linkedCourses(null);
        } else {
            // linkedCourses is deep-copied by the same rule: null at maxDepth, otherwise a fresh
            // list of elements copied at depth plus one.
            RealmList<StringRealm> managedlinkedCoursesList = ((ClassDataRealmRealmProxyInterface) realmObject).realmGet$linkedCourses();
            RealmList<StringRealm> unmanagedlinkedCoursesList = new RealmList<StringRealm>();
            ((ClassDataRealmRealmProxyInterface) unmanagedObject).realmSet$linkedCourses(unmanagedlinkedCoursesList);
            int nextDepth = currentDepth + 1;
            int size = managedlinkedCoursesList.size();
            for (int i = 0; i < size; i++) {
                StringRealm item = StringRealmRealmProxy.createDetachedCopy(managedlinkedCoursesList.get(i), nextDepth, maxDepth, cache);
                unmanagedlinkedCoursesList.add(item);
            }
        }
        // Returns the unmanaged copy, which is also the object held in the cache for realmObject.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // For a deleted object or a closed Realm, a fixed marker is returned instead of reading
        // the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassDataRealm = [");
        stringBuilder.append("{repeatingDays:");
        // Lists are shown only by their length. Example: two linked items print as
        // {repeatingDays:RealmList<StringRealm>[2]}.
        stringBuilder.append("RealmList<StringRealm>[").append(realmGet$repeatingDays().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        // A null string prints as the word null, so a null cell and the text "null" look the same
        // in the output.
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endTime:");
        stringBuilder.append(realmGet$endTime() != null ? realmGet$endTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{courseCode:");
        stringBuilder.append(realmGet$courseCode() != null ? realmGet$courseCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subjectCode:");
        stringBuilder.append(realmGet$subjectCode() != null ? realmGet$subjectCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{courseNumber:");
        stringBuilder.append(realmGet$courseNumber() != null ? realmGet$courseNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{textbookUrl:");
        stringBuilder.append(realmGet$textbookUrl() != null ? realmGet$textbookUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lmsUrl:");
        stringBuilder.append(realmGet$lmsUrl() != null ? realmGet$lmsUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkedCourses:");
        // linkedCourses is likewise printed only as its length.
        stringBuilder.append("RealmList<StringRealm>[").append(realmGet$linkedCourses().size()).append("]");
        stringBuilder.append("}");
        // Closes the bracket opened in the header; the entries are separated by commas, with none
        // after the last.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Gives static helpers and other proxies access to this object's Realm and row.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values that equals compares: file path, table name
        // and row index.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the 17 and 31 multiply-and-add scheme, with a null string contributing 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves. Example: row 5 contributes
        // 5, since its upper half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they refer to the same row index of the same table in the
        // same file path, whatever their field values.
        if (this == o) return true;
        // Requires the exact same runtime class, so a proxy never equals an unmanaged
        // ClassDataRealm or an instance of another class.
        if (o == null || getClass() != o.getClass()) return false;

        ClassDataRealmRealmProxy aClassDataRealm = (ClassDataRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aClassDataRealm.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths match, while a null and a non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aClassDataRealm.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null-safe rule.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, once path and table are known to match, so equal indexes mean the same
        // stored row.
        if (proxyState.getRow$realm().getIndex() != aClassDataRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
