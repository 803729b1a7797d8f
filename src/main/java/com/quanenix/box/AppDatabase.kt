package com.quanenix.box

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.quanenix.box.phonebook.dao.PhoneBookDao
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.util.PhoneBookJson

/**
 * Local database; only the phone book cache lives here. Room loads AppDatabase_Impl for it.
 */
@Database(entities = [PhoneBook::class], version = 1, exportSchema = false)
@TypeConverters(PhoneBookJson::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Called many times, but the implementation returns one DAO per database object.
     */
    abstract fun phoneBookDao(): PhoneBookDao
}
