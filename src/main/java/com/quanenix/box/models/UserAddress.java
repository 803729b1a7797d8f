/*
 * Serializable address model mapped by Gson. Only fields marked @Expose are read or written, each
 * under its @SerializedName key. create copies an AddressPojo and fixes full at copy time, while
 * getFull builds a display string on demand whenever full is null. Equality, hashing and toString
 * depend on sc alone.
 */
package com.quanenix.box.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenix.box.pojo.AddressPojo;

import java.io.Serializable;

public class UserAddress implements Serializable {
  public static UserAddress create(AddressPojo address) {
    UserAddress userAddress = new UserAddress();
    userAddress.city = address.getCity();
    userAddress.flat = address.getFlat();
    userAddress.house = address.getHouse();
    userAddress.sc = address.getSc();
    userAddress.street = address.getStreet();
    // getFull runs while full is still null, so the built string is stored. Setters called later
    // do not refresh it.
    userAddress.full = userAddress.getFull();

    return userAddress;
  }

  /**
   * Город
   */
  @Expose
  @SerializedName("city")
  private String city;

  /**
   * Квартира
   */
  @Expose
  @SerializedName("flat")
  private String flat;

  @Expose
  @SerializedName("full")
  private String full;

  /**
   * Строение
   */
  @Expose
  @SerializedName("house")
  private String house;

  @Expose
  @SerializedName("sc")
  private String sc;

  /**
   * Улица
   */
  @Expose
  @SerializedName("street")
  private String street;

  /**
   * Gives only sc, not the combined address.
   */
  @Override
  public String toString() {
    return sc;
  }

  /**
   * Возвращает city.
   */
  public String getCity() {
    return city;
  }

  /**
   * Установить city.
   */
  public void setCity(String city) {
    this.city = city;
  }

  /**
   * Возвращает flat.
   */
  public String getFlat() {
    return flat;
  }

  /**
   * Установить flat.
   */
  public void setFlat(String flat) {
    this.flat = flat;
  }

  /**
   * Получить полный
   */
  public String getFull() {
    // Returns the stored full when it is set. Otherwise it joins the non-null parts in the order
    // sc, city, street, house, flat, and each part after sc gets a comma plus a short Russian
    // prefix. For example, sc "A", city "B" and house "5" give "A, г.B, д.5". The built value is
    // not written back. If every part is null the result is "", and if sc is null the result
    // starts with ", ".
    String full = this.full;

    if (full == null) {
      StringBuilder builder = new StringBuilder();
      if (sc != null){
        builder.append(sc);
      }

      if (city != null){
        builder.append(", г.").append(city);
      }

      if (street != null){
        builder.append(", ул.").append(street);
      }

      if (house != null){
        builder.append(", д.").append(house);
      }

      if (flat != null){
        builder.append(", кв.").append(flat);
      }

      full = builder.toString();
    }
    return full;
  }

  public void setFull(String full) {
    this.full = full;
  }

  /**
   * Возвращает house.
   */
  public String getHouse() {
    return house;
  }

  /**
   * Установить house.
   */
  public void setHouse(String house) {
    this.house = house;
  }

  /**
   * Возвращает sc.
   */
  public String getSc() {
    return sc;
  }

  /**
   * Установить sc.
   */
  public void setSc(String sc) {
    this.sc = sc;
  }

  /**
   * Возвращает street.
   */
  public String getStreet() {
    return street;
  }

  /**
   * Установить street.
   */
  public void setStreet(String street) {
    this.street = street;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || UserAddress.class != o.getClass()) return false;

    UserAddress address = (UserAddress) o;

    // Two addresses are equal when their sc values match, with two nulls counting as a match.
    // Every other field is ignored, which keeps this consistent with hashCode.
    return sc != null ? sc.equals(address.sc) : address.sc == null;
  }

  @Override
  public int hashCode() {
    return sc != null ? sc.hashCode() : 0;
  }
}
