/*
 * Wraps one private SharedPreferences file named app_pref. It gives typed getters and setters for
 * the stored account details, token, consent flags, forgot-password code and contact-save time,
 * with each accessor mapped to a fixed key. Strings and booleans are written asynchronously with
 * apply, while longs are written synchronously with commit. The preferences object is loaded in
 * the constructor, and getPreferences reloads it only if that field is null.
 */
package com.quanenix.box.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {

    private Context context;

    public SharedManager(Context ctx){
        context = ctx;
        // Because the preferences are loaded here, getPreferences normally just returns this
        // cached instance.
        setPreferences(context.getSharedPreferences("app_pref", Context.MODE_PRIVATE));
    }

    private SharedPreferences sharedPreferences;

    private SharedPreferences getPreferences(){
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public String getString(final String key, final String def) {
        return getPreferences().getString(key, def);
    }

    public void putString(final String key, final String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        editor.apply();
    }

    public String getLogin(){
        return getString("login_key", null);
    }

    public String getPassword(){
        return getString("password_key", null);
    }

    public void setToken(String str){
        putString("token", str);
    }

    public void setAddresses(String str){
        putString("addresses", str);
    }

    public String getToken(){
        return getString("token", null);
    }

    public String getAddresses(){
        return getString("addresses", null);
    }

    public String getEmail(){
        return getString("email", null);
    }

    public String getName(){
        return getString("name", null);
    }

    public String getPhone(){
        return getString("phone", null);
    }

    /**
     * Boxes the primitive read into a Boolean; the result is false when the key was never written.
     */
    public Boolean getOfertaTrue(){
        return getBoolean("oferta_true", false);
    }

    public Boolean getStartTrue(){
        return getBoolean("start_true", false);
    }

    public boolean getBoolean(final String key, final boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void setPayData(String str){
        putString("pay_data", str);
    }

    public void setRole(String str){
        putString("role", str);
    }

    public String getPayData(){
        // Most string getters return null when a key is unset, but pay data defaults to an empty
        // string and role defaults to appUser.
        return getString("pay_data", "");
    }

    public String getRole(){
        return getString("role", "appUser");
    }

    public void setEmail(String str){
        putString("email", str);
    }

    public void setName(String str){
        putString("name", str);
    }

    public void setPhone(String str){
        putString("phone", str);
    }

    private long getLong(final String key, final long def) {
        return getPreferences().getLong(key, def);
    }


    private void setPreferences(SharedPreferences prefs){
        this.sharedPreferences = prefs;
    }

    public void putBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setLogin(String str){
        putString("login_key", str);
    }

    /**
     * A null Boolean argument throws a NullPointerException when it is unboxed for putBoolean.
     */
    public void setOfertaTrue(Boolean value){
        putBoolean("oferta_true", value);
    }

    public void setLastSaveContacts(Long time){
        putLong("last_save_contacts", time);
    }

    public void setPassword(String str){
        putString("password_key", str);
    }

    public void setStartTrue(Boolean value){
        putBoolean("start_true", value);
    }

    private void putLong(final String key, final long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        // commit writes to disk on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public long getForgotCode(){
        // A value of -1 means no forgot-password code has been stored.
        return getLong("forgot_code", -1);
    }

    public void setForgotCode(long code){
        putLong("forgot_code", code);
    }

    public long getLastSaveContacts(){
        // Returns 0 when no save time has been recorded.
        return getLong("last_save_contacts", 0L);
    }
}
