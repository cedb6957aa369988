/*
 * Stateless static helpers used from view code: converting dp to pixels and reading display size,
 * loading drawables and assets, testing and blending colours, walking view parents, tidying and
 * formatting text and counts, null-tolerant collection helpers, and reading JSON into flat text
 * maps and lists. The JSON readers share one private parse step and one Gson instance, and a
 * string that is empty or does not parse gives an empty result rather than an exception. Most text
 * helpers first turn null into "" through emptyIfNull, so callers get "" back instead of null.
 */
package app.locale;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

/** Small view, text, colour and collection helpers shared by the screens. */
public final class ViewUtils {
    /**
     * One Gson instance shared by toJson and deepCopy.
     */
    private static final Gson GSON = new Gson();

    private ViewUtils() {
    }

    // sizes and display

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the result is rounded to the
        // nearest pixel: at density 2.0, 1.3 dp gives 2.6 and then 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** container / content, or 1 when the content has no size. */
    public static float getScale(int container, int content) {
        // For example, a 300-pixel container and 150-pixel content give 2.0; a zero or negative
        // content size gives 1 so callers never divide by zero.
        return content <= 0 ? 1f : (float) container / content;
    }

    /** a / b, or 0 when b is 0. */
    public static float safeDivide(long a, long b) {
        return b == 0 ? 0f : (float) a / b;
    }

    // resources and drawables

