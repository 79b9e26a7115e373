/*
 * Collects installation token fields and builds an InstallationToken only when both required
 * timestamps are marked as set and registrationStatus is non-zero; otherwise it reports which of
 * those are missing.
 */
package unnamed;

public final class TokenResultBuilder {
    public String authToken;
    public long expiresInSecs;
    public String fid;
    /**
     * build reads bit 1 as expiresInSecs being set and bit 2 as tokenCreationEpochInSecs being
     * set, and requires the value to be exactly 3.
     */
    public byte initBits;
    public int registrationStatus;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public String token;

    public final InstallationToken build() {
        if (this.initBits == 3 && this.registrationStatus != 0) {
            return new InstallationToken(this.token, this.registrationStatus, this.fid, this.refreshToken, this.expiresInSecs, this.tokenCreationEpochInSecs, this.authToken);
        }
        StringBuilder sb = new StringBuilder();
        if (this.registrationStatus == 0) {
            sb.append(" registrationStatus");
        }
        // For example, initBits 1 with status 0 lists registrationStatus and then
        // tokenCreationEpochInSecs as missing.
        if ((this.initBits & 1) == 0) {
            sb.append(" expiresInSecs");
        }
        if ((this.initBits & 2) == 0) {
            sb.append(" tokenCreationEpochInSecs");
        }
        ErrorReporter.report(FormatHelper.append(sb, "Missing required properties:"));
        return null;
    }
}
