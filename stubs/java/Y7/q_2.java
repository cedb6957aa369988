// Stands for Kotlin's kotlin.collections.CollectionsKt (served library, kotlin-stdlib): the list helpers the app calls.
package Y7;

import java.util.List;

public final class q_2 {
    private q_2() {
    }

    /** firstOrNull: the first element, or null for an empty list. */
    public static <T> T f0(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }

    /** getOrNull: the element at index, or null when the index is out of range. */
    public static <T> T g0(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /** emptyList. */
    public static <T> List<T> l() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    /** listOf(element): a list of the one element. */
    public static <T> List<T> e(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
