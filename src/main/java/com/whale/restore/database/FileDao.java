/*
 * Room access interface whose one operation inserts a FileRecord as a new row.
 */
package com.whale.restore.database;

import androidx.room.Dao;
import androidx.room.Insert;

import entity.FileRecord;

@Dao
public interface FileDao {
    @Insert
    void insert(FileRecord record);
}
