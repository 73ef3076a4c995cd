/*
 * Maps RecurrenceRuleRealm objects onto rows of the Realm table class_RecurrenceRuleRealm. Each
 * instance accessor first checks that the owning Realm is still valid, then reads or writes one
 * column of the row held in proxyState, using column indices that RecurrenceRuleRealmColumnInfo
 * resolves by field name. Static helpers create or check the table schema (initTable,
 * validateTable), build managed objects from JSON (createOrUpdateUsingJsonObject,
 * createUsingJsonStream), bring unmanaged objects in (copyOrUpdate, copy, insert, insertOrUpdate)
 * and copy managed ones out (createDetachedCopy). The two list fields, byDayForWeekly and
 * byMonthDay, link to rows of class_StringRealm. The copy and insert paths pass one identity cache
 * through to StringRealmRealmProxy, so an object reached twice maps to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valvilor.src.models.realm.RecurrenceRuleRealm;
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

public class RecurrenceRuleRealmRealmProxy extends RecurrenceRuleRealm
    implements RealmObjectProxy, RecurrenceRuleRealmRealmProxyInterface {

    /**
     * Holds the column index of each of the ten persisted fields, looked up once per table.
     * Accessors, validateTable and the native insert paths read these indices instead of searching
     * by name on every call.
     */
    static final class RecurrenceRuleRealmColumnInfo extends ColumnInfo {

        /**
         * Each index is found by the column's name, not its position, so the accessors still work
         * if the columns in the file are stored in a different order from the fields here.
         */
        public final long frequencyIndex;
        public final long intervalIndex;
        public final long endOptionIndex;
        public final long countIndex;
        public final long untilDateIndex;
        public final long byDayForWeeklyIndex;
        public final long byMonthOptionIndex;
        public final long byMonthDayIndex;
        public final long toRuleStringIndex;
        public final long toIcalIndex;

        /**
         * Resolves every field's index by name through getValidColumnIndex, which is given the
         * file path, the class name and the field name. Each result is also stored in indicesMap
         * under the field name, and the map is handed to setIndicesMap only after all ten entries
         * are filled.
         */
        RecurrenceRuleRealmColumnInfo(String path, Table table) {
            // The initial capacity of 10 equals the number of persisted fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.frequencyIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "frequency");
            indicesMap.put("frequency", this.frequencyIndex);
            this.intervalIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "interval");
            indicesMap.put("interval", this.intervalIndex);
            this.endOptionIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "endOption");
            indicesMap.put("endOption", this.endOptionIndex);
            this.countIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "count");
            indicesMap.put("count", this.countIndex);
            this.untilDateIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "untilDate");
            indicesMap.put("untilDate", this.untilDateIndex);
            this.byDayForWeeklyIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "byDayForWeekly");
            indicesMap.put("byDayForWeekly", this.byDayForWeeklyIndex);
            this.byMonthOptionIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "byMonthOption");
            indicesMap.put("byMonthOption", this.byMonthOptionIndex);
            this.byMonthDayIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "byMonthDay");
            indicesMap.put("byMonthDay", this.byMonthDayIndex);
            this.toRuleStringIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "toRuleString");
            indicesMap.put("toRuleString", this.toRuleStringIndex);
            this.toIcalIndex = getValidColumnIndex(path, table, "RecurrenceRuleRealm", "toIcal");
            indicesMap.put("toIcal", this.toIcalIndex);

            // Runs last, so the base class receives the complete map of ten names.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * The ColumnInfo passed to the constructor, narrowed to this class's subtype. Every accessor
     * reads its column index from here.
     */
    private final RecurrenceRuleRealmColumnInfo columnInfo;
    /**
     * Carries the Realm and the row this proxy is bound to. Every accessor goes through it, and
     * the Realm it returns is the one checkIfValid is called on.
     */
    private final ProxyState proxyState;
    /**
     * Lazily built wrapper over the row's byDayForWeekly link list. It is created by the first
     * realmGet$byDayForWeekly call and returned unchanged after that. realmSet$byDayForWeekly
     * edits the row's link list directly and never resets this field.
     */
    private RealmList<StringRealm> byDayForWeeklyRealmList;
    /**
     * Lazily built wrapper for byMonthDay, with the same caching rule as byDayForWeeklyRealmList.
     */
    private RealmList<StringRealm> byMonthDayRealmList;
    /**
     * The ten persisted field names in the order initTable adds the columns. getFieldNames hands
     * out this list, which is wrapped as unmodifiable so callers cannot change it through that
     * reference.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("frequency");
        fieldNames.add("interval");
        fieldNames.add("endOption");
        fieldNames.add("count");
        fieldNames.add("untilDate");
        fieldNames.add("byDayForWeekly");
        fieldNames.add("byMonthOption");
        fieldNames.add("byMonthDay");
        fieldNames.add("toRuleString");
        fieldNames.add("toIcal");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a RecurrenceRuleRealmColumnInfo, or the cast throws ClassCastException.
     * The ProxyState is tied to this proxy and to the model class. The Realm and row it returns
     * must be in place before any accessor is called, because every accessor dereferences them.
     */
    RecurrenceRuleRealmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RecurrenceRuleRealmColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RecurrenceRuleRealm>(RecurrenceRuleRealm.class, this);
    }

    /**
     * Reads the frequency text from the bound row. checkIfValid runs before the row is touched, so
     * use through an invalid Realm is reported instead of a raw row access being attempted.
     */
    @SuppressWarnings("cast")
    public String realmGet$frequency() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.frequencyIndex);
    }

    /**
     * The column is nullable (initTable adds it with nullable true), so a null argument is written
     * with setNull and the method returns. Any other value is stored with setString.
     */
    public void realmSet$frequency(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.frequencyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.frequencyIndex, (String) value);
    }

    /**
     * The column holds a 64-bit long, and the (int) cast keeps only its low 32 bits. A stored
     * 2147483648 would therefore read back as -2147483648. Values written through
     * realmSet$interval always fit, because they started as int.
     */
    @SuppressWarnings("cast")
    public int realmGet$interval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.intervalIndex);
    }

    /**
     * Widens the int to long, so every int value round-trips exactly. The column is not nullable,
     * so there is no null branch.
     */
    public void realmSet$interval(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.intervalIndex, (long) value);
    }

    /**
     * Reads endOption in the same way as frequency: the Realm is validated, then the string is
     * read at endOptionIndex.
     */
    @SuppressWarnings("cast")
    public String realmGet$endOption() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.endOptionIndex);
    }

    /**
     * Null is written with setNull, because validateTable requires this column to be nullable.
     */
    public void realmSet$endOption(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.endOptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.endOptionIndex, (String) value);
    }

    /**
     * Same 64-bit to int narrowing as realmGet$interval. Only a stored value outside the int range
     * changes on the way out.
     */
    @SuppressWarnings("cast")
    public int realmGet$count() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.countIndex);
    }

    /**
     * Stores count as a long. The column is non-nullable, and validateTable rejects a file where
     * it is nullable.
     */
    public void realmSet$count(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countIndex, (long) value);
    }

    /**
     * untilDate is stored as a STRING column, not a date type. Whatever text was written is
     * returned as is, with no parsing.
     */
    @SuppressWarnings("cast")
    public String realmGet$untilDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.untilDateIndex);
    }

    /**
     * Null and non-null values follow the same split as the other nullable string setters.
     */
    public void realmSet$untilDate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.untilDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.untilDateIndex, (String) value);
    }

    /**
     * checkIfValid runs even when the cached list is returned, so an invalid Realm is still
     * reported on later calls. On the first call, the row's link list is wrapped in a RealmList
     * bound to this Realm and kept in byDayForWeeklyRealmList.
     */
    public RealmList<StringRealm> realmGet$byDayForWeekly() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (byDayForWeeklyRealmList != null) {
            return byDayForWeeklyRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.byDayForWeeklyIndex);
            byDayForWeeklyRealmList = new RealmList<StringRealm>(StringRealm.class, linkView, proxyState.getRealm$realm());
            return byDayForWeeklyRealmList;
        }
    }

    /**
     * Replaces the whole link list. The links are cleared first, so passing null or an empty list
     * leaves the list empty rather than unchanged. If an element is rejected partway through, the
     * links stay cleared, and only the elements before it have been added.
     */
    public void realmSet$byDayForWeekly(RealmList<StringRealm> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.byDayForWeeklyIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is checked before it is linked. The checks run in list order, so the first
        // bad element stops the loop.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // An element that fails RealmObject.isValid stops the whole assignment with
            // IllegalArgumentException.
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realms are compared by reference, so an object from another Realm instance is
            // rejected even if that instance has the same file open.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link stores only the target's row index, taken from that object's own proxy state.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$byMonthOption() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.byMonthOptionIndex);
    }

    public void realmSet$byMonthOption(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.byMonthOptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.byMonthOptionIndex, (String) value);
    }

    /**
     * Lazily wraps and caches the byMonthDay link list, with the same validity check and caching
     * as realmGet$byDayForWeekly.
     */
    public RealmList<StringRealm> realmGet$byMonthDay() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (byMonthDayRealmList != null) {
            return byMonthDayRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.byMonthDayIndex);
            byMonthDayRealmList = new RealmList<StringRealm>(StringRealm.class, linkView, proxyState.getRealm$realm());
            return byMonthDayRealmList;
        }
    }

    /**
     * Clear-then-add replacement for byMonthDay, with the same element checks and the same partial
     * result on failure as realmSet$byDayForWeekly.
     */
    public void realmSet$byMonthDay(RealmList<StringRealm> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.byMonthDayIndex);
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
     * Returns the stored toRuleString text. Nothing is computed from the other fields here; it is
     * a plain column read.
     */
    @SuppressWarnings("cast")
    public String realmGet$toRuleString() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.toRuleStringIndex);
    }

    /**
     * Plain column write: null is written with setNull, anything else is stored as given.
     */
    public void realmSet$toRuleString(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.toRuleStringIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.toRuleStringIndex, (String) value);
    }

    /**
     * Returns the stored toIcal text as a plain column read, with no formatting applied.
     */
    @SuppressWarnings("cast")
    public String realmGet$toIcal() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.toIcalIndex);
    }

    /**
     * Null and non-null values follow the same split as the other nullable string setters.
     */
    public void realmSet$toIcal(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.toIcalIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.toIcalIndex, (String) value);
    }

    /**
     * Creates the table with ten columns when it is absent and returns it. If the table already
     * exists, it is returned without any check of its columns; checking is validateTable's job.
     * String columns are created nullable and integer columns non-nullable, which is exactly what
     * validateTable later demands.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecurrenceRuleRealm")) {
            // getTable on a name that hasHasTable reported missing is what creates the table here;
            // the columns are then added in FIELD_NAMES order.
            Table table = transaction.getTable("class_RecurrenceRuleRealm");
            table.addColumn(RealmFieldType.STRING, "frequency", true);
            table.addColumn(RealmFieldType.INTEGER, "interval", false);
            table.addColumn(RealmFieldType.STRING, "endOption", true);
            table.addColumn(RealmFieldType.INTEGER, "count", false);
            table.addColumn(RealmFieldType.STRING, "untilDate", true);
            // A link column needs its target table to exist, so the StringRealm table is set up
            // first when it is absent.
            if (!transaction.hasTable("class_StringRealm")) {
                StringRealmRealmProxy.initTable(transaction);
            }
            // byDayForWeekly becomes a LIST column that links to rows of class_StringRealm.
            table.addColumnLink(RealmFieldType.LIST, "byDayForWeekly", transaction.getTable("class_StringRealm"));
            table.addColumn(RealmFieldType.STRING, "byMonthOption", true);
            // The second link column targets the same table, behind the same guard.
            if (!transaction.hasTable("class_StringRealm")) {
                StringRealmRealmProxy.initTable(transaction);
            }
            // byMonthDay also becomes a LIST column that links to class_StringRealm.
            table.addColumnLink(RealmFieldType.LIST, "byMonthDay", transaction.getTable("class_StringRealm"));
            table.addColumn(RealmFieldType.STRING, "toRuleString", true);
            table.addColumn(RealmFieldType.STRING, "toIcal", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RecurrenceRuleRealm");
    }

    /**
     * Checks an existing table against this model and returns its column indices. The order of
     * checks is: the table exists, the column count is exactly 10, then for each field its
     * presence, its type, and either its nullability or its link target. The first mismatch throws
     * RealmMigrationNeededException with the file path.
     */
    public static RecurrenceRuleRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecurrenceRuleRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'RecurrenceRuleRealm' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RecurrenceRuleRealm");
        final long columnCount = table.getColumnCount();
        // The count must be exactly 10. A file with one extra column (11) or one missing column
        // (9) fails here, before any field is examined.
        if (columnCount != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + columnCount);
        }
        // Collects every column's name and type once, so each field check below is a map lookup.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks, because the nullability and link-target checks need
        // resolved column indices.
        final RecurrenceRuleRealmColumnInfo columnInfo = new RecurrenceRuleRealmColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("frequency")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'frequency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("frequency") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'frequency' in existing Realm file.");
        }
        // String fields must be nullable. A non-nullable string column is rejected, matching how
        // initTable creates these columns.
        if (!table.isColumnNullable(columnInfo.frequencyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'frequency' is required. Either set @Required to field 'frequency' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("interval")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'interval' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("interval") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'interval' in existing Realm file.");
        }
        // Integer fields map to primitive int, which cannot hold null, so a nullable column is
        // rejected.
        if (table.isColumnNullable(columnInfo.intervalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'interval' does support null values in the existing Realm file. Use corresponding boxed type for field 'interval' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("endOption")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endOption' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endOption") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'endOption' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.endOptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'endOption' is required. Either set @Required to field 'endOption' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'count' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("count") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'count' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.countIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'count' does support null values in the existing Realm file. Use corresponding boxed type for field 'count' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("untilDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'untilDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("untilDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'untilDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.untilDateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'untilDate' is required. Either set @Required to field 'untilDate' or migrate using RealmObjectSchema.setNullable().");
        }
        // Starts the list-field checks. The column must exist and be of type LIST, the StringRealm
        // table must exist, and the column must link to a table with the same schema.
        if (!columnTypes.containsKey("byDayForWeekly")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'byDayForWeekly'");
        }
        if (columnTypes.get("byDayForWeekly") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StringRealm' for field 'byDayForWeekly'");
        }
        if (!transaction.hasTable("class_StringRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StringRealm' for field 'byDayForWeekly'");
        }
        Table byDayForWeeklyTable = transaction.getTable("class_StringRealm");
        // Compares the table this column actually links to with the class_StringRealm table. A
        // list pointing at any other schema fails, and the message shows both table names.
        if (!table.getLinkTarget(columnInfo.byDayForWeeklyIndex).hasSameSchema(byDayForWeeklyTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'byDayForWeekly': '" + table.getLinkTarget(columnInfo.byDayForWeeklyIndex).getName() + "' expected - was '" + byDayForWeeklyTable.getName() + "'");
        }
        if (!columnTypes.containsKey("byMonthOption")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'byMonthOption' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("byMonthOption") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'byMonthOption' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.byMonthOptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'byMonthOption' is required. Either set @Required to field 'byMonthOption' or migrate using RealmObjectSchema.setNullable().");
        }
        // byMonthDay goes through the same three list checks as byDayForWeekly.
        if (!columnTypes.containsKey("byMonthDay")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'byMonthDay'");
        }
        if (columnTypes.get("byMonthDay") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StringRealm' for field 'byMonthDay'");
        }
        if (!transaction.hasTable("class_StringRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StringRealm' for field 'byMonthDay'");
        }
        Table byMonthDayTable = transaction.getTable("class_StringRealm");
        // Same link-target comparison as for byDayForWeekly.
        if (!table.getLinkTarget(columnInfo.byMonthDayIndex).hasSameSchema(byMonthDayTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'byMonthDay': '" + table.getLinkTarget(columnInfo.byMonthDayIndex).getName() + "' expected - was '" + byMonthDayTable.getName() + "'");
        }
        if (!columnTypes.containsKey("toRuleString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'toRuleString' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("toRuleString") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'toRuleString' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.toRuleStringIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'toRuleString' is required. Either set @Required to field 'toRuleString' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("toIcal")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'toIcal' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("toIcal") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'toIcal' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.toIcalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'toIcal' is required. Either set @Required to field 'toIcal' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only if every check passed. The returned indices are what the proxy constructor
        // expects.
        return columnInfo;
    }

    /**
     * The table name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RecurrenceRuleRealm";
    }

    /**
     * Returns the shared unmodifiable list, not a new copy, on each call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new managed object and then sets each field whose key appears in json.
     * Absent keys leave the new object's values as they are. A JSON null clears a nullable field,
     * but for interval or count it throws after the object has been created, leaving it partly
     * filled in the current write transaction. The update flag is only passed on to the nested
     * StringRealm calls.
     */
    @SuppressWarnings("cast")
    public static RecurrenceRuleRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // createObject needs an open write transaction on this Realm, so the caller must have one.
        RecurrenceRuleRealm obj = realm.createObject(RecurrenceRuleRealm.class);
        // has only checks that the key is present; isNull below tells an explicit JSON null apart
        // from a value.
        if (json.has("frequency")) {
            if (json.isNull("frequency")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$frequency(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$frequency((String) json.getString("frequency"));
            }
        }
        if (json.has("interval")) {
            if (json.isNull("interval")) {
                // interval is a primitive int and cannot hold null, so an explicit JSON null fails
                // the whole call with IllegalArgumentException.
                throw new IllegalArgumentException("Trying to set non-nullable field 'interval' to null.");
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$interval((int) json.getInt("interval"));
            }
        }
        if (json.has("endOption")) {
            if (json.isNull("endOption")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$endOption(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$endOption((String) json.getString("endOption"));
            }
        }
        if (json.has("count")) {
            if (json.isNull("count")) {
                // Same rule as interval: count cannot be null, so an explicit null aborts the
                // call.
                throw new IllegalArgumentException("Trying to set non-nullable field 'count' to null.");
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$count((int) json.getInt("count"));
            }
        }
        if (json.has("untilDate")) {
            if (json.isNull("untilDate")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$untilDate(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$untilDate((String) json.getString("untilDate"));
            }
        }
        // For each list field, an explicit null clears the links through the setter. Otherwise the
        // list is cleared and rebuilt from the array, in array order.
        if (json.has("byDayForWeekly")) {
            if (json.isNull("byDayForWeekly")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byDayForWeekly(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byDayForWeekly().clear();
                // The value must be a JSON array, or getJSONArray throws JSONException. The
                // elements must be JSON objects, because getJSONObject is used; a bare string
                // element throws.
                JSONArray array = json.getJSONArray("byDayForWeekly");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element becomes a new StringRealm through StringRealmRealmProxy
                    // and is appended. With no identity cache here, identical JSON elements
                    // produce separate rows.
                    StringRealm item = StringRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byDayForWeekly().add(item);
                }
            }
        }
        if (json.has("byMonthOption")) {
            if (json.isNull("byMonthOption")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthOption(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthOption((String) json.getString("byMonthOption"));
            }
        }
        // byMonthDay follows the same null-or-rebuild rule as byDayForWeekly.
        if (json.has("byMonthDay")) {
            if (json.isNull("byMonthDay")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthDay(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byMonthDay().clear();
                // Same array and element-object rules as for byDayForWeekly.
                JSONArray array = json.getJSONArray("byMonthDay");
                for (int i = 0; i < array.length(); i++) {
                    // One StringRealm is created per array element and appended, in order.
                    StringRealm item = StringRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byMonthDay().add(item);
                }
            }
        }
        if (json.has("toRuleString")) {
            if (json.isNull("toRuleString")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toRuleString(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toRuleString((String) json.getString("toRuleString"));
            }
        }
        if (json.has("toIcal")) {
            if (json.isNull("toIcal")) {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toIcal(null);
            } else {
                ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toIcal((String) json.getString("toIcal"));
            }
        }
        // The returned object is managed and belongs to the given Realm.
        return obj;
    }

    /**
     * Reads exactly one JSON object from reader, which must be positioned at its opening brace,
     * and fills a newly created managed object. Keys may come in any order, and unknown keys are
     * skipped. Lists are appended to without clearing, which relies on the object being new.
     */
    public static RecurrenceRuleRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RecurrenceRuleRealm obj = realm.createObject(RecurrenceRuleRealm.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("frequency")) {
                // peek comes before reading so that a null can be consumed with skipValue;
                // nextString would throw on a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$frequency(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$frequency((String) reader.nextString());
                }
            } else if (name.equals("interval")) {
                // The null token is consumed before the exception, so the reader is past the value
                // when IllegalArgumentException is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'interval' to null.");
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$interval((int) reader.nextInt());
                }
            } else if (name.equals("endOption")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$endOption(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$endOption((String) reader.nextString());
                }
            } else if (name.equals("count")) {
                // count uses the same null rule as interval: the null is consumed, then the call
                // fails.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'count' to null.");
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$count((int) reader.nextInt());
                }
            } else if (name.equals("untilDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$untilDate(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$untilDate((String) reader.nextString());
                }
            } else if (name.equals("byDayForWeekly")) {
                // An explicit null clears the list through the setter. Otherwise the array is read
                // element by element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byDayForWeekly(null);
                } else {
                    // Each element is read by the nested StringRealm parser, which consumes one
                    // whole object. The loop runs until the array has no more items.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        StringRealm item = StringRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byDayForWeekly().add(item);
                    }
                    // Closes the array, so the reader is ready for the next key.
                    reader.endArray();
                }
            } else if (name.equals("byMonthOption")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthOption(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthOption((String) reader.nextString());
                }
            } else if (name.equals("byMonthDay")) {
                // byMonthDay is read the same way as byDayForWeekly.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$byMonthDay(null);
                } else {
                    // Elements are appended in stream order, one new StringRealm for each.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        StringRealm item = StringRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((RecurrenceRuleRealmRealmProxyInterface) obj).realmGet$byMonthDay().add(item);
                    }
                    // Closes the byMonthDay array.
                    reader.endArray();
                }
            } else if (name.equals("toRuleString")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toRuleString(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toRuleString((String) reader.nextString());
                }
            } else if (name.equals("toIcal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toIcal(null);
                } else {
                    ((RecurrenceRuleRealmRealmProxyInterface) obj).realmSet$toIcal((String) reader.nextString());
                }
            } else {
                // An unrecognised key has its whole value skipped, including any nested object or
                // array, so extra fields are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so a caller reading a larger document can continue after
        // this object.
        reader.endObject();
        return obj;
    }

    /**
     * Decides whether a copy is needed. An object owned by a Realm on another thread is rejected.
     * An object already managed by a Realm with the same path is returned as is. An object already
     * copied in this pass comes from the cache. Anything else goes to copy.
     */
    public static RecurrenceRuleRealm copyOrUpdate(Realm realm, RecurrenceRuleRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This runs before the same-path check, so an object from another thread is rejected even
        // if its Realm has the same file open.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Realms are matched by file path, not by instance, so a managed object of another
        // instance on this thread with the same file is returned unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps each source object to its managed copy, so an object reached twice while
        // copying one graph is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RecurrenceRuleRealm) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and registers it in the cache before copying any field. Any later
     * lookup of the same source object in this pass then returns this copy. Scalar fields are
     * copied through the getters and setters, and list elements are resolved through the cache or
     * StringRealmRealmProxy.copyOrUpdate.
     */
    public static RecurrenceRuleRealm copy(Realm realm, RecurrenceRuleRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RecurrenceRuleRealm) cachedRealmObject;
        } else {
            RecurrenceRuleRealm realmObject = realm.createObject(RecurrenceRuleRealm.class);
            // Registered before the fields are filled, so this copy is what the cache returns for
            // the source object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$frequency(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$frequency());
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$interval(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$interval());
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$endOption(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$endOption());
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$count(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$count());
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$untilDate(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$untilDate());

            {
                RealmList<StringRealm> byDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$byDayForWeekly();
                // A null source list adds nothing, which leaves the new object's list empty.
                if (byDayForWeeklyList != null) {
                    RealmList<StringRealm> byDayForWeeklyRealmList = ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$byDayForWeekly();
                    for (int i = 0; i < byDayForWeeklyList.size(); i++) {
                        StringRealm byDayForWeeklyItem = byDayForWeeklyList.get(i);
                        // Looks the element up in the shared cache first, so an element already
                        // copied, for example one that sits in both lists, is linked again instead
                        // of duplicated.
                        StringRealm cachebyDayForWeekly = (StringRealm) cache.get(byDayForWeeklyItem);
                        if (cachebyDayForWeekly != null) {
                            byDayForWeeklyRealmList.add(cachebyDayForWeekly);
                        } else {
                            // Otherwise the element goes through StringRealm's own copyOrUpdate,
                            // with the same update flag and cache.
                            byDayForWeeklyRealmList.add(StringRealmRealmProxy.copyOrUpdate(realm, byDayForWeeklyList.get(i), update, cache));
                        }
                    }
                }
            }

            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$byMonthOption(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$byMonthOption());

            {
                RealmList<StringRealm> byMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$byMonthDay();
                // Same null handling and per-element resolution as for byDayForWeekly.
                if (byMonthDayList != null) {
                    RealmList<StringRealm> byMonthDayRealmList = ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$byMonthDay();
                    for (int i = 0; i < byMonthDayList.size(); i++) {
                        StringRealm byMonthDayItem = byMonthDayList.get(i);
                        // The shared cache lets an element seen earlier in byDayForWeekly be
                        // reused here.
                        StringRealm cachebyMonthDay = (StringRealm) cache.get(byMonthDayItem);
                        if (cachebyMonthDay != null) {
                            byMonthDayRealmList.add(cachebyMonthDay);
                        } else {
                            // Elements not yet seen are copied through StringRealmRealmProxy with
                            // the same cache.
                            byMonthDayRealmList.add(StringRealmRealmProxy.copyOrUpdate(realm, byMonthDayList.get(i), update, cache));
                        }
                    }
                }
            }

            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$toRuleString(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$toRuleString());
            ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmSet$toIcal(((RecurrenceRuleRealmRealmProxyInterface) newObject).realmGet$toIcal());
            // The managed copy is returned. Its cache entry stays for the rest of the caller's
            // pass.
            return realmObject;
        }
    }

    /**
     * Writes an object straight into the table through native calls and returns its row index,
     * without creating a proxy. An object already managed by a Realm with the same path returns
     * its own row index and is not copied. Null strings are simply not written, and list elements
     * are inserted or reused through the cache.
     */
    public static long insert(Realm realm, RecurrenceRuleRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table and its native pointer are fetched on every call. The iterator overload
        // fetches them once for the whole batch.
        Table table = realm.getTable(RecurrenceRuleRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecurrenceRuleRealmColumnInfo columnInfo = (RecurrenceRuleRealmColumnInfo) realm.schema.getColumnInfo(RecurrenceRuleRealm.class);
        // Appends one empty row and returns its index. All later writes target that index.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // The row index is cached before the lists are filled, so the same object met again later
        // in this pass maps to this row instead of a new one.
        cache.put(object, rowIndex);
        String realmGet$frequency = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$frequency();
        // A null string is skipped rather than written as null. insertOrUpdate, by contrast,
        // writes an explicit null.
        if (realmGet$frequency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$interval());
        String realmGet$endOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$endOption();
        if (realmGet$endOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endOptionIndex, rowIndex, realmGet$endOption);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.countIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$count());
        String realmGet$untilDate = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$untilDate();
        if (realmGet$untilDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.untilDateIndex, rowIndex, realmGet$untilDate);
        }

        // Links are added only when the source list is not null.
        RealmList<StringRealm> byDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byDayForWeekly();
        if (byDayForWeeklyList != null) {
            // A native link view handle is opened for this row's list and must be closed after
            // use.
            long byDayForWeeklyNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byDayForWeeklyIndex, rowIndex);
            for (StringRealm byDayForWeeklyItem : byDayForWeeklyList) {
                // A cached element reuses its row. For example, one StringRealm object placed in
                // both lists gets one row and is linked from both.
                Long cacheItemIndexbyDayForWeekly = cache.get(byDayForWeeklyItem);
                if (cacheItemIndexbyDayForWeekly == null) {
                    // An element not yet cached is inserted through StringRealmRealmProxy, which
                    // records it in the same cache.
                    cacheItemIndexbyDayForWeekly = StringRealmRealmProxy.insert(realm, byDayForWeeklyItem, cache);
                }
                LinkView.nativeAdd(byDayForWeeklyNativeLinkViewPtr, cacheItemIndexbyDayForWeekly);
            }
            // Releases the native link view handle once all the links have been added.
            LinkView.nativeClose(byDayForWeeklyNativeLinkViewPtr);
        }

        String realmGet$byMonthOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthOption();
        if (realmGet$byMonthOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex, realmGet$byMonthOption);
        }

        // byMonthDay is written the same way, with its own link view handle.
        RealmList<StringRealm> byMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthDay();
        if (byMonthDayList != null) {
            long byMonthDayNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byMonthDayIndex, rowIndex);
            for (StringRealm byMonthDayItem : byMonthDayList) {
                Long cacheItemIndexbyMonthDay = cache.get(byMonthDayItem);
                if (cacheItemIndexbyMonthDay == null) {
                    // New elements are inserted with the shared cache, so elements already
                    // inserted for byDayForWeekly are reused.
                    cacheItemIndexbyMonthDay = StringRealmRealmProxy.insert(realm, byMonthDayItem, cache);
                }
                LinkView.nativeAdd(byMonthDayNativeLinkViewPtr, cacheItemIndexbyMonthDay);
            }
            // The handle is closed only inside the non-null branch, because it is opened only
            // there.
            LinkView.nativeClose(byMonthDayNativeLinkViewPtr);
        }

        String realmGet$toRuleString = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toRuleString();
        if (realmGet$toRuleString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex, realmGet$toRuleString);
        }
        String realmGet$toIcal = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toIcal();
        if (realmGet$toIcal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toIcalIndex, rowIndex, realmGet$toIcal);
        }
        // The returned index is the new row's position in the table.
        return rowIndex;
    }

    /**
     * Inserts a batch of objects with the table pointer and column info looked up once. Each
     * element must be a RecurrenceRuleRealm, or the cast throws ClassCastException. Objects
     * already in the cache are skipped. Objects managed by a Realm with the same path are recorded
     * with their own row index. Every other object is written the same way as in the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RecurrenceRuleRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecurrenceRuleRealmColumnInfo columnInfo = (RecurrenceRuleRealmColumnInfo) realm.schema.getColumnInfo(RecurrenceRuleRealm.class);
        RecurrenceRuleRealm object = null;
        while (objects.hasNext()) {
            object = (RecurrenceRuleRealm) objects.next();
            // Skipping cached objects means a repeated object in the iterator produces only one
            // row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // The managed object is not copied; its existing row index is cached so that
                    // later references to it resolve to that row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A new row is appended for each object not yet seen, and cached immediately.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$frequency = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$interval());
                String realmGet$endOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$endOption();
                if (realmGet$endOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endOptionIndex, rowIndex, realmGet$endOption);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.countIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$count());
                String realmGet$untilDate = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$untilDate();
                if (realmGet$untilDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.untilDateIndex, rowIndex, realmGet$untilDate);
                }

                // List writing matches the single-object insert: the link view is opened only for
                // a non-null list and closed afterwards.
                RealmList<StringRealm> byDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byDayForWeekly();
                if (byDayForWeeklyList != null) {
                    long byDayForWeeklyNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byDayForWeeklyIndex, rowIndex);
                    for (StringRealm byDayForWeeklyItem : byDayForWeeklyList) {
                        // The cache is shared across the whole batch, so StringRealm elements
                        // shared between objects are inserted once.
                        Long cacheItemIndexbyDayForWeekly = cache.get(byDayForWeeklyItem);
                        if (cacheItemIndexbyDayForWeekly == null) {
                            cacheItemIndexbyDayForWeekly = StringRealmRealmProxy.insert(realm, byDayForWeeklyItem, cache);
                        }
                        LinkView.nativeAdd(byDayForWeeklyNativeLinkViewPtr, cacheItemIndexbyDayForWeekly);
                    }
                    LinkView.nativeClose(byDayForWeeklyNativeLinkViewPtr);
                }

                String realmGet$byMonthOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthOption();
                if (realmGet$byMonthOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex, realmGet$byMonthOption);
                }

                // byMonthDay links are filled in the same way, with a separate handle.
                RealmList<StringRealm> byMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthDay();
                if (byMonthDayList != null) {
                    long byMonthDayNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byMonthDayIndex, rowIndex);
                    for (StringRealm byMonthDayItem : byMonthDayList) {
                        Long cacheItemIndexbyMonthDay = cache.get(byMonthDayItem);
                        if (cacheItemIndexbyMonthDay == null) {
                            // Elements not yet seen are inserted through StringRealmRealmProxy
                            // with the shared cache.
                            cacheItemIndexbyMonthDay = StringRealmRealmProxy.insert(realm, byMonthDayItem, cache);
                        }
                        LinkView.nativeAdd(byMonthDayNativeLinkViewPtr, cacheItemIndexbyMonthDay);
                    }
                    LinkView.nativeClose(byMonthDayNativeLinkViewPtr);
                }

                String realmGet$toRuleString = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toRuleString();
                if (realmGet$toRuleString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex, realmGet$toRuleString);
                }
                String realmGet$toIcal = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toIcal();
                if (realmGet$toIcal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toIcalIndex, rowIndex, realmGet$toIcal);
                }
            }
        }
    }

    /**
     * Like insert, except that a null string is written as an explicit null, and each link list is
     * cleared and then refilled even when the source list is null. A new row is always appended
     * for an unmanaged object; no existing row is searched for. Nested elements go through
     * StringRealmRealmProxy.insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, RecurrenceRuleRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RecurrenceRuleRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecurrenceRuleRealmColumnInfo columnInfo = (RecurrenceRuleRealmColumnInfo) realm.schema.getColumnInfo(RecurrenceRuleRealm.class);
        // The row is appended and cached before any field is written, just as in insert.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$frequency = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency);
        } else {
            // Writes null explicitly, so the column holds null whatever the new row held before.
            Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$interval());
        String realmGet$endOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$endOption();
        if (realmGet$endOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endOptionIndex, rowIndex, realmGet$endOption);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endOptionIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.countIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$count());
        String realmGet$untilDate = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$untilDate();
        if (realmGet$untilDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.untilDateIndex, rowIndex, realmGet$untilDate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.untilDateIndex, rowIndex);
        }

        // The link view is opened whether or not the source list is null, so the clear always
        // runs.
        long byDayForWeeklyNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byDayForWeeklyIndex, rowIndex);
        // Clears any links before refilling, so the row ends up holding exactly the source list's
        // elements.
        LinkView.nativeClear(byDayForWeeklyNativeLinkViewPtr);
        RealmList<StringRealm> byDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byDayForWeekly();
        if (byDayForWeeklyList != null) {
            for (StringRealm byDayForWeeklyItem : byDayForWeeklyList) {
                Long cacheItemIndexbyDayForWeekly = cache.get(byDayForWeeklyItem);
                if (cacheItemIndexbyDayForWeekly == null) {
                    // Elements not yet cached go through StringRealm's insertOrUpdate rather than
                    // insert.
                    cacheItemIndexbyDayForWeekly = StringRealmRealmProxy.insertOrUpdate(realm, byDayForWeeklyItem, cache);
                }
                LinkView.nativeAdd(byDayForWeeklyNativeLinkViewPtr, cacheItemIndexbyDayForWeekly);
            }
        }
        // Closed outside the null check, because the handle was opened unconditionally.
        LinkView.nativeClose(byDayForWeeklyNativeLinkViewPtr);

        String realmGet$byMonthOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthOption();
        if (realmGet$byMonthOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex, realmGet$byMonthOption);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex);
        }

        // byMonthDay gets the same unconditional open, clear and close.
        long byMonthDayNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byMonthDayIndex, rowIndex);
        LinkView.nativeClear(byMonthDayNativeLinkViewPtr);
        RealmList<StringRealm> byMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthDay();
        if (byMonthDayList != null) {
            for (StringRealm byMonthDayItem : byMonthDayList) {
                Long cacheItemIndexbyMonthDay = cache.get(byMonthDayItem);
                if (cacheItemIndexbyMonthDay == null) {
                    // The cache is shared with the byDayForWeekly elements above.
                    cacheItemIndexbyMonthDay = StringRealmRealmProxy.insertOrUpdate(realm, byMonthDayItem, cache);
                }
                LinkView.nativeAdd(byMonthDayNativeLinkViewPtr, cacheItemIndexbyMonthDay);
            }
        }
        // Always closed, matching the unconditional open.
        LinkView.nativeClose(byMonthDayNativeLinkViewPtr);

        String realmGet$toRuleString = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toRuleString();
        if (realmGet$toRuleString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex, realmGet$toRuleString);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex);
        }
        String realmGet$toIcal = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toIcal();
        if (realmGet$toIcal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toIcalIndex, rowIndex, realmGet$toIcal);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.toIcalIndex, rowIndex);
        }
        // Returns the index of the newly appended row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table pointer and column info looked up once. Cached
     * objects are skipped, same-path managed objects are recorded with their own row index, and
     * every other object gets a new row written with the explicit-null and clear-then-fill rules
     * of the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RecurrenceRuleRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecurrenceRuleRealmColumnInfo columnInfo = (RecurrenceRuleRealmColumnInfo) realm.schema.getColumnInfo(RecurrenceRuleRealm.class);
        RecurrenceRuleRealm object = null;
        while (objects.hasNext()) {
            object = (RecurrenceRuleRealm) objects.next();
            // An object that appears twice in the iterator is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An already managed object of a Realm with the same path keeps its row and is
                    // not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Appends and caches the row before the fields are written.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$frequency = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$interval());
                String realmGet$endOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$endOption();
                if (realmGet$endOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endOptionIndex, rowIndex, realmGet$endOption);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.endOptionIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.countIndex, rowIndex, ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$count());
                String realmGet$untilDate = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$untilDate();
                if (realmGet$untilDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.untilDateIndex, rowIndex, realmGet$untilDate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.untilDateIndex, rowIndex);
                }

                // The link view is opened and cleared even when the source list is null, exactly
                // as in the single-object version.
                long byDayForWeeklyNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byDayForWeeklyIndex, rowIndex);
                LinkView.nativeClear(byDayForWeeklyNativeLinkViewPtr);
                RealmList<StringRealm> byDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byDayForWeekly();
                if (byDayForWeeklyList != null) {
                    for (StringRealm byDayForWeeklyItem : byDayForWeeklyList) {
                        Long cacheItemIndexbyDayForWeekly = cache.get(byDayForWeeklyItem);
                        if (cacheItemIndexbyDayForWeekly == null) {
                            // Uses StringRealm's insertOrUpdate with the batch-wide cache.
                            cacheItemIndexbyDayForWeekly = StringRealmRealmProxy.insertOrUpdate(realm, byDayForWeeklyItem, cache);
                        }
                        LinkView.nativeAdd(byDayForWeeklyNativeLinkViewPtr, cacheItemIndexbyDayForWeekly);
                    }
                }
                LinkView.nativeClose(byDayForWeeklyNativeLinkViewPtr);

                String realmGet$byMonthOption = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthOption();
                if (realmGet$byMonthOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex, realmGet$byMonthOption);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.byMonthOptionIndex, rowIndex);
                }

                // byMonthDay follows the same clear-then-fill sequence.
                long byMonthDayNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.byMonthDayIndex, rowIndex);
                LinkView.nativeClear(byMonthDayNativeLinkViewPtr);
                RealmList<StringRealm> byMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$byMonthDay();
                if (byMonthDayList != null) {
                    for (StringRealm byMonthDayItem : byMonthDayList) {
                        Long cacheItemIndexbyMonthDay = cache.get(byMonthDayItem);
                        if (cacheItemIndexbyMonthDay == null) {
                            // Elements already written for an earlier object or list are reused
                            // through the cache.
                            cacheItemIndexbyMonthDay = StringRealmRealmProxy.insertOrUpdate(realm, byMonthDayItem, cache);
                        }
                        LinkView.nativeAdd(byMonthDayNativeLinkViewPtr, cacheItemIndexbyMonthDay);
                    }
                }
                // Each opened handle is closed before moving on to the next field.
                LinkView.nativeClose(byMonthDayNativeLinkViewPtr);

                String realmGet$toRuleString = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toRuleString();
                if (realmGet$toRuleString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex, realmGet$toRuleString);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.toRuleStringIndex, rowIndex);
                }
                String realmGet$toIcal = ((RecurrenceRuleRealmRealmProxyInterface)object).realmGet$toIcal();
                if (realmGet$toIcal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toIcalIndex, rowIndex, realmGet$toIcal);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.toIcalIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following list links down to maxDepth, where
     * the top call is at currentDepth. It returns null for a null object or when currentDepth
     * exceeds maxDepth. The cache maps each managed object to its unmanaged copy together with the
     * shallowest depth it was copied at, so repeated or cyclic references share one copy.
     */
    public static RecurrenceRuleRealm createDetachedCopy(RecurrenceRuleRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is counted per link level, so with maxDepth 0 only this object's scalar fields are
        // copied and its lists are set to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RecurrenceRuleRealm unmanagedObject;
        // A cached copy is reused if it was made at this depth or a shallower one. If it was made
        // deeper, the same object is refilled at this shallower depth, so its lists can reach
        // further. For example, with maxDepth 1, an object first met at depth 1 had its lists set
        // to null; met again at depth 0, its minDepth becomes 0 and its lists are filled.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RecurrenceRuleRealm)cachedObject.object;
            } else {
                unmanagedObject = (RecurrenceRuleRealm)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new unmanaged object is cached before its fields are filled, so a reference back
            // to this object during the list copy finds it.
            unmanagedObject = new RecurrenceRuleRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$frequency(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$frequency());
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$interval(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$interval());
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$endOption(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$endOption());
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$count(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$count());
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$untilDate(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$untilDate());

        // Deep copy of byDayForWeekly
        if (currentDepth == maxDepth) {
            ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$byDayForWeekly(null);
        } else {
            // Assumes the managed list getter returns a list. It does for a bound proxy, which
            // wraps the row's link list.
            RealmList<StringRealm> managedbyDayForWeeklyList = ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$byDayForWeekly();
            // The new unmanaged list is attached before it is filled, so the object holds its
            // final list reference while the elements are added.
            RealmList<StringRealm> unmanagedbyDayForWeeklyList = new RealmList<StringRealm>();
            ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$byDayForWeekly(unmanagedbyDayForWeeklyList);
            // Elements are copied one level deeper. Since currentDepth is below maxDepth here,
            // nextDepth is at most maxDepth and no element comes back null for exceeding the
            // depth.
            int nextDepth = currentDepth + 1;
            int size = managedbyDayForWeeklyList.size();
            for (int i = 0; i < size; i++) {
                // Each element is copied through StringRealmRealmProxy with the same depth limit
                // and cache.
                StringRealm item = StringRealmRealmProxy.createDetachedCopy(managedbyDayForWeeklyList.get(i), nextDepth, maxDepth, cache);
                unmanagedbyDayForWeeklyList.add(item);
            }
        }
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$byMonthOption(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$byMonthOption());

        // Deep copy of byMonthDay
        if (currentDepth == maxDepth) {
            ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$byMonthDay(null);
        } else {
            // byMonthDay follows the same depth rule: null at the limit, otherwise a fresh list
            // filled element by element.
            RealmList<StringRealm> managedbyMonthDayList = ((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$byMonthDay();
            RealmList<StringRealm> unmanagedbyMonthDayList = new RealmList<StringRealm>();
            ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$byMonthDay(unmanagedbyMonthDayList);
            // One level deeper, as for byDayForWeekly.
            int nextDepth = currentDepth + 1;
            int size = managedbyMonthDayList.size();
            for (int i = 0; i < size; i++) {
                // Element copies share the cache, so a StringRealm in both lists becomes one
                // unmanaged object.
                StringRealm item = StringRealmRealmProxy.createDetachedCopy(managedbyMonthDayList.get(i), nextDepth, maxDepth, cache);
                unmanagedbyMonthDayList.add(item);
            }
        }
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$toRuleString(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$toRuleString());
        ((RecurrenceRuleRealmRealmProxyInterface) unmanagedObject).realmSet$toIcal(((RecurrenceRuleRealmRealmProxyInterface) realmObject).realmGet$toIcal());
        // Every field has been set from the managed object, apart from the lists that were nulled
        // at the depth limit.
        return unmanagedObject;
    }

    /**
     * Describes the object's fields for debugging. It returns "Invalid object" when the object is
     * no longer valid, and shows each list only as its element count.
     */
    @Override
    public String toString() {
        // The validity check comes first, because every getter below would otherwise fail on an
        // invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecurrenceRuleRealm = [");
        stringBuilder.append("{frequency:");
        // Null strings are printed as the text null. Each getter is called twice, once to test and
        // once to append.
        stringBuilder.append(realmGet$frequency() != null ? realmGet$frequency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{interval:");
        stringBuilder.append(realmGet$interval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endOption:");
        stringBuilder.append(realmGet$endOption() != null ? realmGet$endOption() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{count:");
        stringBuilder.append(realmGet$count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{untilDate:");
        stringBuilder.append(realmGet$untilDate() != null ? realmGet$untilDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{byDayForWeekly:");
        // Only the size is printed, so two linked days appear as RealmList<StringRealm>[2].
        stringBuilder.append("RealmList<StringRealm>[").append(realmGet$byDayForWeekly().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{byMonthOption:");
        stringBuilder.append(realmGet$byMonthOption() != null ? realmGet$byMonthOption() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{byMonthDay:");
        stringBuilder.append("RealmList<StringRealm>[").append(realmGet$byMonthDay().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toRuleString:");
        stringBuilder.append(realmGet$toRuleString() != null ? realmGet$toRuleString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toIcal:");
        stringBuilder.append(realmGet$toIcal() != null ? realmGet$toIcal() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened in the StringBuilder's initial text.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state that the static helpers use to reach this object's Realm and row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the object's identity, not its field values: the Realm file path, the table name and
     * the row index. Changing a field does not change the hash, and two proxies for the same row
     * in the same file hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 31-multiplier combination starting from 17, with a null name contributing 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. For example,
        // row 5 contributes 5, and row 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a different subclass never equals this
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RecurrenceRuleRealmRealmProxy aRecurrenceRuleRealm = (RecurrenceRuleRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRecurrenceRuleRealm.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, and a null path never equals a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRecurrenceRuleRealm.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null-aware rule as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index decides last, after the file and table have been shown to match.
        if (proxyState.getRow$realm().getIndex() != aRecurrenceRuleRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
