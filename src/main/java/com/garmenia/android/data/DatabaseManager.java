package com.garmenia.android.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the database that the loaders parse into (their parse runs inside one of its transactions).
 * It is an in-memory database, opened again if it was closed.
 */
public class DatabaseManager {
	private static DatabaseManager instance = null;
	private SQLiteDatabase database = null;

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.create(null);
		}
		return database;
	}
}
