// Plain stand-in for Google sign-in: sign-in options (obfuscated members p, q, Builder.b()).
// They are kept only for logging; sign-in does not depend on them.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** The default sign-in preset. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions("default sign-in");
    /** The games sign-in preset. */
    public static final GoogleSignInOptions q = new GoogleSignInOptions("games sign-in");

    private final String description;

    private GoogleSignInOptions(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions(" + description + ")";
    }

    public static final class Builder {
        private String description;

        public Builder(GoogleSignInOptions options) {
            description = options.description;
        }

        /** Adds one more requested item (kept in the description only). */
        public Builder b() {
            description += " + extra request";
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(description);
        }
    }
}
