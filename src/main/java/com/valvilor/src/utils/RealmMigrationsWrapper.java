/*
 * Builds the Realm configuration with the file name default.realm, schema version 4 and
 * RealmMigrations as its migration, then installs it as the default. migrateDatabase opens and
 * closes the default instance so that any pending migration runs, which means configureDb must be
 * called first. If opening throws a migration-needed, argument or Realm error, the file is
 * deleted, last_synced_at is cleared and the user is logged out.
 */
package com.valvilor.src.utils;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmMigrationNeededException;

public class RealmMigrationsWrapper {

	public static final String TAG = RealmMigrationsWrapper.class.getName();

	public static final String DATABASE_NAME = "default.realm";

	/**
	 * Must equal the version that the last step in RealmMigrations produces.
	 */
	public static final int SCHEMA_VERSION = 4;

	private Context context;
	private Realm realm;

	public RealmMigrationsWrapper(Context context) {
		this.context = context;
	}

	/**
	 * Configures the database.
	 */
	public void configureDb() {
		RealmConfiguration realmConfiguration = createConfiguration();

		Realm.setDefaultConfiguration(realmConfiguration);
	}

	private RealmConfiguration createConfiguration() {
		return new RealmConfiguration.Builder(context.getApplicationContext())
				.name(DATABASE_NAME)
				.schemaVersion(SCHEMA_VERSION)
				.migration(new RealmMigrations())
				.build();
	}

	/**
	 * Migrates the database.
	 * Or clears it (when things go wrong).
	 */
	public void migrateDatabase() {
		try {
			realm = Realm.getDefaultInstance();
			realm.close();
		} catch (RealmMigrationNeededException | IllegalArgumentException | RealmError e) {
			clearAndLogout();
		}
	}

	private void clearAndLogout() {
		deleteRealmDatabase(createConfiguration());
		ActivityRouter.logout(null);
	}

	private void deleteRealmDatabase(RealmConfiguration realmConfiguration) {
		Realm.deleteRealm(realmConfiguration);

		Settings.getInstance().putValueWithoutCheck("last_synced_at", null);
	}
}
