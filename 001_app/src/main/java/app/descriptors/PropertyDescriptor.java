/*
 * Exposes a named property's var flag, getter and type, plus type substitution returning another
 * non-null PropertyDescriptor.
 */
package app.descriptors;

import app.annotations.NotNull;
import app.types.TypeSubstitutor;
import hooks.ext.Named;

public interface PropertyDescriptor extends Named {
    @NotNull
    PropertyDescriptor substitute(@NotNull TypeSubstitutor typeSubstitutor);

    boolean isVar();
    @NotNull
    Getter getGetter();

    @NotNull
    Descriptor getType();
}