    public static Drawable getDrawable(Context context, int resId) {
        // Resource id 0 means "no resource" (getResourceId returns it when a name is not found),
        // so this returns null instead of asking ContextCompat for it.
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /** A mutated copy tinted with the app's accent colour. */
    public static Drawable getTintedDrawable(Context context, int resId) {
        Drawable drawable = getDrawable(context, resId);
        if (drawable == null) return null;
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; the colour comes from
        // ViewUtils2.getAccentColor.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ViewUtils2.getAccentColor(context));
        return drawable;
    }

    /** The id of a resource found by name and type, or 0. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The drawable "ic_priority_&lt;name&gt;" for a priority, or null when there is none. */
    public static Drawable getPriorityDrawable(Context context, Enum<?> priority) {
        if (priority == null) return null;
        // A priority named HIGH looks up "ic_priority_high"; an unknown name resolves to id 0,
        // which getDrawable turns into null.
        return getDrawable(context, getResourceId(context, "ic_priority_" + priority.name().toLowerCase(), "drawable"));
    }

    public static String loadAsset(String name, Context context) {
        // A missing or unreadable asset gives "" instead of an exception; the bytes are decoded as
        // UTF-8.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    // colours

    public static boolean isDarkColor(int color) {
        // Relative luminance runs from 0 for black to 1 for white, so the split at 0.5 decides,
        // for example, whether text on this colour should be light or dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static boolean isLightColor(int color) {
        return !isDarkColor(color);
    }

    /** True for a fully transparent colour, which marks a missing one. */
    public static boolean isInvalidColor(int color) {
        return Color.alpha(color) == 0;
    }

    /** Moves the colour toward black by the fraction. */
    public static int darken(int color, float fraction) {
        // A fraction of 0 keeps the colour, 1 gives black and 0.5 gives the colour halfway between
        // them.
        return ColorUtils.blendARGB(color, Color.BLACK, fraction);
    }

    /** Moves the colour toward white by the fraction. */
    public static int blendColor(int color, float fraction) {
        return ColorUtils.blendARGB(color, Color.WHITE, fraction);
    }

    // views

    public static void setVisible(View view, boolean visible) {
        // GONE also removes the view from layout, so hidden views take no space, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void unregisterLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }

    public static boolean isDescendant(View view, View ancestor) {
        if (ancestor == null) return false;
        // The walk starts at the view itself, so a view counts as its own descendant; it stops
        // when a parent is not a View (the root's parent) and a null view gives false.
        for (View v = view; v != null; ) {
            if (v == ancestor) return true;
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /** Click hook shared by reaction views. */
    public static void onViewClicked(View view) {
    }

    public static boolean matchesTab(Object item, Object tab) {
        // Compares by identity, not equals, so only the very same object matches.
        return item != null && item == tab;
    }

    // text

    public static boolean isEmptyString(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Unlike isEmptyString, text of spaces only counts as blank here.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(String text) {
        return emptyIfNull(text).trim();
    }

    /** The first argument that is neither null nor empty, or "". */
    public static String firstNonEmpty(String... texts) {
        for (String text : texts) {
            // Only null and "" are skipped; a string of spaces is returned as it is.
            if (!TextUtils.isEmpty(text)) return text;
        }
        return "";
    }

    /** Line breaks become single spaces and the ends are trimmed. */
    public static String normalizeText(String text) {
        // Any whitespace next to a run of line breaks collapses with it into one space, so "a
        // \r\n\n b" gives "a b"; spaces elsewhere are kept.
        return emptyIfNull(text).replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(emptyIfNull(html), Html.FROM_HTML_MODE_LEGACY);
    }

    /** The plain text of HTML, trimmed. */
    public static String formatText(String html) {
        return fromHtml(html).toString().trim();
    }

    /** HTML-styled text with its trailing blank lines removed. */
    public static CharSequence formatHeadline(String headline) {
        CharSequence text = fromHtml(headline);
        // Html.fromHtml ends paragraphs with line breaks; cutting at the last non-whitespace
        // character drops them, and subSequence keeps the styling spans.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    /** A URL without its scheme, "www." and trailing slash. */
    public static String formatDisplayUrl(String url) {
        return emptyIfNull(url).replaceFirst("^[a-zA-Z]+://", "").replaceFirst("^www\\.", "").replaceFirst("/$", "");
    }

    /** The file name at the end of a URL, without its query. */
    public static String formatUrl(String url) {
        // The query or fragment is cut first, so "a/b/file.png?x=1" gives "file.png"; with no
        // slash, lastIndexOf gives -1 and the whole string is kept.
        String path = emptyIfNull(url).replaceFirst("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String formatNumber(long number) {
        // Grouped for the default locale, for example 1234567 gives "1,234,567" in English.
        return NumberFormat.getIntegerInstance().format(number);
    }

    /** Counts of a thousand and more are shortened: 1500 gives "1.5K", 2000000 gives "2M". */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // Divides by 1000 until the value is under 1000 or the last unit is reached, so 2000000
        // gives 2.0 with unit M and 5e12 stops at 5000B.
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Rounds down to one decimal, so 999999 gives 999.9K rather than 1000.0K; a whole result
        // such as 2.0 prints without ".0".
        double rounded = Math.floor(value * 10) / 10;
        String number = rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
        return number + units[unit];
    }

    /** part of total as a whole percent, for example 1 of 3 gives "33%"; a zero total gives "0%". */
    public static String formatPercent(long part, long total) {
        // 2 of 3 gives 66.67 and then "67%"; safeDivide gives 0 for a zero total.
        return Math.round(safeDivide(part, total) * 100f) + "%";
    }

    /** "part/total", for example "3/10". */
    public static String formatMembers(long part, long total) {
        return formatNumber(part) + "/" + formatNumber(total);
    }

    public static boolean isValidEmail(CharSequence email) {
        // The address is trimmed before matching, so surrounding spaces are accepted.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    public static void removeSpans(Spannable text, Class<?> type) {
        for (Object span : text.getSpans(0, text.length(), type)) {
            text.removeSpan(span);
        }
    }

    // equality

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Compares the text forms; two nulls are equal. */
    public static boolean textEquals(Object a, Object b) {
        // Because the text forms are compared, the number 5 and the string "5" are equal.
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }

    public static boolean sameText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    // collections

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }

    public static boolean isEmpty(long[] items) {
        return items == null || items.length == 0;
    }

    public static <T> void forEach(Collection<T> items, Consumer<T> action) {
        if (items != null) {
            for (T item : items) action.accept(item);
        }
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... items) {
        // LinkedHashSet keeps the order of first appearance and drops duplicates.
        return new LinkedHashSet<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A new list with the same items; null gives an empty list. */
    public static <T> ArrayList<T> copyList(Collection<? extends T> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** A reversed copy of the array, of the same array type. */
    public static <T> T[] reverse(T[] items) {
        // clone keeps the runtime array type, which a new generic array could not; items must not
        // be null.
        T[] reversed = items.clone();
        for (int i = 0; i < items.length; i++) reversed[i] = items[items.length - 1 - i];
        return reversed;
    }

    public static <T> boolean contains(T[] items, T value) {
        // Compares with equals, so a null value matches a null element.
        return items != null && Arrays.asList(items).contains(value);
    }

    public static List<Long> toLongList(long[] items) {
        List<Long> list = new ArrayList<>();
        if (items != null) {
            for (long item : items) list.add(item);
        }
        return list;
    }

    public static long[] toLongArray(Collection<? extends Number> items) {
        // Sized from the collection up front; each Number is narrowed with longValue, so 2.9 gives
        // 2.
        long[] array = new long[items == null ? 0 : items.size()];
        int i = 0;
        if (items != null) {
            for (Number item : items) array[i++] = item.longValue();
        }
        return array;
    }

    /** The named field's text of each item, skipping items where it is null. */
    public static String[] collectStringField(Collection<?> items, String fieldName) {
        List<String> values = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item == null) continue;
                try {
                    // getField finds only public fields, inherited ones included; an item without
                    // such a field is skipped silently.
                    Field field = item.getClass().getField(fieldName);
                    Object value = field.get(item);
                    if (value != null) values.add(value.toString());
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        return values.toArray(new String[0]);
    }

    public static HashMap<String, String> toSerializableMap(Map<String, String> map) {
        // HashMap is Serializable, which a general Map may not be; null stays null.
        return map == null ? null : new HashMap<>(map);
    }

    // JSON and copies

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The top-level entries of a JSON object, each value as text (strings without quotes). */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement element = parse(json);
        // Anything but a JSON object at the top, including an array, gives an empty map.
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // A JSON null value keeps its key with a null value; nested objects and arrays are
                // stored as their JSON text.
                map.put(entry.getKey(), asText(entry.getValue()));
            }
        }
        return map;
    }

    /** Like parseMap, with nested objects flattened into "outer.inner" keys. */
    public static Map<String, String> parseFlatMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement element = parse(json);
        // Keys start with no prefix; each nested level adds "name.", so {"a":{"b":1},"c":2} gives
        // a.b=1 and c=2. Arrays are not flattened.
        if (element != null && element.isJsonObject()) flatten("", element.getAsJsonObject(), map);
        return map;
    }

    /** The elements of a JSON array, each as text. */
    public static List<String> parseList(String json) {
        List<String> list = new ArrayList<>();
        JsonElement element = parse(json);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) list.add(asText(item));
        }
        return list;
    }

    /** A deep copy made through JSON. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T value) {
        // The JSON is read back as the value's runtime class, so the copy has the same class as
        // the original and shares no objects with it.
        return value == null ? null : (T) GSON.fromJson(GSON.toJson(value), value.getClass());
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so code higher up can still see the interruption; the
            // sleep then ends early.
            Thread.currentThread().interrupt();
        }
    }

    private static JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String asText(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        // Primitives give their bare text, so "x" gives x without quotes and 3 gives "3"; objects
        // and arrays give their JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static void flatten(String prefix, JsonObject object, Map<String, String> map) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = prefix + entry.getKey();
            if (entry.getValue().isJsonObject()) {
                flatten(key + ".", entry.getValue().getAsJsonObject(), map);
            } else {
                map.put(key, asText(entry.getValue()));
            }
        }
    }
}
