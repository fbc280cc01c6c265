/*
 * Checks static helpers with fixed inputs and outputs: the account format check, MD5 text and file
 * digests, and the shown-name fallback. Each test stands alone with no shared state, and the plain
 * Application config keeps the app's own start out of it.
 */
package com.up.tuji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.up.tuji.client.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Sign-in and sign-up rest on these: the account check, the hashed password, the shown name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRulesTest {

    @Test
    public void accountMustBeAnEmailAddress() {
        assertTrue(AccountFormatter.isValidAccount("anna@mail.example"));
        // A name with no @ and one with nothing after the @ are both rejected.
        assertFalse(AccountFormatter.isValidAccount("anna"));
        assertFalse(AccountFormatter.isValidAccount("anna@"));
    }

    @Test
    public void passwordIsSentAsTheMiddle16HexOfItsMd5() {
        // md5("") = d41d8cd98f00b204e9800998ecf8427e
        assertEquals("8f00b204e9800998", Md5Util.md5Text("", DigestLength.EL_16));
    }

    @Test
    public void fileDigestIsTheFull32Hex() throws Exception {
        // The temporary file is deleted when the JVM exits; the text is written as UTF-8 so the
        // digest covers exactly three bytes.
        File file = File.createTempFile("md5", ".bin");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        // Closed before hashing so every byte has reached the file when md5File reads it.
        out.close();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5File(file));
    }

    @Test
    public void shownNameFallsBackFromAliasToEmailToUid() {
        Account account = new Account();
        account.setUID("u7");
        // With only the uid set, format falls back to it; each later setter adds a field that
        // takes precedence over the one before.
        assertEquals("u7", AccountFormatter.format(account));
        account.setEmail("anna@mail.example");
        assertEquals("anna@mail.example", AccountFormatter.format(account));
        account.setAlias("Anna");
        assertEquals("Anna", AccountFormatter.format(account));
    }
}
