// Stand-in for the Google Sign-In SDK (a sign-in service is not rebuilt, and the app's code names
// none of its API): a sign-in gives the device's Google account, as the account manager holds it
// (type "com.google"), or null when the device has none, as when the reader backs out of Google's
// screen.
package signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.function.Consumer;

public final class SocialSignIn {

    /** The signed-in account as the SSO server's social login takes it. */
    public static final class SignedInAccount {
        public final String provider;
        public final String id;
        public final String email;
        public final String token;

        SignedInAccount(String provider, Account account) {
            this.provider = provider;
            this.email = account.name;
            this.id = provider + "-" + Integer.toHexString(account.name.hashCode());
            this.token = "token-" + this.id;
        }
    }

    private SocialSignIn() {
    }

    public static void google(Context context, Consumer<SignedInAccount> done) {
        signIn(context, "com.google", "google", done);
    }

    private static void signIn(Context context, String type, String provider, Consumer<SignedInAccount> done) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(type);
        done.accept(accounts.length == 0 ? null : new SignedInAccount(provider, accounts[0]));
    }
}
