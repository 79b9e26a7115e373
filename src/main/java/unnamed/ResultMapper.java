/*
 * Maps a value in a way chosen by kind, casting target to the type that kind needs. Kind 0
 * supplies a digest of the package file when the value is empty, kinds 1 and 2 return or store a
 * CachedValue, kinds 3 and 4 accept some results and log then throw for the rest, and any other
 * kind hands the value to a RequestMapper.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class ResultMapper implements ValueMapper {
    public final byte kind;
    public final Object target;

    public ResultMapper(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // target is cast per case, so a kind paired with a target of another type fails with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                dramerex.cl holder = (dramerex.cl) this.target;
                String value = (String) obj;
                // A non-empty value is returned unchanged; otherwise the package file is read in
                // 16384-byte chunks into a digest named SHA256 and its lower-case encoding is
                // returned, or an empty string when the file is missing, unreadable, or reading or
                // hashing fails.
                if (StringChecks.isNullOrEmpty(value)) {
                    // Fall back to the SHA-256 digest of the installed package file
                    String packageResourcePath = holder.a.getPackageResourcePath();
                    File file = new File(packageResourcePath);
                    if (!file.exists() || !file.canRead()) {
                        return "";
                    }
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        byte[] buffer = new byte[16384];
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
                        for (int read = fileInputStream.read(buffer); read != -1; read = fileInputStream.read(buffer)) {
                            messageDigest.update(buffer, 0, read);
                        }
                        value = DigestEncoding.instance.lowerCase().encode(messageDigest.digest());
                    } catch (UnsupportedOperationException | IOException | NoSuchAlgorithmException e) {
                        return "";
                    }
                }
                return value;
            }
            case 1:
                // Ignores the input and returns the stored target.
                return (CachedValue) this.target;
            case 2: {
                dramerex.fs3 store = (dramerex.fs3) this.target;
                CachedValue result = (CachedValue) obj;
                // Stores the incoming result in the target's f reference and passes the same
                // object on.
                store.f.set(result);
                return result;
            }
            case 3: {
                dramerex.jz2 validator = (dramerex.jz2) this.target;
                dramerex.to status = (dramerex.to) obj;
                Pattern pattern = dramerex.uo.c;
                int ordinal = status.ordinal();
                // Only ordinals 1 to 5 pass and yield 0; any other, such as 0, logs event 15203
                // with the status name and throws.
                if (ordinal != 1 && ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5) {
                    dramerex.b34 logger = validator.d;
                    dramerex.is0 unspecifiedEvent = dramerex.is0.EVENT_ID_UNSPECIFIED;
                    String statusName = status.name();
                    logger.a.a(15203, -1L, statusName, null);
                    throw new dramerex.iz2();
                }
                return 0;
            }
            case 4: {
                dramerex.z64 checker = (dramerex.z64) this.target;
                dramerex.ot0 outcome = (dramerex.ot0) obj;
                dramerex.b34 logger = checker.d;
                // indexOf picks the branch: 1 and 2 return the outcome, 3 logs 1003 and throws
                // x64, 12 logs 1004 and throws v64, and 0 or 4 to 11 log 1004 and throw w64, each
                // message carrying the codeOf value.
                switch (PayloadDecoder.indexOf(outcome.x$1())) {
                    case 0:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11: {
                        dramerex.is0 unspecifiedEvent = dramerex.is0.EVENT_ID_UNSPECIFIED;
                        String code = "" + ((int) StringUtils2.codeOf(outcome.x$1()));
                        logger.a.a(1004, -1L, code, null);
                        throw new dramerex.w64("r: " + StringUtils2.codeOf(outcome.x$1()));
                    }
                    case 1:
                    case 2:
                        return outcome;
                    case 3: {
                        dramerex.is0 unspecifiedEvent = dramerex.is0.EVENT_ID_UNSPECIFIED;
                        String code = "" + ((int) StringUtils2.codeOf(outcome.x$1()));
                        logger.a.a(1003, -1L, code, null);
                        throw new dramerex.x64("r: " + StringUtils2.codeOf(outcome.x$1()));
                    }
                    case 12: {
                        dramerex.is0 unspecifiedEvent = dramerex.is0.EVENT_ID_UNSPECIFIED;
                        String code = "" + ((int) StringUtils2.codeOf(outcome.x$1()));
                        logger.a.a(1004, -1L, code, null);
                        throw new dramerex.v64("r: " + StringUtils2.codeOf(outcome.x$1()));
                    }
                    default:
                        // Any other index ends with IncompatibleClassChangeError.
                        throw new IncompatibleClassChangeError();
                }
            }
            default:
                return ((RequestMapper) this.target).map((dramerex.sz2) obj);
        }
    }
}
