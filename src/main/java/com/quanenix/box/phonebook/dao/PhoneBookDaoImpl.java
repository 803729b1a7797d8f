/*
 * Room data access for the PhoneBook table. Each entry's item list is stored as one JSON text
 * column through PhoneBookJson. The insert adapter and the shared DELETE statement are built once
 * and reused. Writes run in a transaction on the caller's thread, which must not be the main
 * thread. getAll defers its query into an Rx Single, while getCount queries at once.
 */
package com.quanenix.box.phonebook.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.pojo.PhoneBookItem;
import com.quanenix.box.util.PhoneBookJson;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhoneBookDaoImpl implements PhoneBookDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PhoneBook> insertionAdapter;

  /**
   * One converter serves both insert and read, so toJson and fromJson must agree on the format.
   */
  private final PhoneBookJson converter = new PhoneBookJson();

  private final SharedSQLiteStatement deleteAllStatement;

  public PhoneBookDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PhoneBook>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. Any other id is
        // inserted as given, and a clash with an existing key aborts the statement.
        return "INSERT OR ABORT INTO `PhoneBook` (`id`,`name`,`items`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneBook value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }

        final String _tmp;
        // The item list becomes JSON text, and a null from the converter is bound as SQL NULL.
        _tmp = converter.toJson(value.getItems());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM phonebook";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    this.database.assertNotMainThread();
    // acquire borrows the shared compiled statement, and the finally block returns it even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks the transaction successful; if executeUpdateDelete throws, this is skipped and endTransaction()
      // in finally rolls the delete back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(Collection<PhoneBook> phoneBook) {
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // The adapter inserts each element in turn inside this one transaction. If any element
      // fails, the exception skips setTransactionSuccessful and the whole batch rolls back.
      this.insertionAdapter.insert(phoneBook);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Single<List<PhoneBook>> getAll() {
    final String _sql = "SELECT * FROM phonebook";
    // The statement has no bind arguments. It is released in the Callable's finalize rather than
    // after the query, so it stays usable for every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PhoneBook>>() {
      @Override
      public List<PhoneBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, not position, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          // Sized to the row count, so an empty table gives an empty list, not null.
          final List<PhoneBook> _result = new ArrayList<PhoneBook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneBook _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItems)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItems);
            }
            final List<PhoneBookItem> _tmpItems;
            // The same converter used on insert rebuilds the list, and a NULL column is passed to
            // it as null.
            _tmpItems = converter.fromJson(_tmp);
            _item = new PhoneBook(_tmpId,_tmpName,_tmpItems);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // COUNT(name) skips rows whose name is NULL, so those entries are not counted.
    final String _sql = "SELECT COUNT(name) FROM phonebook";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // If no row comes back, the count is 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No Room type converters are declared, because the item JSON is converted by hand through the
   * converter field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
