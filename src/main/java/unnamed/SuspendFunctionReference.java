/*
 * A reference to a bound suspend method without arguments, called with the caller's continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SuspendFunctionReference extends FunctionReferenceImpl implements Function1 {
    public SuspendFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte tag) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object continuation) {
        try {
            // Looks up a public method on the receiver's runtime class by the reference's name,
            // taking only a Continuation, and calls it with the caller's continuation, so its
            // result can be COROUTINE_SUSPENDED.
            return getBoundReceiver().getClass().getMethod(getName(), Continuation.class)
                    .invoke(getBoundReceiver(), continuation);
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException is a ReflectiveOperationException, so an exception thrown
            // by the called method also arrives wrapped here.
            throw new IllegalStateException(e);
        }
    }
}
