/*
 * Declares a required handle step and an optional prepare step whose default ignores its arguments
 * and returns EmptyResult.INSTANCE.
 */
package unnamed;

import dramerex.h1;
import dramerex.jq0;
import dramerex.tp2;

public interface AdRequestHandler {
   Object handle(tp2 request, h1 source, AdRequestContext context, ResultCallback callback);

   default Object prepare(jq0 query, AdRequestContext context, ResultCallback callback) {
      return EmptyResult.INSTANCE;
   }
}
