package config;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's encrypted settings store: top-level values plus a list of pages (one per signed-in
 * account), of which one is current.
 */
interface EncryptedSettingsStore {
    List getPages();

    Set getKeys();

    Map getCurrentPage();

    Editor edit();

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    interface Editor {
        Editor clear();

        boolean commit();

        Editor putPages(String key, List values);

        Editor putBoolean(String key, boolean value);

        Editor putInt(String key, int value);

        Editor putString(String key, String value);

        Editor remove(String key);

        Editor removeAll(Collection keys);
    }
}
