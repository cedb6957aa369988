/*
 * Keeps app settings as an in-memory string-to-string map whose values are each encrypted through
 * ApiCrypto with a key blob from the "cache_index" file and the device's android_id. The
 * constructor reads that blob, then decrypts the whole map from the single "general" shared
 * preference. If the file is missing, the blob fails validation or decryption throws, it wipes
 * storage, writes a fresh blob and tries again, for at most two passes. Getters decrypt values on
 * each read. Page lists under "pref111" also encrypt each entry whose key is in EncryptedKeys. The
 * inner Editor changes the shared map at once and writes it back, encrypted as a whole, only on
 * commit.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SecurePreferences implements EncryptedSettingsStore {
  private SharedPreferences prefs = null;
  /**
   * Maps each key to its value already encrypted by encryptWithPrefix; when saved, the whole map's
   * JSON is encrypted a second time.
   */
  private Map values = null;
  /**
   * Key blob passed to every ApiCrypto call; it must match the data stored under "general".
   */
  private byte[] cacheIndex = null;
  private String androidId = null;

  SecurePreferences(final Context context) {
    androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

    // Read cache index from file and initialize SharedPreferences.
    // If the index doesn't exist or can't be decrypted the values will be cleared.
    for (int x=0; x<2; x++) {
      // The first pass may reset storage and write a new blob so the second pass starts fresh. If
      // the second pass also fails, prefs or cacheIndex stays null and the check after the loop
      // throws.
      try {
        FileInputStream fis = context.openFileInput("cache_index");
        cacheIndex = DsApiUtilities.readAllBytes(fis);
        fis.close();
      }
      catch (FileNotFoundException e) {
        // No index yet: reset the storage and create a new one.
        cacheIndex = null;
        resetStorage(context, androidId);
        continue;
      }
      catch (Exception e) {
        Log.e("Configuration", "Unrecoverable configuration corruption detected", e);
        throw new RuntimeException(e);
      }

      if (!ApiCrypto.isValidKeyBlob(cacheIndex, androidId)) {
        Log.e("Configuration", "Configuration corruption detected");
        cacheIndex = null;
        resetStorage(context, androidId);
        continue;
      }

      prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
      String encryptedValues = prefs.getString("general", null);
      // Nothing saved yet: keep prefs and the blob, and let values become an empty map below.
      if (encryptedValues == null) { break; }

      try {
        String json = ApiCrypto.decryptPlain(encryptedValues, cacheIndex, androidId);
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        values = new Gson().fromJson(json, type);
        break;
      }
      catch (Exception e) {
        Log.e("Configuration", "Configuration corruption detected", e);
        cacheIndex = null;
        resetStorage(context, androidId);
      }
    }

    if (prefs == null || cacheIndex == null) {
      throw new RuntimeException("Could not access shared preferences");
    }

    if (values == null) {
      values = new HashMap();
    }
  }

  /**
   * Changes the given map in place through entry.setValue, decrypting only non-null values whose
   * keys are in EncryptedKeys. Callers pass a copy.
   */
  private Map decryptSensitive(Map page) {
    java.util.Iterator<Map.Entry<String,String>> pageItr = page.entrySet().iterator();
    while (pageItr.hasNext()) {
      Map.Entry<String,String> pageEntry = pageItr.next();
      if (!EncryptedKeys.keys.contains(pageEntry.getKey()) || pageEntry.getValue() == null) {
        continue;
      }
      pageEntry.setValue(ApiCrypto.decryptWithPrefix(pageEntry.getValue(), cacheIndex, androidId));
    }
    return page;
  }

  /**
   * Clears "general" with a synchronous commit before writing a new blob, so old ciphertext is
   * never left beside a key it wasn't made with.
   */
  private static void resetStorage(final Context context, String androidId) {
    SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.commit();
    try {
      FileOutputStream fos = context.openFileOutput("cache_index", Context.MODE_PRIVATE);
      fos.write(ApiCrypto.deriveBlob(androidId));
      fos.close();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public List getPages() {
    // The page list is stored like any other value: getString removes the outer encryption, Gson
    // parses the JSON list, and then each page's sensitive entries are decrypted. Malformed JSON
    // yields an empty list.
    if (!values.containsKey("pref111")) return new ArrayList();

    String json = getString("pref111", null);
    if (TextUtils.isEmpty(json)) return new ArrayList();

    List pages;
    try {
      Type type = new TypeToken<List<Map<String, String>>>(){}.getType();
      pages = new Gson().fromJson(json, type);
    }
    catch (JsonSyntaxException e) {
      return new ArrayList();
    }

    List decryptedPages = new ArrayList();

    if (pages != null) {
      java.util.Iterator pageItr = pages.iterator();
      while (pageItr.hasNext()) {
        Map newPage = new HashMap((Map)pageItr.next());
        decryptedPages.add(decryptSensitive(newPage));
      }
    }

    return decryptedPages;
  }

  @Override
  public Set getKeys() {
    return values.keySet();
  }

  @Override
  public Map getCurrentPage() {
    List pages = getPages();
    if (pages.isEmpty()) return new HashMap();

    // "pref112" holds the index of the current page. With three pages, an index of 3 or the
    // default -1 both return an empty map.
    final int pageId = getInt("pref112", -1);
    if (pageId < 0 || pages.size() <= pageId) return new HashMap();

    return (Map) pages.get(pageId);
  }

  @Override
  public Editor edit() {
    return new Editor(prefs.edit());
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    // Every value is stored as a string. The default is turned into a string so that an absent key
    // parses back to the default. A stored value that fails to parse is logged and the default is
    // returned.
    try {
      return Boolean.parseBoolean(getString(key, Boolean.toString(defValue)));
    }
    catch (Exception e) {
      Log.w("Configuration", "Boolean parse error", e);
      return defValue;
    }
  }

  @Override
  public int getInt(String key, int defValue) {
    try {
      return Integer.parseInt(getString(key, Integer.toString(defValue)));
    }
    catch (Exception e) {
      Log.w("Configuration", "Integer parse error", e);
      return defValue;
    }
  }

  @Override
  public long getLong(String key, long defValue) {
    try {
      return Long.parseLong(getString(key, Long.toString(defValue)));
    }
    catch (Exception e) {
      Log.w("Configuration", "Long parse error", e);
      return defValue;
    }
  }

  @Override
  public String getString(String key, String defValue) {
    // A key found in the map is decrypted here. If a key listed in EncryptedKeys is absent, its
    // value comes from the current page, which getPages has already decrypted.
    if (values.containsKey(key)) {
      return ApiCrypto.decryptWithPrefix((String)values.get(key), cacheIndex, androidId);
    }

    if (EncryptedKeys.keys.contains(key)) {
      Map currentPage = getCurrentPage();
      if (currentPage != null && currentPage.containsKey(key)) {
        return (String)currentPage.get(key);
      }
    }

    return defValue;
  }

  final class Editor implements EncryptedSettingsStore.Editor {
    private SharedPreferences.Editor prefsEditor;

    private Editor(SharedPreferences.Editor prefsEditor) {
      this.prefsEditor = prefsEditor;
    }

    /**
     * Mirror of decryptSensitive: encrypts, in place, the non-null entries whose keys are in
     * EncryptedKeys.
     */
    private Map encryptSensitive(Map page) {
      java.util.Iterator<Map.Entry<String,String>> pageItr = page.entrySet().iterator();
      while (pageItr.hasNext()) {
        Map.Entry<String,String> pageEntry = pageItr.next();
        if (!EncryptedKeys.keys.contains(pageEntry.getKey()) || pageEntry.getValue() == null) {
          continue;
        }
        pageEntry.setValue(ApiCrypto.encryptWithPrefix(pageEntry.getValue(), cacheIndex, androidId));
      }
      return page;
    }

    /**
     * An empty map removes "general" entirely. Otherwise the map is serialized to JSON and
     * encrypted as one string. If encryption fails, the error is logged and nothing is staged for
     * "general".
     */
    private void save() {
      if (values == null || values.isEmpty()) {
        prefsEditor.remove("general");
      }
      else {
        try {
          Type type = new TypeToken<HashMap<String, String>>(){}.getType();
          String json = new Gson().toJson(values, type);
          String encrypted = ApiCrypto.encryptPlain(json, cacheIndex, androidId);
          prefsEditor.putString("general", encrypted);
        }
        catch (Exception e) {
          Log.e("Configuration", "Configuration corruption detected", e);
        }
      }
    }

    @Override
    public Editor clear() {
      // Empties only the shared in-memory map, which readers see at once. On commit, save then
      // removes "general".
      values.clear();
      return this;
    }

    @Override
    public boolean commit() {
      save();
      return prefsEditor.commit();
    }

    @Override
    public Editor putPages(String key, List values) {
      List encryptedPages = new ArrayList();
      java.util.Iterator pageItr = values.iterator();
      while (pageItr.hasNext()) {
        Map pageValues = new HashMap((Map)pageItr.next());
        Map encryptedPage = encryptSensitive(pageValues);
        encryptedPages.add(encryptedPage);
      }

      if (encryptedPages.isEmpty()) {
        remove(key);
      }
      else {
        Type type = new TypeToken<List<Map<String, String>>>(){}.getType();
        putString(key, new Gson().toJson(encryptedPages, type));
      }

      return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
      putString(key, Boolean.toString(value));
      return this;
    }

    @Override
    public Editor putInt(String key, int value) {
      putString(key, Integer.toString(value));
      return this;
    }

    @Override
    public Editor putString(String key, String value) {
      // A null value deletes the key, so later getters return their default.
      if (value == null) {
        remove(key);
      }
      else {
        values.put(key, ApiCrypto.encryptWithPrefix(value, cacheIndex, androidId));
      }
      return this;
    }

    @Override
    public Editor remove(String key) {
      values.remove(key);
      return this;
    }

    @Override
    public Editor removeAll(Collection keys) {
      // Removing through the keySet view also deletes the matching entries from the map.
      values.keySet().removeAll(keys);
      return this;
    }
  }
}
