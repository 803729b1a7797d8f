/*
 * Provides the Room database and the SharedManager helper, both built from the Application given
 * to the module's constructor.
 */
package com.quanenix.box.di.factory

import android.app.Application
import androidx.room.Room
import com.quanenix.box.AppDatabase
import com.quanenix.box.util.SharedManager
import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideDatabase(): AppDatabase {
        // Queries may run on the main thread, and a schema version change without a matching
        // migration drops and recreates the tables, losing stored data.
        return Room
            .databaseBuilder(application, AppDatabase::class.java, "database")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    fun provideUtil(): SharedManager {
        return SharedManager(application)
    }

}
