/*
 * Immutable holder for an installation id and an auth token, with value equality, a matching hash
 * and a readable toString; either field may be null.
 */
package unnamed;

public final class InstallationId {
    public final String installationId;
    public final String authToken;

    public InstallationId(String installationId, String authToken) {
        this.installationId = installationId;
        this.authToken = authToken;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // The same reference returns true at once; otherwise the other object must be an
        // InstallationId whose two fields both match under ObjectEquality.areEqual.
        if (this != obj) {
            if (!(obj instanceof InstallationId)) {
                return false;
            }
            InstallationId other = (InstallationId) obj;
            if (!ObjectEquality.areEqual(this.installationId, other.installationId) || !ObjectEquality.areEqual(this.authToken, other.authToken)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String id = this.installationId;
        // A null field contributes 0, so id "a" with a null token hashes to 97 * 31 = 3007.
        int hashCode = (id == null ? 0 : id.hashCode()) * 31;
        String token = this.authToken;
        return hashCode + (token != null ? token.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FirebaseInstallationId(fid=");
        sb.append(this.installationId);
        sb.append(", authToken=");
        return IdGenerator.appendAndClose(sb, this.authToken, ')');
    }
}
