/*
 * Contract for turning an object into a result, with a second variant that also receives an ih0
 * context.
 */
package unnamed;

public interface ValueHandler
{
    Object handle(Object obj);

    Object handleWithScope(ih0 coroutineContext, Object obj);
}
