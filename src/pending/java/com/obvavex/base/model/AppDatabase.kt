/*
 * Declares a Room database with the BaseUser entity at schema version 1. Its companion can close a
 * held instance and drop the reference to it.
 */
package com.obvavex.base.model

import androidx.room.Database
import androidx.room.RoomDatabase

import com.obvavex.base.model.entity.BaseUser

@Database(entities = [BaseUser::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        private var instance: RoomDatabase? = null

        // Closes the current database instance and clears the reference
        fun closeDatabase() {
            val db = instance
            db?.close()
            instance = null
        }
    }
}
