/*
 * Stand-in for the Google sign-in service (not rebuilt here): a screen that the login handler starts
 * for result. It answers RESULT_CANCELED, unless a test (or the start program) has given it an
 * account through setAccount; then it answers RESULT_OK with that account's id, token and name.
 */
package stub.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NAME = "name";

    private static Intent sAccount = null;

    /**
     * Test switch: the account that sign-in returns from now on; a null id makes it answer
     * RESULT_CANCELED again.
     */
    public static void setAccount(String id, String token, String name) {
        if (id == null) {
            sAccount = null;
            return;
        }
        sAccount = new Intent();
        sAccount.putExtra(EXTRA_ID, id);
        sAccount.putExtra(EXTRA_TOKEN, token);
        sAccount.putExtra(EXTRA_NAME, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sAccount == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent(sAccount));
        }
        finish();
    }
}
