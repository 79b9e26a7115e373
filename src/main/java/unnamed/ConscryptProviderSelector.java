/*
 * Obtains a cryptographic instance for an algorithm name by trying installed JCA providers in a
 * fixed order of preference, with the lookup itself done by the ProviderFactory. The type byte
 * picks the policy. Type 0 tries two named providers and then the default. Any other value tries
 * three names and throws when none of them works. Names that are not installed are dropped up
 * front, because Security.getProvider returns null for them.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

public final class ConscryptProviderSelector implements InstanceFactory {
    /**
     * Does the actual per-provider lookup. Case 0 also calls it with a null provider as its last
     * attempt.
     */
    public final ProviderFactory factory;
    public final byte type;

    public ConscryptProviderSelector(final ProviderFactory providerFactory, final byte type) {
        this.type = type;
        this.factory = providerFactory;
    }

    @Override
    public final Object createInstance(final String str) throws GeneralSecurityException {
        switch (type) {
            case 0: {
                final String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
                final ArrayList arrayList = new ArrayList();
                for (int i = 0; i < 2; i++) {
                    final String v = strArr[i];
                    final Provider found = Security.getProvider(v);
                    // Providers that are not installed are skipped, so the list may be empty and
                    // the try loop then runs zero times.
                    if (found != null) {
                        arrayList.add(found);
                    }
                }
                Exception firstException = null;
                final int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    final Provider provider = (Provider) arrayList.get(i2);
                    try {
                        // Returns the first success; any exception moves the loop on to the next
                        // provider.
                        return this.factory.getInstance(str, provider);
                    } catch (final Exception ex) {
                        if (firstException == null) {
                            firstException = ex;
                        }
                    }
                }
                // Fall back to the default provider.
                return this.factory.getInstance(str, (Provider) null);
            }
            default: {
                // The same preference list with a third provider name added, and no default
                // fallback at the end.
                final String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
                final ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < 3; i++) {
                    final String v2 = strArr[i];
                    final Provider found = Security.getProvider(v2);
                    if (found != null) {
                        arrayList2.add(found);
                    }
                }
                Exception firstException2 = null;
                final int size2 = arrayList2.size();
                for (int j = 0; j < size2; j++) {
                    final Provider provider = (Provider) arrayList2.get(j);
                    try {
                        return this.factory.getInstance(str, provider);
                    } catch (final Exception ex) {
                        // Keeps only the earliest failure. If both of two installed providers
                        // throw, the first one's exception becomes the cause.
                        if (firstException2 == null) {
                            firstException2 = ex;
                        }
                    }
                }
                // Reached when none of the names is installed (the cause is then null) or when
                // every installed provider threw.
                throw new GeneralSecurityException("No good Provider found.", firstException2);
            }
        }
    }
}
