/*
 * A process-wide registry that maps a parameters class to its KeyCreator, preloaded in static
 * initialization with one creator for KeyParameters. register is synchronized.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class KeyCreatorRegistry {
   public static final KeyCreatorRegistry INSTANCE;
   public final HashMap keyCreators = new HashMap();

   static {
      KeyCreator creator = new KeyCreator();
      KeyCreatorRegistry registry = new KeyCreatorRegistry();
      KeyCreatorRegistry instance = null;

      try {
         registry.register(creator, KeyParameters.class);
         instance = registry;
      } catch (GeneralSecurityException e) {
         ExceptionUtils.raise("unexpected error.", e);
      }

      INSTANCE = instance;
   }

   public final synchronized void register(KeyCreator creator, Class parametersClass) throws GeneralSecurityException {
      KeyCreator existing = (KeyCreator)this.keyCreators.get(parametersClass);
      // Registering an equal creator again simply overwrites the entry; only a different creator
      // for a class already present throws GeneralSecurityException.
      if (existing != null && !existing.equals(creator)) {
         StringBuilder message = new StringBuilder("Different key creator for parameters class ");
         message.append(parametersClass);
         message.append(" already inserted");
         throw new GeneralSecurityException(message.toString());
      } else {
         this.keyCreators.put(parametersClass, creator);
      }
   }
}
