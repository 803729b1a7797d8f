/*
 * Gives Room the concrete PhoneBook schema and its lifecycle hooks. On a new file,
 * createOpenDelegate creates the PhoneBook table and the identity row. On every open it checks
 * that the existing PhoneBook table matches the expected columns, then starts the invalidation
 * tracker. The tracker watches PhoneBook alone and clearAllTables empties only that table.
 * phoneBookDao hands out one PhoneBookDaoImpl, built on first use, whose required converters are
 * registered under the DAO interface.
 */
package com.quanenix.box;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.quanenix.box.phonebook.dao.PhoneBookDao;
import com.quanenix.box.phonebook.dao.PhoneBookDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room by name; schema version 1 holds the single
 * PhoneBook table that PhoneBookDaoImpl reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first read in phoneBookDao sees a DAO another thread has fully
   * built, never a half-built one.
   */
  private volatile PhoneBookDao _phoneBookDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The identity hash is stored in room_master_table; a database file holding another hash is
    // refused when opened.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "49b52f24c3367bd20f243ee48b0c7956", "49b52f24c3367bd20f243ee48b0c7956") {
      @Override
      public void createAllTables(SQLiteConnection connection) {
        // These columns must match those listed in onValidateSchema; any mismatch makes every
        // later open fail with the Expected/Found message.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PhoneBook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `items` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 makes a rerun replace the single identity row rather than add a
        // second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49b52f24c3367bd20f243ee48b0c7956')");
      }

      @Override
      public void dropAllTables(SQLiteConnection connection) {
        // Only the entity table is dropped here; room_master_table is not touched by this method.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PhoneBook`");
      }

      @Override
      public void onCreate(SQLiteConnection connection) {
      }

      @Override
      public void onOpen(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(SQLiteConnection connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Expected shape: id is a non-null INTEGER and primary-key column 1, while name and items
        // are nullable TEXT with no default and are not part of the key.
        final Map<String, TableInfo.Column> _columnsPhoneBook = new HashMap<String, TableInfo.Column>(3);
        _columnsPhoneBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneBook.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneBook.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPhoneBook = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPhoneBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneBook = new TableInfo("PhoneBook", _columnsPhoneBook, _foreignKeysPhoneBook, _indicesPhoneBook);
        final TableInfo _existingPhoneBook = TableInfo.read(connection, "PhoneBook");
        // TableInfo.read returns the table as it exists on disk, and equals compares name,
        // columns, foreign keys and indices. A single differing column type or nullability
        // therefore fails validation.
        if (!_infoPhoneBook.equals(_existingPhoneBook)) {
          return new RoomOpenDelegate.ValidationResult(false, "PhoneBook(com.quanenix.box.pojo.PhoneBook).\n"
                  + " Expected:\n" + _infoPhoneBook + "\n"
                  + " Found:\n" + _existingPhoneBook);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, observers are notified only of changes to PhoneBook.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PhoneBook");
  }

  @Override
  public void clearAllTables() {
    // The false argument says the schema has no foreign keys, which matches the empty foreign-key
    // set in onValidateSchema.
    super.performClear(false, "PhoneBook");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, so Room can look up which converters PhoneBookDaoImpl reports it
    // needs.
    _typeConvertersMap.put(PhoneBookDao.class, PhoneBookDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PhoneBookDao phoneBookDao() {
    // One DAO per database object, created on first use.
    if (_phoneBookDao != null) {
      return _phoneBookDao;
    } else {
      synchronized(this) {
        // Second check inside the lock: two threads that both saw null on the first check still
        // end up sharing one DAO.
        if(_phoneBookDao == null) {
          _phoneBookDao = new PhoneBookDaoImpl(this);
        }
        return _phoneBookDao;
      }
    }
  }
}
