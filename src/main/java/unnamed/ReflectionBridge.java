/*
 * Picks a reflection factory once at class load and creates class and type references.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ReflectionBridge {
    public static final ReflectFactory factory;

    static {
        ReflectFactory instance = null;
        try {
            instance = (ReflectFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        if (instance == null) {
            instance = new ReflectFactory();
        }
        factory = instance;
    }

    public static ClassRef createClassReference(Class jClass) {
        return new ClassRef(jClass);
    }

    /**
     * Makes a new ClassRef on each call and wraps it with an empty argument list and 0 as the last
     * argument.
     */
    public static TypeRef createEmptyClass(Class jClass) {
        ClassRef classRef = createClassReference(jClass);
        List listEmptyList = Collections.EMPTY_LIST;
        Objects.requireNonNull(listEmptyList);
        return new TypeRef(classRef, listEmptyList, 0);
    }
}
