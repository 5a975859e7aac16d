/*
 * Keeps the login session and app settings in one private SharedPreferences file and exposes them
 * as properties. Getters read straight from the file and fall back to a default when a key is
 * missing. Setters, createLoginSession and RemoveSession all write through the one shared editor.
 * Each of them calls commit, which writes synchronously, so a value is readable as soon as the
 * call returns.
 */
package com.lanrivio.materialout.misc

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class SessionManager(// Context
    internal var _context: Context
) {
    // Shared Preferences
    internal var pref: SharedPreferences
    // Editor for Shared preferences
    internal var editor: SharedPreferences.Editor
    // Shared pref mode
    internal var PRIVATE_MODE = Context.MODE_PRIVATE

    var urlConfig: String
        get() = pref.getString(URL_CONFIG, "https://app.company.example/")!!
        set(urlConfig) {
            editor.putString(URL_CONFIG, urlConfig)
            // commit rather than apply, so the next read of urlConfig sees the new value at once.
            editor.commit()

            Log.d(TAG, "url login session modified, config: $urlConfig")
        }
    var kodeProyek: String
        get() = pref.getString("ProyekID", "9901")!!
        set(kodeProyek) {
            editor.putString("ProyekID", kodeProyek)
            editor.commit()

            Log.d(TAG, "Kode proyek modified, kodeProyek: $kodeProyek")
        }
    /**
     * This reads the boolean under "RoleName", a different key from the role string that
     * createLoginSession stores under KEY_ROLE.
     */
    var hasRole: Boolean
        get() = pref.getBoolean("RoleName", false)
        set(roleName) {
            editor.putBoolean("RoleName", roleName)
            editor.commit()

            Log.d(TAG, "Role login session modified!")
        }

    /**
     * Because the default passed is non-null, a missing key yields "" and the !! does not throw.
     */
    val userNik: String
        get() = pref.getString(KEY_NIK, "")!!
    val userToken: String
        get() = pref.getString(KEY_TOKEN, "")!!

    val userName: String?
        get() = pref.getString(KEY_NAMA, "")

    init {
        // In private mode only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        // The editor is created once and reused, so puts left uncommitted by one call are
        // committed by the next commit.
        editor = pref.edit()
    }

    fun createLoginSession(isLoggedIn: Boolean, nik: String, email: String, role: String, token: String, nama: String ) {

        // All six values go out in the single commit below.
        editor.putBoolean(IS_LOGIN, isLoggedIn)
        editor.putString(KEY_NIK, nik)
        editor.putString(KEY_EMAIL, email)
        editor.putString(KEY_ROLE, role)
        editor.putString(KEY_TOKEN, token)
        editor.putString(KEY_NAMA, nama)
        editor.commit()

        Log.d(TAG, "Login session created")
    }

    fun RemoveSession() {
        pref =
            _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
        //Clear shared preference file
        editor.clear()
        editor.commit()
    }

    companion object {

        private val PREF_NAME = "TBPPref"
        private val IS_LOGIN = "IsLoggedIn"

        val KEY_NIK = "nik"
        val KEY_EMAIL = "email"
        val KEY_ROLE = "hasRole"
        val KEY_TOKEN = "token"
        val KEY_NAMA = "nama"
        val KEY_KODEPROYEK = "kodeproyek"
        val KEY_IDSPK = "IdSpk"
        val KEY_TOWER = "Tower"
        val KEY_FLOOR = "Floor"
        val KEY_ZONA = "Zona"
        val KEY_NAMAVENDORJKH = "NamaVendorJkh"
        val KEY_NAMAPEKERJAAN = "NamaPekerjaan"
        val KEY_PERCENTAGE = "Percentage"
        val KEY_IDVENDOR = "IdVendor"
        val KEY_KODESPK = "KodeSpk"
        val URL_CONFIG = "url_config"
        val WEATHER_URL_CONFIG = "weather_url_config"
        val KEY_LATLNG = "latlng"
        val KEY_SPA_TYPE = "TipeSPA"
        private val TAG = SessionManager::class.java.simpleName
    }

    var namaProyek: String?
        get() = pref.getString("NamaProyek", "-")
        set(namaProyek) {
            // A null value removes the key, so the getter then returns "-".
            editor.putString("NamaProyek", namaProyek)
            editor.commit()

            Log.d(TAG, "Nama proyek modified, namaProyek: $namaProyek")
        }

}
