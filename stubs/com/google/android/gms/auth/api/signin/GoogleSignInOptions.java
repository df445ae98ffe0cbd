// Plain stand-in for Google sign-in: sign-in options (obfuscated members p, q, Builder.b()).
// Sign-in does not depend on them.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** The default sign-in preset. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions();
    /** The games sign-in preset. */
    public static final GoogleSignInOptions q = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        /**
         * Ignores its argument; Google's Builder starts from these options.
         */
        public Builder(GoogleSignInOptions options) {
        }

        /** Asks for one more item; the stand-in ignores it. */
        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
