// Stand-in for Gson's TypeToken (obfuscated name): d() is the type argument a subclass gives.
package u6;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a_2<T> {
    /** The T of an anonymous subclass {@code new a_2<T>() {}}. */
    public Type d() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
