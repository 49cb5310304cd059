/*
 * Declares what a function descriptor exposes: a type-substituted non-null copy, a nullable
 * extension receiver, a suspend flag, type parameters, overridden descriptors and the return type,
 * all read through getters.
 */
package app.descriptors;

import app.core.ReceiverParameter;
import app.core.TypeParameter;
import app.annotations.NotNull;
import app.annotations.Nullable;
import app.kotlin.KotlinType;
import app.types.TypeSubstitutor;
import hooks.ext.Annotated;
import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor extends Annotated {

    @NotNull
    FunctionDescriptor substitute(@NotNull TypeSubstitutor typeSubstitutor);

    @Nullable
    ReceiverParameter getExtensionReceiverParameter();
    
    boolean isSuspend();

    @NotNull
    List<TypeParameter> getParameters();

    @NotNull
    Collection<Descriptor> getOverriddenDescriptors();

    @NotNull
    KotlinType getReturnType();
}
