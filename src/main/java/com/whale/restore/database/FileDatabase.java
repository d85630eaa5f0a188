/*
 * Provides the process-wide Room database holding FileRecord rows, built lazily on the first
 * request.
 */
package com.whale.restore.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import entity.FileRecord;

/**
 * Records of the files the user restored.
 */
@Database(entities = {FileRecord.class}, version = 1, exportSchema = false)
public abstract class FileDatabase extends RoomDatabase {
    // volatile, so a thread that reads it as non-null also sees the fully built database; the
    // second null check inside the lock stops two threads from each building one.
    private static volatile FileDatabase instance;

    public abstract FileDao fileDao();

    public static FileDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDatabase.class) {
                if (instance == null) {
                    // The application context is used so that the singleton holds on to no
                    // activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), FileDatabase.class, "file_records.db").build();
                }
            }
        }
        return instance;
    }
}
