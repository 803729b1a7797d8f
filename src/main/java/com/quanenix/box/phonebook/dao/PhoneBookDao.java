/*
 * Room-style access contract for PhoneBook rows. It offers an Rx Single for reading every row,
 * plus blocking count, clear and bulk insert.
 */
package com.quanenix.box.phonebook.dao;

import com.quanenix.box.pojo.PhoneBook;

import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface PhoneBookDao {
  Single<List<PhoneBook>> getAll();

  int getCount();

  void deleteAll();

  void insert(Collection<PhoneBook> phoneBook);
}
