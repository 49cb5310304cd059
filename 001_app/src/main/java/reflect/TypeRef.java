/*
 * Captures a type argument that erasure would lose, by reading it from a subclass.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type: {@code new TypeRef<List<String>>() {}.getType()}. */
public abstract class TypeRef<T> {
    private final Type type;

    protected TypeRef() {
        // A subclass without a type argument has a plain Class as its superclass, so this cast
        // throws.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
